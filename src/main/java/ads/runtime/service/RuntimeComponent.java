/*
 * Wires the runtime that loads app-open ads out of a graph of providers. The constructor takes a
 * parent component and ten further arguments and keeps eight of them in fields. It then assigns
 * each provider from factory calls that read the parent's accessors and providers assigned
 * earlier, and groups them with SetFactory and MapProviderFactory builders into sets and maps of
 * listeners, signal sources and interceptors. loadPipeline combines results of those providers
 * with objects it constructs on each call into a LoadPipeline for AppOpenAd, while stateHolder,
 * logger and hostState hand out single pieces. Public static accessors expose provider fields,
 * plus the host module, to code outside the class, and newRequestComponent passes this component
 * into a RuntimeRequestComponent.
 */
package ads.runtime.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import ads.api.client.base.KeyListener;
import ads.api.client.internal.ClientSettings;
import ads.api.events.FormatListener;
import ads.api.map.MapListener;
import ads.api.value.ValueListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class RuntimeComponent extends BaseRuntimeComponent {

    /**
     * Parent component given to the constructor. Its static ParentComponent accessors supply the
     * app Context, client spec, executors and configuration objects that both the constructor and
     * loadPipeline read.
     */
    public final ParentComponent component;

    /**
     * Clock module. Every LoggerFactory call in this class, whether create or provide, takes it,
     * as do ContextFactory, BundleFactory, PublisherIdFactory and ModuleInfoFactory.
     */
    private final ClockModule clock;

    /**
     * Scheduler module. It builds the applicationContext and clientConfig providers, and it is
     * combined with the client spec to build ClientSettings, both through the mainExecutor
     * provider and directly in getClientSettings.
     */
    private final SchedulerModule scheduler;

    /**
     * Passed to LoadPipelineFactory as is. No provider wraps it.
     */
    private final SessionStore sessionStore;

    /**
     * The config is kept twice: this field is read by RenderSignalSourceFactory.provide in
     * loadPipeline, and configProvider wraps the same instance for the providers built in the
     * constructor.
     */
    private final RuntimeConfig config;

    /**
     * The settings are kept raw here for MetricsSignalSourceFactory.provide in loadPipeline, and
     * wrapped in settingsHolder for metricsProvider.
     */
    private final RuntimeSettings settings;

    /**
     * Event bus module. It is paired with eventLogger to build the callback, dispatch, tick and
     * viewability providers, and the first interceptor of the TelemetrySink in loadPipeline.
     */
    private final EventBusModule eventBus;

    /**
     * Executor module. Every factory call that takes it also takes settingsProvider and a
     * background executor, including ExecutorInterceptorsFactory.provide in loadPipeline.
     */
    private final ExecutorModule executor;

    /**
     * Host module. It feeds the host-backed listener sets, StateHolderFactory,
     * RequestSourceFactory and HostInterceptorsFactory. hostState() and the static host accessor
     * hand it out directly.
     */
    private final HostModule host;

    /**
     * One of two Context providers. This one comes from the scheduler and the parent's appContext,
     * and contextProvider is built from it with the clock module. Check which of the two a
     * dependency reads before changing either.
     */
    private Provider<Context> applicationContext;

    private Provider<ClientConfig> clientConfig;

    private Provider<Session> sessionProvider;

    /**
     * Built from the loaderSource argument and sessionProvider. loaderSource is used nowhere else
     * and is not kept in a field.
     */
    private Provider<ListenerEntry<AdEventListener>> signalsProvider;

    private Provider<String> packageName;

    private Provider<String> userAgent;

    private Provider<RequestFactory> requestFactory;

    /**
     * Wraps the config field. cacheProvider and renderProvider read the config through this
     * provider.
     */
    private Provider<RuntimeConfig> configProvider;

    private Provider<CacheManager> cacheProvider;

    private Provider<ListenerEntry<AdEventListener>> cacheListener;

    private Provider<UrlSource> urlProvider;

    private Provider<StorageManager> storageProvider;

    private Provider<AdIdSource> adIdProvider;

    private Provider<LoadTimer> timerProvider;

    private Provider<ListenerEntry<AdEventListener>> loaderListener;

    private Provider<SettingsSource> settingsProvider;

    private Provider<Set<ListenerEntry<AdEventListener>>> listeners;

    private Provider<Set<ListenerEntry<AdEventListener>>> lifecycleListeners;

    private Provider<TypedSource> signalsSource;

    private Provider<TypedSource> rendererSource;

    private Provider<Map<SourceType, TypedSource>> sourcesByType;

    private Provider<BidderSource> bidderSource;

    private Provider<Set<ListenerEntry<RenderListener>>> adapterSet;

    /**
     * Raw-typed set holding one PendingCountFactory provider. requestHandler is its only reader.
     */
    private Provider pendingCount;

    private Provider<RequestHandler> requestHandler;

    /**
     * Raw-typed set holding one LoadCounterFactory provider. loadProcessor is its only reader.
     */
    private Provider loadCounter;

    private Provider<LoadProcessor> loadProcessor;

    private Provider<ListenerEntry<RenderListener>> renderer;

    private Provider<Set<ListenerEntry<RenderListener>>> renderers;

    private Provider<TickerSource> tickerSource;

    private Provider<Ticker> tickerFactory;

    private Provider<ListenerEntry<RenderListener>> renderPolicy;

    private Provider<Set<ListenerEntry<RenderListener>>> renderPolicies;

    /**
     * Raw-typed provider built from renderPolicies. locationProvider is its only reader.
     */
    private Provider policySet;

    private Provider<LocationSource> locationProvider;

    private Provider<Context> contextProvider;

    private Provider<ApplicationInfo> appInfo;

    private Provider<PackageInfo> packageInfo;

    private Provider<FutureResult<String>> versionName;

    /**
     * Holds ClientSettings built from the scheduler and the client spec. eventSource,
     * eventProcessor, consentSource, fetchProvider and adRendererFactory read it.
     */
    private Provider<ClientSettings> mainExecutor;

    private Provider<Logger> loggerProvider;

    private Provider<Reporter> reporter;

    private Provider<EventLogger> eventLogger;

    private Provider<String> publisherId;

    private Provider<AdRequestSignalSource> adRequestFactory;

    private Provider<AdLoaderSignalSource> adLoaderFactory;

    private Provider<AdStateSignalSource> adStateFactory;

    private Provider<Set<String>> adapterNames;

    private Provider<ConsentSignalSource> consentProvider;

    private Provider<BannerSignalSource> bannerFactory;

    private Provider<ViewSignalSource> viewProvider;

    /**
     * Raw-typed signal source built from adapterNames. Its only use is as the seventh entry of
     * bundleSet.
     */
    private Provider versionProvider;

    private Provider<Bundle> bundleProvider;

    private Provider<AppMeasurementSignalSource> appMeasurementProvider;

    private Provider<NetworkSignalSource> networkProvider;

    private Provider<CookieSignalSource> cookieProvider;

    private Provider<RenderSignalSource> renderProvider;

    private Provider<LifecycleSignalSource> lifecycleProvider;

    private Provider<ShareSignalSource> shareProvider;

    private Provider<FutureResult<String>> userIdProvider;

    private Provider<HttpSignalSource> httpFactory;

    private Provider<TimeSignalSource> timeProvider;

    private Provider<StorageSignalSource> storageFactory;

    private Provider<SettingsSignalSource> settingsFactory;

    private Provider<DeviceSignalSource> deviceProvider;

    private Provider<NetworkStatusSignalSource> networkStatus;

    private Provider<PingSignalSource> pingProvider;

    private Provider<ConsentFetchSignalSource> consentFetcher;

    private Provider<RendererLimits> rendererLimits;

    private Provider<ReportingSignalSource> reportingProvider;

    private Provider<OutputSignalSource> outputProvider;

    private Provider<RuntimeSettings> settingsHolder;

    private Provider<MetricsSignalSource> metricsProvider;

    private Provider<String> tokenProvider;

    private Provider<FontSignalSource> fontProvider;

    private Provider<DiagnosticsSignalSource> diagnosticsProvider;

    private Provider<Set<SignalSource<? extends Signal<Bundle>>>> bundleSet;

    private Provider<SignalCollector<Bundle>> bundleLoader;

    private Provider<AdRequestEnvironment> adRendererFactory;

    private Provider<SdkHolder> sdkHolder;

    private Provider<TagSource> tagProvider;

    private Provider<EventSource> eventSource;

    private Provider<EventProcessor> eventProcessor;

    private Provider<ListenerEntry<AdEventListener>> eventListener;

    private Provider<Set<ListenerEntry<AdEventListener>>> eventListeners;

    private Provider<StateHolder> stateProvider;

    private Provider<UrlOptOutSettingHandler> consentSource;

    private Provider<CookieStore> cookieStore;

    private Provider<TaskRunner> executorService;

    private Provider<RequestSource> requestSource;

    private Provider<ModuleInfo> moduleProvider;

    private Provider<ResponseSource> responseProvider;

    /**
     * Hands out this component itself. It is assigned inside the constructor, so it exists before
     * the fields below it are set. Any get() on it that runs before the constructor returns sees
     * those later fields still null.
     */
    private Provider<BaseRuntimeComponent> self;

    private Provider<ReportingSink> reportingSink;

    private Provider<SdkInfo> sdkProvider;

    private Provider<LogEmitter> logEmitter;

    private Provider<RendererBridge> rendererBridge;

    private Provider<Map<String, RendererEntry<AppOpenAd>>> rendererMap;

    private Provider<RendererRegistry<AppOpenAd>> rendererCache;

    private Provider<ListenerEntry<NetworkListener>> networkListener;

    private Provider<Set<ListenerEntry<NetworkListener>>> networkListeners;

    private Provider<NetworkMonitor> networkMonitor;

    private Provider<SignalsFactory> signalsFactory;

    private Provider<PreferencesStore> sharedPreferences;

    private Provider<SessionHolder> sessionHolder;

    private Provider<NetworkClient> networkClient;

    private Provider<ListenerEntry<Interceptor>> interceptorSet;

    private Provider<FetchSource> fetchProvider;

    private Provider<ListenerEntry<Interceptor>> headerInterceptor;

    private Provider<ListenerEntry<Interceptor>> loggingInterceptor;

    /**
     * Raw-typed provider from the application context and the parent's deviceStatus.
     * cookieInterceptor is its only reader.
     */
    private Provider urlBuilder;

    private Provider<ListenerEntry<Interceptor>> cookieInterceptor;

    private Provider<Set<ListenerEntry<SignalsCallback>>> signalsSet;

    private Provider<Set<ListenerEntry<SignalsCallback>>> signalsSetSource;

    private Provider<ListenerEntry<AdCallback>> callbackProvider;

    private Provider<Set<ListenerEntry<AdCallback>>> callbackSet;

    private Provider<Set<ListenerEntry<AdCallback>>> callbackListeners;

    private Provider<ListenerEntry<DispatchListener>> dispatchProvider;

    private Provider<ListenerEntry<DispatchListener>> dispatchListener;

    private Provider<Set<ListenerEntry<DispatchListener>>> dispatchSet;

    private Provider<Set<ListenerEntry<DispatchListener>>> dispatchListeners;

    private Provider<ListenerEntry<TickListener>> tickProvider;

    private Provider<ListenerEntry<TickListener>> tickListener;

    private Provider<Set<ListenerEntry<TickListener>>> tickSet;

    private Provider<Set<ListenerEntry<TickListener>>> tickListeners;

    private Provider<Set<ListenerEntry<EventHandler>>> eventHandlers;

    private Provider<Set<ListenerEntry<ErrorHandler>>> errorHandlers;

    private Provider<ListenerEntry<ViewabilityListener>> viewabilityProvider;

    private Provider<ListenerEntry<ViewabilityListener>> viewabilityListener;

    private Provider<ListenerEntry<ViewabilityListener>> viewabilityTimer;

    private Provider<Set<ListenerEntry<ViewabilityListener>>> viewabilitySet;

    private Provider<Set<ListenerEntry<ViewabilityListener>>> impressionSet;

    private Provider<Set<ListenerEntry<ViewabilityListener>>> clickSet;

    private Provider<ListenerEntry<ViewabilityListener>> touchProvider;

    private Provider<Set<ListenerEntry<TouchListener>>> touchSet;

    private Provider<Set<ListenerEntry<FormatListener>>> formatSet;

    private Provider<Set<ListenerEntry<FormatListener>>> formatListeners;

    private Provider<Set<ListenerEntry<FormatListener>>> formatAll;

    private Provider<FormatDispatcher> formatProvider;

    private Provider<Set<ListenerEntry<KeyListener>>> keySet;

    private Provider<Set<ListenerEntry<ValueListener>>> valueSet;

    private Provider<Set<ListenerEntry<PairListener>>> pairSet;

    private Provider<Set<ListenerEntry<MapListener>>> mapSet;

    private Provider<Set<ListenerEntry<MapListener>>> mapListeners;

    private Provider<MapDispatcher> mapProvider;

    private Provider<Set<ListenerEntry<ListListener>>> listSet;

    private Provider<Set<ListenerEntry<ListEntryListener>>> listProvider;

    // Builds the provider graph; later providers depend on the ones created before them.
    private RuntimeComponent(ParentComponent module, EventBusModule eventBus, LoaderSourceModule loaderSource, TimerSourceModule timerSource, ExecutorModule executor, HostModule host, ClockModule clock, SchedulerModule scheduler, SessionStore sessionStore, RuntimeConfig config, RuntimeSettings settings) {

        // The eight arguments kept in fields are stored before any provider is built. loaderSource
        // and timerSource are each used once in the chain below.
        this.component = module;
        this.clock = clock;
        this.scheduler = scheduler;
        this.sessionStore = sessionStore;
        this.config = config;
        this.settings = settings;
        this.eventBus = eventBus;
        this.executor = executor;
        this.host = host;

        // Root of the chain: these two providers depend only on constructor arguments and the
        // parent, so they come first. Many later providers read one of them.
        this.applicationContext = ApplicationContextFactory.create(scheduler, ParentComponent.appContext(module));
        this.clientConfig = ClientConfigFactory.create(scheduler, ParentComponent.clientSpec(module));
        // Needs both providers above. signalsProvider and adRequestFactory read it, and
        // loadPipeline calls get() on it for its AdRequestSignalSource.
        this.sessionProvider = CachedProvider.provider(SessionFactory.create(this.applicationContext, this.clientConfig));
        this.signalsProvider = SignalsListenerFactory.create(loaderSource, this.sessionProvider);
        this.packageName = PackageNameFactory.create(this.applicationContext);
        this.userAgent = CachedProvider.provider(UserAgentFactory.create());
        // Uses the parent's appContext accessor directly, not the applicationContext provider,
        // together with packageName, versionInfo, request defaults and userAgent. cacheProvider
        // and logEmitter depend on it.
        this.requestFactory = CachedProvider.provider(RequestFactoryFactory.create(ParentComponent.appContext(module), this.packageName, ParentComponent.versionInfo(module), RequestDefaultsFactory.create(), this.userAgent));
        // InstanceProvider.from wraps an instance that already exists, so the config needs no
        // factory. settingsHolder below does the same for the settings.
        this.configProvider = InstanceProvider.from(config);
        // cacheProvider feeds six listener entries: cacheListener, networkListener,
        // interceptorSet, dispatchListener, tickListener and viewabilityListener.
        this.cacheProvider = CachedProvider.provider(CacheManagerFactory.create(this.requestFactory, this.configProvider));
        this.cacheListener = CachedProvider.provider(CacheListenerFactory.create(this.cacheProvider, (Provider) BackgroundExecutorFactory.create()));
        this.urlProvider = CachedProvider.provider(UrlSourceFactory.create(ParentComponent.urlConfig(module), this.clientConfig));
        this.storageProvider = CachedProvider.provider(StorageManagerFactory.create(this.urlProvider, ParentComponent.urlConfig(module)));
        this.adIdProvider = CachedProvider.provider(AdIdSourceFactory.create(this.userAgent));
        // timerProvider and storageProvider are passed, with a background executor, to three
        // entries built the same way: loaderListener, loggingInterceptor and viewabilityTimer.
        this.timerProvider = CachedProvider.provider(LoadTimerFactory.create(this.adIdProvider, ParentComponent.clockSource(module), this.clientConfig));
        this.loaderListener = CachedProvider.provider(LoaderListenerFactory.create(this.storageProvider, (Provider) BackgroundExecutorFactory.create(), this.timerProvider));
        // settingsProvider comes from the parent's settings store and settings executor. It has to
        // exist before every executor-based set below that reads it.
        this.settingsProvider = CachedProvider.provider(SettingsSourceFactory.create(ParentComponent.settingsStore(module), ParentComponent.settingsExecutor(module)));
        this.listeners = ExecutorListenersFactory.create(executor, this.settingsProvider, (Provider) BackgroundExecutorFactory.create());
        this.lifecycleListeners = LifecycleListenersFactory.create(host);
        this.signalsSource = CachedProvider.provider(SignalsSourceFactory.create());
        this.rendererSource = CachedProvider.provider(RendererSourceFactory.create());
        // Map with two entries, matching builder(2): one for SourceType.SIGNALS and one for
        // SourceType.RENDERER. bidderSource reads it together with requestFactory.
        this.sourcesByType = ((MapBuilder) ((MapBuilder) MapProviderFactory.builder(2).put(SourceType.SIGNALS, this.signalsSource)).put(SourceType.RENDERER, this.rendererSource)).build();
        this.bidderSource = BidderSourceFactory.create(this.requestFactory, this.sourcesByType);
        this.adapterSet = CachedProvider.provider(AdapterListenerFactory.create((Provider) BackgroundExecutorFactory.create(), this.bidderSource));
        // SetFactory.builder takes the number of single providers, then the number of collection
        // providers. Here that is one PendingCountFactory provider and no collections.
        this.pendingCount = SetFactory.builder(1, 0).addProvider(PendingCountFactory.create()).build();
        this.requestHandler = CachedProvider.provider(RequestHandlerFactory.create(this.urlProvider, this.pendingCount, ParentComponent.scheduledTasks(module)));
        this.loadCounter = SetFactory.builder(1, 0).addProvider(LoadCounterFactory.create()).build();
        this.loadProcessor = CachedProvider.provider(LoadProcessorFactory.create(this.loadCounter, this.adIdProvider));
        this.renderer = CachedProvider.provider(RendererListenerFactory.create(this.requestHandler, (Provider) BackgroundExecutorFactory.create(), this.loadProcessor));
        this.renderers = RenderersFactory.create(executor, this.settingsProvider, (Provider) BackgroundExecutorFactory.create());
        this.tickerSource = CachedProvider.provider(TickerSourceFactory.create());
        this.tickerFactory = TickerFactory.create(this.tickerSource);
        this.renderPolicy = CachedProvider.provider(RenderPolicyFactory.create(this.tickerFactory, (Provider) BackgroundExecutorFactory.create()));
        // The counts match the calls: addProvider for renderer and renderPolicy gives 2, and
        // addCollectionProvider for adapterSet and renderers gives 2, hence builder(2, 2).
        this.renderPolicies = SetFactory.builder(2, 2).addCollectionProvider(this.adapterSet).addProvider(this.renderer).addCollectionProvider(this.renderers).addProvider(this.renderPolicy).build();
        this.policySet = PolicySetFactory.create(this.renderPolicies);
        // End of a chain: adapterSet, renderer, renderers and renderPolicy form renderPolicies,
        // which forms policySet, which feeds locationProvider. versionName, adRendererFactory and
        // loadPipeline all read locationProvider.
        this.locationProvider = CachedProvider.provider(LocationSourceFactory.create(BackgroundExecutorFactory.create(), ParentComponent.scheduledExecutor(module), this.policySet));
        // Built from the clock module and applicationContext. appInfo, packageInfo, viewProvider,
        // reportingProvider, responseProvider, logEmitter, sharedPreferences and loadPipeline read
        // this provider.
        this.contextProvider = CachedProvider.provider(ContextFactory.create(clock, this.applicationContext));
        this.appInfo = AppInfoFactory.create(this.contextProvider);
        this.packageInfo = CachedProvider.provider(PackageInfoFactory.create(this.contextProvider, this.appInfo));
        this.versionName = CachedProvider.provider(VersionNameFactory.create(this.locationProvider, this.contextProvider));
        this.mainExecutor = MainExecutorFactory.create(scheduler, ParentComponent.clientSpec(module));
        this.loggerProvider = LoggerFactory.create(clock);
        // Logging chain: loggerProvider feeds reporter, reporter feeds eventLogger, and
        // eventLogger feeds publisherId. eventLogger is also paired with eventBus for the
        // callback, dispatch, tick and viewability providers.
        this.reporter = CachedProvider.provider(ReporterFactory.create(ParentComponent.scheduledTasks(module), this.clientConfig, this.loggerProvider));
        this.eventLogger = CachedProvider.provider(EventLoggerFactory.create(ParentComponent.scheduledTasks(module), this.reporter));
        this.publisherId = PublisherIdFactory.create(clock, this.eventLogger);
        this.adRequestFactory = AdRequestSignalSourceFactory.create(this.publisherId, ParentComponent.adUnitId(module), this.eventLogger, this.sessionProvider, this.loggerProvider);
        this.adLoaderFactory = AdLoaderSignalSourceFactory.create(ParentComponent.adConfig(module), this.loggerProvider, this.applicationContext, ParentComponent.clientSpec(module));
        this.adStateFactory = AdStateSignalSourceFactory.create(this.loggerProvider);
        // Set with one AdapterNameFactory provider, read by consentProvider and versionProvider.
        // reportingProvider and diagnosticsProvider instead receive AdapterNameFactory.create()
        // without the set.
        this.adapterNames = SetFactory.builder(1, 0).addProvider(AdapterNameFactory.create()).build();
        this.consentProvider = ConsentSignalSourceFactory.create(ParentComponent.backgroundService(module), this.applicationContext, this.adapterNames);
        this.bannerFactory = BannerSignalSourceFactory.create(ParentComponent.backgroundService(module), ParentComponent.installInfo(module), ParentComponent.usageInfo(module), ParentComponent.bannerConfig(module));
        this.viewProvider = ViewSignalSourceFactory.create(this.contextProvider, BackgroundExecutorFactory.create());
        this.versionProvider = VersionSignalSourceFactory.create(this.adapterNames);
        this.bundleProvider = BundleFactory.create(clock);
        this.appMeasurementProvider = AppMeasurementSignalSourceFactory.create(BackgroundExecutorFactory.create(), this.bundleProvider);
        this.networkProvider = NetworkSignalSourceFactory.create(this.applicationContext, BackgroundExecutorFactory.create());
        this.cookieProvider = CookieSignalSourceFactory.create(this.appInfo, this.packageInfo);
        this.renderProvider = RenderSignalSourceFactory.create(this.configProvider);
        this.lifecycleProvider = LifecycleSignalSourceFactory.create(BackgroundExecutorFactory.create(), this.loggerProvider, ParentComponent.versionInfo(module));
        this.shareProvider = ShareSignalSourceFactory.create(BackgroundExecutorFactory.create(), this.applicationContext);
        // Reads the parent's userIdSource, the application context and a background executor.
        // httpFactory depends on it, and loadPipeline calls get() on it for HttpSignalSource.
        this.userIdProvider = CachedProvider.provider(UserIdFactory.create(ParentComponent.userIdSource(module), this.applicationContext, BackgroundExecutorFactory.create()));
        this.httpFactory = HttpSignalSourceFactory.create(this.userIdProvider, (Provider) BackgroundExecutorFactory.create());
        this.timeProvider = TimeSignalSourceFactory.create(BackgroundExecutorFactory.create(), this.applicationContext, ParentComponent.versionInfo(module));
        this.storageFactory = StorageSignalSourceFactory.create(BackgroundExecutorFactory.create(), this.applicationContext);
        this.settingsFactory = SettingsSignalSourceFactory.create(BackgroundExecutorFactory.create());
        this.deviceProvider = DeviceSignalSourceFactory.create(ParentComponent.deviceStatus(module), BackgroundExecutorFactory.create(), this.applicationContext);
        this.networkStatus = NetworkStatusSignalSourceFactory.create(BackgroundExecutorFactory.create());
        this.pingProvider = PingSignalSourceFactory.create(BackgroundExecutorFactory.create(), ParentComponent.deviceInfo(module));
        this.consentFetcher = ConsentFetchSignalSourceFactory.create((Provider) BackgroundExecutorFactory.create(), ParentComponent.clientSpec(module));
        this.rendererLimits = CachedProvider.provider(RendererLimitsFactory.create(ParentComponent.installInfo(module)));
        this.reportingProvider = ReportingSignalSourceFactory.create(BackgroundExecutorFactory.create(), ParentComponent.scheduledExecutor(module), AdapterNameFactory.create(), ParentComponent.reportingConfig(module), this.contextProvider, this.loggerProvider, this.rendererLimits);
        this.outputProvider = OutputSignalSourceFactory.create(BackgroundExecutorFactory.create(), this.applicationContext);
        this.settingsHolder = InstanceProvider.from(settings);
        this.metricsProvider = MetricsSignalSourceFactory.create(this.settingsHolder);
        // tokenProvider and userAgent are the two inputs of fontProvider, and the same pair goes
        // to FontSignalSourceFactory.provide in loadPipeline.
        this.tokenProvider = CachedProvider.provider(TokenFactory.create());
        this.fontProvider = FontSignalSourceFactory.create(this.userAgent, this.tokenProvider);
        this.diagnosticsProvider = DiagnosticsSignalSourceFactory.create(BackgroundExecutorFactory.create(), ParentComponent.diagnosticsConfig(module), this.loggerProvider, AdapterNameFactory.create());
        // 28 single providers and no collections, counted from the addProvider calls, hence
        // builder(28, 0). loadPipeline does not read this set. It builds its own set of 28 sources
        // in the same order, so a source added here must also be added there to reach the
        // pipeline.
        this.bundleSet = SetFactory.builder(28, 0).addProvider(this.adRequestFactory).addProvider(this.adLoaderFactory).addProvider(this.adStateFactory).addProvider(this.consentProvider).addProvider(this.bannerFactory).addProvider(this.viewProvider).addProvider(this.versionProvider).addProvider(this.appMeasurementProvider).addProvider(this.networkProvider).addProvider(this.cookieProvider).addProvider(this.renderProvider).addProvider(this.lifecycleProvider).addProvider(this.shareProvider).addProvider(this.httpFactory).addProvider(this.timeProvider)
                .addProvider(ParentComponent.adConfig(module)).addProvider(this.storageFactory).addProvider(ParentComponent.extraSignalSource(module)).addProvider(this.settingsFactory).addProvider(this.deviceProvider).addProvider(this.networkStatus).addProvider(this.pingProvider).addProvider(this.consentFetcher).addProvider(this.reportingProvider).addProvider(this.outputProvider).addProvider(this.metricsProvider).addProvider(this.fontProvider).addProvider(this.diagnosticsProvider).build();
        // The double cast retypes the background executor provider as Provider<Executor>.
        // bundleSet is collected through it, and adRendererFactory takes the result.
        this.bundleLoader = SignalCollectorFactory.create((Provider<Executor>) (Provider) BackgroundExecutorFactory.create(), this.bundleSet);
        // adRendererFactory feeds eventSource only. loadPipeline constructs its own
        // AdRequestEnvironment and does not read this provider.
        this.adRendererFactory = AdRequestEnvironmentFactory.create(this.locationProvider, ParentComponent.versionInfo(module), this.appInfo, this.packageName, SdkVersionFactory.create(), this.packageInfo, this.versionName, this.mainExecutor, this.userAgent, this.bundleLoader);
        this.sdkHolder = SdkHolderFactory.create(this.applicationContext);
        this.tagProvider = TagSourceFactory.create(this.sdkHolder, ParentComponent.tagConfig(module));
        // Chain: eventSource feeds eventProcessor, and eventProcessor feeds both eventListener and
        // touchProvider.
        this.eventSource = EventSourceFactory.create(this.applicationContext, this.adRendererFactory, this.tickerSource, this.tagProvider, this.mainExecutor);
        this.eventProcessor = CachedProvider.provider(EventProcessorFactory.create(this.eventSource, this.mainExecutor));
        this.eventListener = CachedProvider.provider(EventListenerFactory.create(this.eventProcessor, (Provider) BackgroundExecutorFactory.create()));
        // Counts: signalsProvider, cacheListener, loaderListener and eventListener are the 4
        // single providers, and listeners and lifecycleListeners are the 2 collections, hence
        // builder(4, 2).
        this.eventListeners = SetFactory.builder(4, 2).addProvider(this.signalsProvider).addProvider(this.cacheListener).addProvider(this.loaderListener).addCollectionProvider(this.listeners).addCollectionProvider(this.lifecycleListeners).addProvider(this.eventListener).build();
        // stateProvider reads eventListeners, so it has to stay below their assignment.
        this.stateProvider = CachedProvider.provider(StateHolderFactory.create(host, this.eventListeners));
        // In loadPipeline this is the handler registered under contentUrlOptedOutSetting. It is
        // the only setting handler there that is taken from a field.
        this.consentSource = CachedProvider.provider(UrlOptOutSettingHandlerFactory.create(this.mainExecutor));
        this.cookieStore = CookieStoreFactory.create(ParentComponent.cookieConfig(module), ParentComponent.cookieManager(module), ParentComponent.cookieExecutor(module), ParentComponent.clockSource(module));
        this.executorService = CachedProvider.provider(TaskRunnerFactory.create());
        // cookieStore and executorService feed requestSource, and requestSource feeds
        // responseProvider. loadPipeline passes requestSource, responseProvider and
        // executorService to ServerCallbackFactory.
        this.requestSource = CachedProvider.provider(RequestSourceFactory.create(host, ParentComponent.scheduledTasks(module), this.cookieStore, this.executorService));
        this.moduleProvider = ModuleInfoFactory.create(clock);
        this.responseProvider = CachedProvider.provider(ResponseSourceFactory.create(this.requestSource, ParentComponent.versionInfo(module), this.publisherId, ParentComponent.adUnitId(module), this.contextProvider, this.moduleProvider, ParentComponent.scheduledTasks(module), ParentComponent.userIdSource(module)));
        this.self = InstanceProvider.of(this);
        this.reportingSink = CachedProvider.provider(ReportingSinkFactory.create());
        this.sdkProvider = SdkInfoFactory.create(ParentComponent.sdkInfo(module));
        this.logEmitter = CachedProvider.provider(LogEmitterFactory.create(LogDefaultsFactory.create(), this.contextProvider, ParentComponent.userIdSource(module), this.reportingSink, ParentComponent.versionInfo(module), ParentComponent.logConfig(module), this.requestFactory, this.sdkProvider));
        // Raw provider taken from the parent. The bridge is built with new, not through a factory,
        // and receives self, contextProvider, this logger and logEmitter.
        Provider logger = ParentComponent.rendererLogger(module);
        this.rendererBridge = new AppOpenRendererBridge(this.self, this.contextProvider, logger, this.logEmitter);
        // Single-entry map, matching builder(1), that registers the bridge under
        // FirstPartyRendererAppOpen. rendererCache is built from it, and loadPipeline passes
        // rendererCache.get() to the server callback.
        this.rendererMap = ((MapBuilder) MapProviderFactory.builder(1).put("FirstPartyRendererAppOpen", this.rendererBridge)).build();
        this.rendererCache = CachedProvider.provider(RendererRegistryFactory.create(this.rendererMap));
        this.networkListener = CachedProvider.provider(NetworkListenerFactory.create(this.cacheProvider, (Provider) BackgroundExecutorFactory.create()));
        // Set with one network listener and no collections. networkMonitor reads it, and
        // loadPipeline calls networkMonitor.get().
        this.networkListeners = SetFactory.builder(1, 0).addProvider(this.networkListener).build();
        this.networkMonitor = CachedProvider.provider(NetworkMonitorFactory.create(this.networkListeners));
        // signalsFactory feeds sessionHolder, and sessionHolder feeds networkClient. loadPipeline
        // passes the networkClient provider itself, not a get() result, under the Network key. It
        // wraps signalsFactory with CachedProvider.lazy for HttpInterceptor.
        this.signalsFactory = SignalsFactoryProvider.create(ParentComponent.appContext(module), ParentComponent.rendererLogger(module), ComponentDefaultsFactory.create(), ParentComponent.signalsConfig(module), ParentComponent.signalsCache(module), ParentComponent.signalsExecutor(module));
        this.sharedPreferences = PreferencesStoreFactory.create(this.contextProvider);
        this.sessionHolder = SessionHolderFactory.create(TimeSourceFactory.create(), BackgroundExecutorFactory.create(), this.sharedPreferences, this.signalsFactory);
        this.networkClient = NetworkClientFactory.create(this.loggerProvider, this.sessionHolder, BackgroundExecutorFactory.create(), ParentComponent.scheduledExecutor(module), this.tickerSource);
        // interceptorSet, headerInterceptor, loggingInterceptor and cookieInterceptor are the four
        // interceptor fields. loadPipeline adds each of them to the TelemetrySink.
        this.interceptorSet = CachedProvider.provider(CacheInterceptorFactory.create(this.cacheProvider, (Provider) BackgroundExecutorFactory.create()));
        this.fetchProvider = CachedProvider.provider(FetchSourceFactory.create(this.applicationContext, this.loggerProvider, ParentComponent.versionInfo(module), this.mainExecutor, ParentComponent.usageInfo(module)));
        // timerSource is used only here, with fetchProvider.
        this.headerInterceptor = CachedProvider.provider(HeaderInterceptorFactory.create(timerSource, this.fetchProvider));
        this.loggingInterceptor = CachedProvider.provider(LoggingInterceptorFactory.create(this.storageProvider, (Provider) BackgroundExecutorFactory.create(), this.timerProvider));
        this.urlBuilder = UrlBuilderFactory.create(this.applicationContext, ParentComponent.deviceStatus(module));
        this.cookieInterceptor = CachedProvider.provider(CookieInterceptorFactory.create(this.urlBuilder, (Provider) BackgroundExecutorFactory.create()));
        // From here to formatListeners, no provider is read by another provider in this class,
        // except formatSet and formatListeners. They are reached through the static accessors
        // below.
        this.signalsSet = SignalsSetFactory.create(executor, this.settingsProvider, (Provider) BackgroundExecutorFactory.create());
        this.signalsSetSource = SignalsSetSourceFactory.create(host);
        this.callbackProvider = CallbackProviderFactory.create(eventBus, this.eventLogger);
        this.callbackSet = CallbackSetFactory.create(executor, this.settingsProvider, (Provider) BackgroundExecutorFactory.create());
        this.callbackListeners = CallbackListenersFactory.create(host);
        this.dispatchProvider = DispatchProviderFactory.create(eventBus, this.eventLogger);
        this.dispatchListener = CachedProvider.provider(DispatchListenerFactory.create(this.cacheProvider, (Provider) BackgroundExecutorFactory.create()));
        this.dispatchSet = DispatchSetFactory.create(executor, this.settingsProvider, (Provider) BackgroundExecutorFactory.create());
        this.dispatchListeners = DispatchListenersFactory.create(host);
        this.tickProvider = TickProviderFactory.create(eventBus, this.eventLogger);
        this.tickListener = CachedProvider.provider(TickListenerFactory.create(this.cacheProvider, (Provider) BackgroundExecutorFactory.create()));
        this.tickSet = TickSetFactory.create(executor, this.settingsProvider, (Provider) BackgroundExecutorFactory.create());
        this.tickListeners = TickListenersFactory.create(host);
        this.eventHandlers = EventHandlersFactory.create(host);
        this.errorHandlers = ErrorHandlersFactory.create(host);
        this.viewabilityProvider = CachedProvider.provider(ViewabilityProviderFactory.create(eventBus, this.eventLogger));
        this.viewabilityListener = CachedProvider.provider(ViewabilityListenerFactory.create(this.cacheProvider, (Provider) BackgroundExecutorFactory.create()));
        this.viewabilityTimer = CachedProvider.provider(ViewabilityTimerFactory.create(this.storageProvider, (Provider) BackgroundExecutorFactory.create(), this.timerProvider));
        this.viewabilitySet = ViewabilitySetFactory.create(executor, this.settingsProvider, (Provider) BackgroundExecutorFactory.create());
        this.impressionSet = ImpressionSetFactory.create(host);
        this.clickSet = ClickSetFactory.create(host);
        this.touchProvider = CachedProvider.provider(TouchProviderFactory.create(this.eventProcessor, (Provider) BackgroundExecutorFactory.create()));
        this.touchSet = TouchSetFactory.create(host);
        this.formatSet = FormatSetFactory.create(executor, this.settingsProvider, (Provider) BackgroundExecutorFactory.create());
        this.formatListeners = FormatListenersFactory.create(host);

        // No single providers and two collections, formatSet and formatListeners, hence builder(0,
        // 2). formatProvider is built from this set.
        this.formatAll = SetFactory.builder(0, 2).addCollectionProvider(this.formatSet).addCollectionProvider(this.formatListeners).build();
        this.formatProvider = CachedProvider.provider(FormatDispatcherFactory.create(this.formatAll));
        this.keySet = KeySetFactory.create(host);
        this.valueSet = ValueSetFactory.create(host);
        this.pairSet = PairSetFactory.create(host);
        this.mapSet = MapSetFactory.create(host);

        // One collection and no single providers, hence builder(0, 1). mapProvider is built from
        // it.
        this.mapListeners = SetFactory.builder(0, 1).addCollectionProvider(this.mapSet).build();
        this.mapProvider = CachedProvider.provider(MapDispatcherFactory.create(this.mapListeners));
        this.listSet = ListSetFactory.create(host);
        this.listProvider = ListProviderFactory.create(host);
    }

    /**
     * Public entry point. It forwards every argument except the marker, which this body ignores.
     */
    public RuntimeComponent(ParentComponent module, EventBusModule eventBus, LoaderSourceModule loaderSource, TimerSourceModule timerSource, ExecutorModule executor, HostModule host, ClockModule clock, SchedulerModule scheduler, SessionStore sessionStore, RuntimeConfig config, RuntimeSettings settings, ConstructorMarker marker) {

        this(module, eventBus, loaderSource, timerSource, executor, host, clock, scheduler, sessionStore, config, settings);
    }

    /**
     * Static accessors from here to responseProvider return a private provider field of the given
     * component, so code outside the class can reach it.
     */
    public static Provider reportingSink(RuntimeComponent component) {
        return component.reportingSink;
    }

    public static Provider callbackListeners(RuntimeComponent component) {
        return component.callbackListeners;
    }

    public static Provider callbackSet(RuntimeComponent component) {
        return component.callbackSet;
    }

    public static Provider callbackProvider(RuntimeComponent component) {
        return component.callbackProvider;
    }

    public static Provider userAgent(RuntimeComponent component) {
        return component.userAgent;
    }

    public static Provider dispatchListeners(RuntimeComponent component) {
        return component.dispatchListeners;
    }

    public static Provider dispatchSet(RuntimeComponent component) {
        return component.dispatchSet;
    }

    public static Provider dispatchListener(RuntimeComponent component) {
        return component.dispatchListener;
    }

    public static Provider dispatchProvider(RuntimeComponent component) {
        return component.dispatchProvider;
    }

    public static Provider eventHandlers(RuntimeComponent component) {
        return component.eventHandlers;
    }

    public static Provider tickListeners(RuntimeComponent component) {
        return component.tickListeners;
    }

    public static Provider tickSet(RuntimeComponent component) {
        return component.tickSet;
    }

    public static Provider tickListener(RuntimeComponent component) {
        return component.tickListener;
    }

    public static Provider tickProvider(RuntimeComponent component) {
        return component.tickProvider;
    }

    public static Provider errorHandlers(RuntimeComponent component) {
        return component.errorHandlers;
    }

    public static Provider touchSet(RuntimeComponent component) {
        return component.touchSet;
    }

    public static Provider touchProvider(RuntimeComponent component) {
        return component.touchProvider;
    }

    public static Provider clickSet(RuntimeComponent component) {
        return component.clickSet;
    }

    public static Provider impressionSet(RuntimeComponent component) {
        return component.impressionSet;
    }

    public static Provider executorService(RuntimeComponent component) {
        return component.executorService;
    }

    public static Provider viewabilitySet(RuntimeComponent component) {
        return component.viewabilitySet;
    }

    public static Provider viewabilityTimer(RuntimeComponent component) {
        return component.viewabilityTimer;
    }

    public static Provider viewabilityListener(RuntimeComponent component) {
        return component.viewabilityListener;
    }

    public static Provider viewabilityProvider(RuntimeComponent component) {
        return component.viewabilityProvider;
    }

    public static Provider keySet(RuntimeComponent component) {
        return component.keySet;
    }

    public static Provider valueSet(RuntimeComponent component) {
        return component.valueSet;
    }

    public static Provider pairSet(RuntimeComponent component) {
        return component.pairSet;
    }

    public static Provider listSet(RuntimeComponent component) {
        return component.listSet;
    }

    public static Provider listProvider(RuntimeComponent component) {
        return component.listProvider;
    }

    public static Provider mapProvider(RuntimeComponent component) {
        return component.mapProvider;
    }

    public static Provider formatProvider(RuntimeComponent component) {
        return component.formatProvider;
    }

    /**
     * Returns the module itself rather than a provider.
     */
    public static HostModule host(RuntimeComponent component) {
        return component.host;
    }

    public static Provider contextProvider(RuntimeComponent component) {
        return component.contextProvider;
    }

    public static Provider applicationContext(RuntimeComponent component) {
        return component.applicationContext;
    }

    public static Provider signalsSetSource(RuntimeComponent component) {
        return component.signalsSetSource;
    }

    public static Provider signalsSet(RuntimeComponent component) {
        return component.signalsSet;
    }

    public static Provider responseProvider(RuntimeComponent component) {
        return component.responseProvider;
    }

    /**
     * Resolves the Context through the parent's contextModule on every call, not through
     * applicationContext or contextProvider. The result passes through Checks.checkProvided before
     * it is returned.
     */
    private final Context getContext() {
        return Checks.checkProvided(ContextModule.provideContext(ParentComponent.contextModule(this.component)));
    }

    /**
     * Builds ClientSettings on each call from the scheduler and a fresh get() of the client spec,
     * the same inputs the mainExecutor provider uses.
     */
    private final ClientSettings getClientSettings() {
        return MainExecutorFactory.provide(this.scheduler, (ClientSpec) ParentComponent.clientSpec(this.component).get());
    }

    /**
     * Derives the ApplicationInfo from contextProvider's Context each time it is called.
     */
    private final ApplicationInfo getApplicationInfo() {
        return AppInfoFactory.provide(this.contextProvider.get());
    }

    @Override
    public final StateHolder stateHolder() {
        // Reads stateProvider, which is built from host and eventListeners.
        return this.stateProvider.get();
    }

    @Override
    public final Logger logger() {
        // Calls LoggerFactory.provide with the clock on each call rather than going through
        // loggerProvider.
        return LoggerFactory.provide(this.clock);
    }

    @Override
    public final HostState hostState() {
        // Delegates to the host module with no provider involved.
        return this.host.hostState();
    }

    // Assembles the load pipeline from the setting handlers, signal sources and sinks of this component.
    @Override
    public final LoadPipeline<AppOpenAd> loadPipeline() {
        // Arguments passed, in order: HTTP ad source, logger, location source, setting handlers,
        // server callback, network monitor, session store, HTTP interceptor, request environment,
        // background executor, network dispatcher, task runner. Many parts are built with new or
        // provide() on each call, and the rest come from get() on this component's providers.
        // setAppMeasurementNPA sits in its own map beside five further keyed handlers. The signal
        // source set is six named sources plus a 22-entry array, 28 in all. FixedSet.builder(7)
        // matches five add calls and two addAll calls.
        return LoadPipelineFactory.create(new HttpAdSource(getContext(), ContextInfoFactory.provide(ParentComponent.contextModule(this.component)), LoggerFactory.provide(this.clock), BackgroundExecutorFactory.provide()), LoggerFactory.provide(this.clock), this.locationProvider.get(),
                SettingHandlersFactory.create(FixedMap.single("setAppMeasurementNPA", NpaSettingHandler.create(ParentComponent.npaSetting(this.component))),
                FixedMap.of("setCookie", new CookieSettingHandler(this.contextProvider.get()), "setRenderInBrowser", new RenderInBrowserSettingHandler((DeviceInfo) ParentComponent.deviceInfo(this.component).get()),
                "contentUrlOptedOutSetting", this.consentSource.get(), "contentVerticalOptedOutSetting", new VerticalOptOutSettingHandler(getClientSettings()),
                "setAppMeasurementConsentConfig", new MeasurementConsentSettingHandler(getContext()))),
                ServerCallbackFactory.create(this.locationProvider.get(), this.requestSource.get(), this.stateProvider.get(), this.responseProvider.get(), (ResponseParser) ParentComponent.responseParser(this.component).get(), this.rendererCache.get(), BackgroundExecutorFactory.provide(),
                (ScheduledExecutorService) ParentComponent.scheduledExecutor(this.component).get(), this.executorService.get()), this.networkMonitor.get(), this.sessionStore,
                new HttpInterceptor(BackgroundExecutorFactory.provide(), new RequestContext(ContextModule.provideContext(ParentComponent.contextModule(this.component))), CachedProvider.lazy(this.signalsFactory)),
                new AdRequestEnvironment(this.locationProvider.get(), ContextInfoFactory.provide(ParentComponent.contextModule(this.component)), getApplicationInfo(), PackageNameFactory.provide(getContext()), SdkVersionFactory.provide(), this.packageInfo.get(), CachedProvider.lazy(this.versionName), getClientSettings(), this.userAgent.get(),
                SignalCollectorFactory.provide(BackgroundExecutorFactory.provide(),
                FixedSet.of(new AdRequestSignalSource(PublisherIdFactory.provide(this.clock, this.eventLogger.get()), (String) ParentComponent.adUnitId(this.component).get(), this.eventLogger.get(), this.sessionProvider.get(), LoggerFactory.provide(this.clock)),
                new AdLoaderSignalSource((AdConfig) ParentComponent.adConfig(this.component).get(), LoggerFactory.provide(this.clock), getContext(), (ClientSpec) ParentComponent.clientSpec(this.component).get()), new AdStateSignalSource(LoggerFactory.provide(this.clock)),
                new ConsentSignalSource((BackgroundService) ParentComponent.backgroundService(this.component).get(), getContext(), FixedSet.single(AdapterNameFactory.provide())),
                new BannerSignalSource((BackgroundService) ParentComponent.backgroundService(this.component).get(), (InstallInfo) ParentComponent.installInfo(this.component).get(), (UsageInfo) ParentComponent.usageInfo(this.component).get(), (BannerConfig) ParentComponent.bannerConfig(this.component).get()),
                new ViewSignalSource(this.contextProvider.get(), BackgroundExecutorFactory.provide()),
                new SignalSource[]{VersionSignalSourceFactory.provide(FixedSet.single(AdapterNameFactory.provide())), new AppMeasurementSignalSource(BackgroundExecutorFactory.provide(), BundleFactory.provide(this.clock)), NetworkSignalSourceFactory.provide(getContext(), BackgroundExecutorFactory.provide()), CookieSignalSourceFactory.provide(getApplicationInfo(), this.packageInfo.get()),
                RenderSignalSourceFactory.provide(this.config), new LifecycleSignalSource(BackgroundExecutorFactory.provide(), LoggerFactory.provide(this.clock), ContextInfoFactory.provide(ParentComponent.contextModule(this.component))), new ShareSignalSource(BackgroundExecutorFactory.provide(), getContext()), new HttpSignalSource(this.userIdProvider.get(), BackgroundExecutorFactory.provide()),
                new TimeSignalSource(BackgroundExecutorFactory.provide(), getContext(), ContextInfoFactory.provide(ParentComponent.contextModule(this.component))), (SignalSource) ParentComponent.adConfig(this.component).get(), new StorageSignalSource(BackgroundExecutorFactory.provide(), getContext()),
                (SignalSource) ParentComponent.extraSignalSource(this.component).get(), new SettingsSignalSource(BackgroundExecutorFactory.provide()), new DeviceSignalSource((DeviceStatus) ParentComponent.deviceStatus(this.component).get(), BackgroundExecutorFactory.provide(), getContext()), new NetworkStatusSignalSource(BackgroundExecutorFactory.provide()),
                new PingSignalSource(BackgroundExecutorFactory.provide(), (DeviceInfo) ParentComponent.deviceInfo(this.component).get()), ConsentFetchSignalSourceFactory.provide(BackgroundExecutorFactory.provide(), (ClientSpec) ParentComponent.clientSpec(this.component).get()),
                new ReportingSignalSource(BackgroundExecutorFactory.provide(), (ScheduledExecutorService) ParentComponent.scheduledExecutor(this.component).get(), AdapterNameFactory.provide(), (ReportingConfig) ParentComponent.reportingConfig(this.component).get(), this.contextProvider.get(),
                LoggerFactory.provide(this.clock), this.rendererLimits.get()), OutputSignalSourceFactory.provide(BackgroundExecutorFactory.provide(), getContext()), MetricsSignalSourceFactory.provide(this.settings), FontSignalSourceFactory.provide(this.userAgent.get(), this.tokenProvider.get()),
                new DiagnosticsSignalSource(BackgroundExecutorFactory.provide(), (DiagnosticsConfig) ParentComponent.diagnosticsConfig(this.component).get(), LoggerFactory.provide(this.clock), AdapterNameFactory.provide())}))), BackgroundExecutorFactory.provide(),
                new NetworkDispatcher(FixedMap.single("Network", this.networkClient), BackgroundExecutorFactory.provide(),
                new TelemetrySink(((FixedSetBuilder) ((FixedSetBuilder) ((FixedSetBuilder) ((FixedSetBuilder) ((FixedSetBuilder) ((FixedSetBuilder) ((FixedSetBuilder) FixedSet.builder(7).add(EventLoggerInterceptorFactory.provide(this.eventBus, this.eventLogger.get())))
                .add((ListenerEntry<Interceptor>) this.interceptorSet.get())).add((ListenerEntry<Interceptor>) this.headerInterceptor.get())).add((ListenerEntry<Interceptor>) this.loggingInterceptor.get())).addAll(ExecutorInterceptorsFactory.provide(this.executor, this.settingsProvider.get(), BackgroundExecutorFactory.provide())))
                .addAll(HostInterceptorsFactory.provide(this.host))).add((ListenerEntry<Interceptor>) this.cookieInterceptor.get())).build())), this.executorService.get());
    }

    @Override
    public final RequestComponent newRequestComponent(RequestModule request, RequestCallbackModule callback) {
        // Both modules are checked before use, so a null argument stops the call before any
        // RuntimeRequestComponent is created.
        Checks.checkNotNull(request);
        Checks.checkNotNull(callback);
        // Passes this component as the parent and null as the fourth argument.
        return new RuntimeRequestComponent(this, request, callback, null);
    }
}
