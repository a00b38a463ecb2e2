// Stand-in for the ad runtime's factories (each *Factory: create() gives a provider, provide() one instance), written from the calls in ads/runtime/service/RuntimeComponent.java.
// Nothing here is taken from an ad SDK: providers hand out plain instances.
package ads.runtime.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import ads.api.client.base.KeyListener;
import ads.api.client.internal.ClientSettings;
import ads.api.events.FormatListener;
import ads.api.map.MapListener;
import ads.api.value.ValueListener;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

class ApplicationContextFactory {
    static Provider<Context> create(SchedulerModule scheduler, Provider<Context> appContext) {
        return appContext;
    }
}

class ClientConfigFactory {
    static Provider<ClientConfig> create(SchedulerModule scheduler, Provider<?> clientSpec) {
        return Graph.plain(ClientConfig::new, clientSpec);
    }
}

class SessionFactory {
    static Provider<Session> create(Provider<?> context, Provider<?> clientConfig) {
        return Graph.plain(Session::new, context, clientConfig);
    }
}

class SignalsListenerFactory {
    static Provider<ListenerEntry<AdEventListener>> create(LoaderSourceModule module, Provider<?> session) {
        return Graph.entry(AdEventListener::new, Graph.DIRECT_PROVIDER, session);
    }
}

class PackageNameFactory {
    static Provider<String> create(Provider<Context> context) {
        return () -> provide(context.get());
    }

    static String provide(Context context) {
        return context.getPackageName();
    }
}

class UserAgentFactory {
    static Provider<String> create() {
        return () -> System.getProperty("http.agent", "");
    }
}

class RequestFactoryFactory {
    static Provider<RequestFactory> create(Provider<?> context, Provider<?> packageName, Provider<?> versionInfo, Provider<?> defaults, Provider<?> userAgent) {
        return Graph.plain(RequestFactory::new, context, packageName, versionInfo, defaults, userAgent);
    }
}

class RequestDefaultsFactory {
    static Provider<RequestDefaults> create() {
        return Graph.plain(RequestDefaults::new);
    }
}

class CacheManagerFactory {
    static Provider<CacheManager> create(Provider<?> requestFactory, Provider<?> config) {
        return Graph.plain(CacheManager::new, requestFactory, config);
    }
}

class CacheListenerFactory {
    static Provider<ListenerEntry<AdEventListener>> create(Provider<?> cache, Provider<Executor> executor) {
        return Graph.entry(AdEventListener::new, executor, cache);
    }
}

class UrlSourceFactory {
    static Provider<UrlSource> create(Provider<?> urlConfig, Provider<?> clientConfig) {
        return Graph.plain(UrlSource::new, urlConfig, clientConfig);
    }
}

class StorageManagerFactory {
    static Provider<StorageManager> create(Provider<?> urlSource, Provider<?> urlConfig) {
        return Graph.plain(StorageManager::new, urlSource, urlConfig);
    }
}

class AdIdSourceFactory {
    static Provider<AdIdSource> create(Provider<?> userAgent) {
        return Graph.plain(AdIdSource::new, userAgent);
    }
}

class LoadTimerFactory {
    static Provider<LoadTimer> create(Provider<?> adIdSource, Provider<?> clockSource, Provider<?> clientConfig) {
        return Graph.plain(LoadTimer::new, adIdSource, clockSource, clientConfig);
    }
}

class LoaderListenerFactory {
    static Provider<ListenerEntry<AdEventListener>> create(Provider<?> storage, Provider<Executor> executor, Provider<?> timer) {
        return Graph.entry(AdEventListener::new, executor, storage, timer);
    }
}

class SettingsSourceFactory {
    static Provider<SettingsSource> create(Provider<?> store, Provider<?> executor) {
        return Graph.plain(SettingsSource::new, store, executor);
    }
}

class ExecutorListenersFactory {
    static Provider<Set<ListenerEntry<AdEventListener>>> create(ExecutorModule module, Provider<?> settings, Provider<Executor> executor) {
        return Graph.set(settings, executor);
    }
}

class LifecycleListenersFactory {
    static Provider<Set<ListenerEntry<AdEventListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class SignalsSourceFactory {
    static Provider<TypedSource> create() {
        return Graph.plain(TypedSource::new);
    }
}

class RendererSourceFactory {
    static Provider<TypedSource> create() {
        return Graph.plain(TypedSource::new);
    }
}

class BidderSourceFactory {
    static Provider<BidderSource> create(Provider<?> requestFactory, Provider<?> sourcesByType) {
        return Graph.plain(BidderSource::new, requestFactory, sourcesByType);
    }
}

class AdapterListenerFactory {
    static Provider<Set<ListenerEntry<RenderListener>>> create(Provider<Executor> executor, Provider<?> bidderSource) {
        return Graph.set(executor, bidderSource);
    }
}

class PendingCountFactory {
    static Provider<PendingCount> create() {
        return Graph.plain(PendingCount::new);
    }
}

class RequestHandlerFactory {
    static Provider<RequestHandler> create(Provider<?> urlSource, Provider<?> pendingCount, Provider<?> tasks) {
        return Graph.plain(RequestHandler::new, urlSource, pendingCount, tasks);
    }
}

class LoadCounterFactory {
    static Provider<LoadCounter> create() {
        return Graph.plain(LoadCounter::new);
    }
}

class LoadProcessorFactory {
    static Provider<LoadProcessor> create(Provider<?> loadCounter, Provider<?> adIdSource) {
        return Graph.plain(LoadProcessor::new, loadCounter, adIdSource);
    }
}

class RendererListenerFactory {
    static Provider<ListenerEntry<RenderListener>> create(Provider<?> requestHandler, Provider<Executor> executor, Provider<?> loadProcessor) {
        return Graph.entry(RenderListener::new, executor, requestHandler, loadProcessor);
    }
}

class RenderersFactory {
    static Provider<Set<ListenerEntry<RenderListener>>> create(ExecutorModule module, Provider<?> settings, Provider<Executor> executor) {
        return Graph.set(settings, executor);
    }
}

class TickerSourceFactory {
    static Provider<TickerSource> create() {
        return Graph.plain(TickerSource::new);
    }
}

class TickerFactory {
    static Provider<Ticker> create(Provider<?> tickerSource) {
        return Graph.plain(Ticker::new, tickerSource);
    }
}

class RenderPolicyFactory {
    static Provider<ListenerEntry<RenderListener>> create(Provider<?> ticker, Provider<Executor> executor) {
        return Graph.entry(RenderListener::new, executor, ticker);
    }
}

class PolicySetFactory {
    static Provider<PolicySet> create(Provider<?> renderPolicies) {
        return Graph.plain(PolicySet::new, renderPolicies);
    }
}

class LocationSourceFactory {
    static Provider<LocationSource> create(Provider<?> executor, Provider<?> scheduler, Provider<?> policySet) {
        return Graph.plain(LocationSource::new, executor, scheduler, policySet);
    }
}

class ContextFactory {
    static Provider<Context> create(ClockModule clock, Provider<Context> applicationContext) {
        return applicationContext;
    }
}

class AppInfoFactory {
    static Provider<ApplicationInfo> create(Provider<Context> context) {
        return () -> provide(context.get());
    }

    static ApplicationInfo provide(Context context) {
        return context.getApplicationInfo();
    }
}

class PackageInfoFactory {
    static Provider<PackageInfo> create(Provider<?> context, Provider<?> appInfo) {
        return Graph.plain(PackageInfo::new, context, appInfo);
    }
}

class VersionNameFactory {
    static Provider<FutureResult<String>> create(Provider<?> location, Provider<?> context) {
        return Graph.plain(FutureResult::new, location, context);
    }
}

class MainExecutorFactory {
    static Provider<ClientSettings> create(SchedulerModule scheduler, Provider<ClientSpec> clientSpec) {
        return () -> provide(scheduler, clientSpec.get());
    }

    static ClientSettings provide(SchedulerModule scheduler, ClientSpec clientSpec) {
        return new ClientSettings();
    }
}

class LoggerFactory {
    static Provider<Logger> create(ClockModule clock) {
        return () -> provide(clock);
    }

    static Logger provide(ClockModule clock) {
        return clock.logger();
    }
}

class ReporterFactory {
    static Provider<Reporter> create(Provider<?> tasks, Provider<?> clientConfig, Provider<?> logger) {
        return Graph.plain(Reporter::new, tasks, clientConfig, logger);
    }
}

class EventLoggerFactory {
    static Provider<EventLogger> create(Provider<?> tasks, Provider<?> reporter) {
        return Graph.plain(EventLogger::new, tasks, reporter);
    }
}

class PublisherIdFactory {
    static Provider<String> create(ClockModule clock, Provider<EventLogger> eventLogger) {
        return () -> provide(clock, eventLogger.get());
    }

    static String provide(ClockModule clock, EventLogger eventLogger) {
        return "";
    }
}

class AdRequestSignalSourceFactory {
    static Provider<AdRequestSignalSource> create(Provider<String> publisherId, Provider<String> adUnitId, Provider<EventLogger> eventLogger, Provider<Session> session, Provider<Logger> logger) {
        return () -> new AdRequestSignalSource(publisherId.get(), adUnitId.get(), eventLogger.get(), session.get(), logger.get());
    }
}

class AdLoaderSignalSourceFactory {
    static Provider<AdLoaderSignalSource> create(Provider<AdConfig> adConfig, Provider<Logger> logger, Provider<Context> context, Provider<ClientSpec> clientSpec) {
        return () -> new AdLoaderSignalSource(adConfig.get(), logger.get(), context.get(), clientSpec.get());
    }
}

class AdStateSignalSourceFactory {
    static Provider<AdStateSignalSource> create(Provider<Logger> logger) {
        return () -> new AdStateSignalSource(logger.get());
    }
}

class AdapterNameFactory {
    static Provider<String> create() {
        return () -> provide();
    }

    static String provide() {
        return AppOpenRendererBridge.class.getSimpleName();
    }
}

class ConsentSignalSourceFactory {
    static Provider<ConsentSignalSource> create(Provider<BackgroundService> service, Provider<Context> context, Provider<Set<String>> adapterNames) {
        return () -> new ConsentSignalSource(service.get(), context.get(), adapterNames.get());
    }
}

class BannerSignalSourceFactory {
    static Provider<BannerSignalSource> create(Provider<BackgroundService> service, Provider<InstallInfo> installInfo, Provider<UsageInfo> usageInfo, Provider<BannerConfig> bannerConfig) {
        return () -> new BannerSignalSource(service.get(), installInfo.get(), usageInfo.get(), bannerConfig.get());
    }
}

class ViewSignalSourceFactory {
    static Provider<ViewSignalSource> create(Provider<Context> context, Provider<ExecutorService> executor) {
        return () -> new ViewSignalSource(context.get(), executor.get());
    }
}

class VersionSignalSourceFactory {
    static Provider<VersionSignalSource> create(Provider<Set<String>> adapterNames) {
        return () -> provide(adapterNames.get());
    }

    static VersionSignalSource provide(Set<String> adapterNames) {
        return new VersionSignalSource(adapterNames);
    }
}

class BundleFactory {
    static Provider<Bundle> create(ClockModule clock) {
        return () -> provide(clock);
    }

    static Bundle provide(ClockModule clock) {
        return new Bundle();
    }
}

class AppMeasurementSignalSourceFactory {
    static Provider<AppMeasurementSignalSource> create(Provider<ExecutorService> executor, Provider<Bundle> bundle) {
        return () -> new AppMeasurementSignalSource(executor.get(), bundle.get());
    }
}

class NetworkSignalSourceFactory {
    static Provider<NetworkSignalSource> create(Provider<Context> context, Provider<ExecutorService> executor) {
        return () -> provide(context.get(), executor.get());
    }

    static NetworkSignalSource provide(Context context, Executor executor) {
        return new NetworkSignalSource(context, executor);
    }
}

class CookieSignalSourceFactory {
    static Provider<CookieSignalSource> create(Provider<ApplicationInfo> appInfo, Provider<PackageInfo> packageInfo) {
        return () -> provide(appInfo.get(), packageInfo.get());
    }

    static CookieSignalSource provide(ApplicationInfo appInfo, PackageInfo packageInfo) {
        return new CookieSignalSource(appInfo, packageInfo);
    }
}

class RenderSignalSourceFactory {
    static Provider<RenderSignalSource> create(Provider<RuntimeConfig> config) {
        return () -> provide(config.get());
    }

    static RenderSignalSource provide(RuntimeConfig config) {
        return new RenderSignalSource(config);
    }
}

class LifecycleSignalSourceFactory {
    static Provider<LifecycleSignalSource> create(Provider<ExecutorService> executor, Provider<Logger> logger, Provider<VersionInfo> versionInfo) {
        return () -> new LifecycleSignalSource(executor.get(), logger.get(), versionInfo.get());
    }
}

class ShareSignalSourceFactory {
    static Provider<ShareSignalSource> create(Provider<ExecutorService> executor, Provider<Context> context) {
        return () -> new ShareSignalSource(executor.get(), context.get());
    }
}

class UserIdFactory {
    static Provider<FutureResult<String>> create(Provider<?> userIdSource, Provider<?> context, Provider<?> executor) {
        return Graph.plain(FutureResult::new, userIdSource, context, executor);
    }
}

class HttpSignalSourceFactory {
    static Provider<HttpSignalSource> create(Provider<FutureResult<String>> userId, Provider<Executor> executor) {
        return () -> new HttpSignalSource(userId.get(), executor.get());
    }
}

class TimeSignalSourceFactory {
    static Provider<TimeSignalSource> create(Provider<ExecutorService> executor, Provider<Context> context, Provider<VersionInfo> versionInfo) {
        return () -> new TimeSignalSource(executor.get(), context.get(), versionInfo.get());
    }
}

class StorageSignalSourceFactory {
    static Provider<StorageSignalSource> create(Provider<ExecutorService> executor, Provider<Context> context) {
        return () -> new StorageSignalSource(executor.get(), context.get());
    }
}

class SettingsSignalSourceFactory {
    static Provider<SettingsSignalSource> create(Provider<ExecutorService> executor) {
        return () -> new SettingsSignalSource(executor.get());
    }
}

class DeviceSignalSourceFactory {
    static Provider<DeviceSignalSource> create(Provider<DeviceStatus> deviceStatus, Provider<ExecutorService> executor, Provider<Context> context) {
        return () -> new DeviceSignalSource(deviceStatus.get(), executor.get(), context.get());
    }
}

class NetworkStatusSignalSourceFactory {
    static Provider<NetworkStatusSignalSource> create(Provider<ExecutorService> executor) {
        return () -> new NetworkStatusSignalSource(executor.get());
    }
}

class PingSignalSourceFactory {
    static Provider<PingSignalSource> create(Provider<ExecutorService> executor, Provider<DeviceInfo> deviceInfo) {
        return () -> new PingSignalSource(executor.get(), deviceInfo.get());
    }
}

class ConsentFetchSignalSourceFactory {
    static Provider<ConsentFetchSignalSource> create(Provider<Executor> executor, Provider<ClientSpec> clientSpec) {
        return () -> provide(executor.get(), clientSpec.get());
    }

    static ConsentFetchSignalSource provide(Executor executor, ClientSpec clientSpec) {
        return new ConsentFetchSignalSource(executor, clientSpec);
    }
}

class RendererLimitsFactory {
    static Provider<RendererLimits> create(Provider<?> installInfo) {
        return Graph.plain(RendererLimits::new, installInfo);
    }
}

class ReportingSignalSourceFactory {
    static Provider<ReportingSignalSource> create(Provider<ExecutorService> executor, Provider<ScheduledExecutorService> scheduler, Provider<String> adapterName, Provider<ReportingConfig> config, Provider<Context> context, Provider<Logger> logger, Provider<RendererLimits> limits) {
        return () -> new ReportingSignalSource(executor.get(), scheduler.get(), adapterName.get(), config.get(), context.get(), logger.get(), limits.get());
    }
}

class OutputSignalSourceFactory {
    static Provider<OutputSignalSource> create(Provider<ExecutorService> executor, Provider<Context> context) {
        return () -> provide(executor.get(), context.get());
    }

    static OutputSignalSource provide(Executor executor, Context context) {
        return new OutputSignalSource(executor, context);
    }
}

class MetricsSignalSourceFactory {
    static Provider<MetricsSignalSource> create(Provider<RuntimeSettings> settings) {
        return () -> provide(settings.get());
    }

    static MetricsSignalSource provide(RuntimeSettings settings) {
        return new MetricsSignalSource(settings);
    }
}

class TokenFactory {
    static Provider<String> create() {
        return () -> UUID.randomUUID().toString();
    }
}

class FontSignalSourceFactory {
    static Provider<FontSignalSource> create(Provider<String> userAgent, Provider<String> token) {
        return () -> provide(userAgent.get(), token.get());
    }

    static FontSignalSource provide(String userAgent, String token) {
        return new FontSignalSource(userAgent, token);
    }
}

class DiagnosticsSignalSourceFactory {
    static Provider<DiagnosticsSignalSource> create(Provider<ExecutorService> executor, Provider<DiagnosticsConfig> config, Provider<Logger> logger, Provider<String> adapterName) {
        return () -> new DiagnosticsSignalSource(executor.get(), config.get(), logger.get(), adapterName.get());
    }
}

class SignalCollectorFactory {
    static Provider<SignalCollector<Bundle>> create(Provider<Executor> executor, Provider<? extends Set<?>> sources) {
        return () -> provide(executor.get(), sources.get());
    }

    static SignalCollector<Bundle> provide(Executor executor, Set<?> sources) {
        return new SignalCollector<>(executor, sources);
    }
}

class AdRequestEnvironmentFactory {
    static Provider<AdRequestEnvironment> create(Provider<LocationSource> location, Provider<VersionInfo> versionInfo, Provider<ApplicationInfo> appInfo, Provider<String> packageName, Provider<Integer> sdkVersion, Provider<PackageInfo> packageInfo, Provider<FutureResult<String>> versionName, Provider<ClientSettings> settings, Provider<String> userAgent, Provider<SignalCollector<Bundle>> signals) {
        return () -> new AdRequestEnvironment(location.get(), versionInfo.get(), appInfo.get(), packageName.get(), sdkVersion.get(), packageInfo.get(), versionName, settings.get(), userAgent.get(), signals.get());
    }
}

class SdkVersionFactory {
    static Provider<Integer> create() {
        return () -> provide();
    }

    static int provide() {
        return Build.VERSION.SDK_INT;
    }
}

class SdkHolderFactory {
    static Provider<SdkHolder> create(Provider<?> context) {
        return Graph.plain(SdkHolder::new, context);
    }
}

class TagSourceFactory {
    static Provider<TagSource> create(Provider<?> sdkHolder, Provider<?> tagConfig) {
        return Graph.plain(TagSource::new, sdkHolder, tagConfig);
    }
}

class EventSourceFactory {
    static Provider<EventSource> create(Provider<?> context, Provider<?> environment, Provider<?> tickerSource, Provider<?> tagSource, Provider<?> settings) {
        return Graph.plain(EventSource::new, context, environment, tickerSource, tagSource, settings);
    }
}

class EventProcessorFactory {
    static Provider<EventProcessor> create(Provider<?> eventSource, Provider<?> settings) {
        return Graph.plain(EventProcessor::new, eventSource, settings);
    }
}

class EventListenerFactory {
    static Provider<ListenerEntry<AdEventListener>> create(Provider<?> eventProcessor, Provider<Executor> executor) {
        return Graph.entry(AdEventListener::new, executor, eventProcessor);
    }
}

class StateHolderFactory {
    static Provider<StateHolder> create(HostModule host, Provider<Set<ListenerEntry<AdEventListener>>> listeners) {
        return () -> new StateHolder(host.hostState(), listeners.get());
    }
}

class UrlOptOutSettingHandlerFactory {
    static Provider<UrlOptOutSettingHandler> create(Provider<?> settings) {
        return Graph.plain(UrlOptOutSettingHandler::new, settings);
    }
}

class CookieStoreFactory {
    static Provider<CookieStore> create(Provider<?> config, Provider<?> cookies, Provider<?> executor, Provider<?> clockSource) {
        return Graph.plain(CookieStore::new, config, cookies, executor, clockSource);
    }
}

class TaskRunnerFactory {
    static Provider<TaskRunner> create() {
        return Graph.plain(TaskRunner::new);
    }
}

class RequestSourceFactory {
    static Provider<RequestSource> create(HostModule host, Provider<?> tasks, Provider<?> cookieStore, Provider<?> taskRunner) {
        return Graph.plain(RequestSource::new, tasks, cookieStore, taskRunner);
    }
}

class ModuleInfoFactory {
    static Provider<ModuleInfo> create(ClockModule clock) {
        return Graph.plain(ModuleInfo::new);
    }
}

class ResponseSourceFactory {
    static Provider<ResponseSource> create(Provider<?> requestSource, Provider<?> versionInfo, Provider<?> publisherId, Provider<?> adUnitId, Provider<?> context, Provider<?> moduleInfo, Provider<?> tasks, Provider<?> userIdSource) {
        return Graph.plain(ResponseSource::new, requestSource, versionInfo, publisherId, adUnitId, context, moduleInfo, tasks, userIdSource);
    }
}

class ReportingSinkFactory {
    static Provider<ReportingSink> create() {
        return Graph.plain(ReportingSink::new);
    }
}

class SdkInfoFactory {
    static Provider<SdkInfo> create(Provider<?> details) {
        return Graph.plain(SdkInfo::new, details);
    }
}

class LogDefaultsFactory {
    static Provider<LogDefaults> create() {
        return Graph.plain(LogDefaults::new);
    }
}

class LogEmitterFactory {
    static Provider<LogEmitter> create(Provider<?> defaults, Provider<?> context, Provider<?> userIdSource, Provider<?> sink, Provider<?> versionInfo, Provider<?> logConfig, Provider<?> requestFactory, Provider<?> sdkInfo) {
        return Graph.plain(LogEmitter::new, defaults, context, userIdSource, sink, versionInfo, logConfig, requestFactory, sdkInfo);
    }
}

class RendererRegistryFactory {
    static Provider<RendererRegistry<AppOpenAd>> create(Provider<Map<String, RendererEntry<AppOpenAd>>> renderers) {
        return () -> new RendererRegistry<>(renderers.get());
    }
}

class NetworkListenerFactory {
    static Provider<ListenerEntry<NetworkListener>> create(Provider<?> cache, Provider<Executor> executor) {
        return Graph.entry(NetworkListener::new, executor, cache);
    }
}

class NetworkMonitorFactory {
    static Provider<NetworkMonitor> create(Provider<?> listeners) {
        return Graph.plain(NetworkMonitor::new, listeners);
    }
}

class SignalsFactoryProvider {
    static Provider<SignalsFactory> create(Provider<?> context, Provider<?> logger, Provider<?> defaults, Provider<?> config, Provider<?> cache, Provider<?> executor) {
        return Graph.plain(SignalsFactory::new, context, logger, defaults, config, cache, executor);
    }
}

class ComponentDefaultsFactory {
    static Provider<ComponentDefaults> create() {
        return Graph.plain(ComponentDefaults::new);
    }
}

class PreferencesStoreFactory {
    static Provider<PreferencesStore> create(Provider<?> context) {
        return Graph.plain(PreferencesStore::new, context);
    }
}

class TimeSourceFactory {
    static Provider<TimeSource> create() {
        return Graph.plain(TimeSource::new);
    }
}

class SessionHolderFactory {
    static Provider<SessionHolder> create(Provider<?> timeSource, Provider<?> executor, Provider<?> preferences, Provider<?> signalsFactory) {
        return Graph.plain(SessionHolder::new, timeSource, executor, preferences, signalsFactory);
    }
}

class NetworkClientFactory {
    static Provider<NetworkClient> create(Provider<?> logger, Provider<?> sessionHolder, Provider<?> executor, Provider<?> scheduler, Provider<?> tickerSource) {
        return Graph.plain(NetworkClient::new, logger, sessionHolder, executor, scheduler, tickerSource);
    }
}

class CacheInterceptorFactory {
    static Provider<ListenerEntry<Interceptor>> create(Provider<?> cache, Provider<Executor> executor) {
        return Graph.entry(Interceptor::new, executor, cache);
    }
}

class FetchSourceFactory {
    static Provider<FetchSource> create(Provider<?> context, Provider<?> logger, Provider<?> versionInfo, Provider<?> settings, Provider<?> usageInfo) {
        return Graph.plain(FetchSource::new, context, logger, versionInfo, settings, usageInfo);
    }
}

class HeaderInterceptorFactory {
    static Provider<ListenerEntry<Interceptor>> create(TimerSourceModule module, Provider<?> fetchSource) {
        return Graph.entry(Interceptor::new, Graph.DIRECT_PROVIDER, fetchSource);
    }
}

class LoggingInterceptorFactory {
    static Provider<ListenerEntry<Interceptor>> create(Provider<?> storage, Provider<Executor> executor, Provider<?> timer) {
        return Graph.entry(Interceptor::new, executor, storage, timer);
    }
}

class UrlBuilderFactory {
    static Provider<UrlBuilder> create(Provider<?> context, Provider<?> deviceStatus) {
        return Graph.plain(UrlBuilder::new, context, deviceStatus);
    }
}

class CookieInterceptorFactory {
    static Provider<ListenerEntry<Interceptor>> create(Provider<?> urlBuilder, Provider<Executor> executor) {
        return Graph.entry(Interceptor::new, executor, urlBuilder);
    }
}

class SignalsSetFactory {
    static Provider<Set<ListenerEntry<SignalsCallback>>> create(ExecutorModule module, Provider<?> settings, Provider<Executor> executor) {
        return Graph.set(settings, executor);
    }
}

class CallbackSetFactory {
    static Provider<Set<ListenerEntry<AdCallback>>> create(ExecutorModule module, Provider<?> settings, Provider<Executor> executor) {
        return Graph.set(settings, executor);
    }
}

class DispatchSetFactory {
    static Provider<Set<ListenerEntry<DispatchListener>>> create(ExecutorModule module, Provider<?> settings, Provider<Executor> executor) {
        return Graph.set(settings, executor);
    }
}

class TickSetFactory {
    static Provider<Set<ListenerEntry<TickListener>>> create(ExecutorModule module, Provider<?> settings, Provider<Executor> executor) {
        return Graph.set(settings, executor);
    }
}

class ViewabilitySetFactory {
    static Provider<Set<ListenerEntry<ViewabilityListener>>> create(ExecutorModule module, Provider<?> settings, Provider<Executor> executor) {
        return Graph.set(settings, executor);
    }
}

class FormatSetFactory {
    static Provider<Set<ListenerEntry<FormatListener>>> create(ExecutorModule module, Provider<?> settings, Provider<Executor> executor) {
        return Graph.set(settings, executor);
    }
}

class SignalsSetSourceFactory {
    static Provider<Set<ListenerEntry<SignalsCallback>>> create(HostModule host) {
        return Graph.set();
    }
}

class CallbackListenersFactory {
    static Provider<Set<ListenerEntry<AdCallback>>> create(HostModule host) {
        return Graph.set();
    }
}

class DispatchListenersFactory {
    static Provider<Set<ListenerEntry<DispatchListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class TickListenersFactory {
    static Provider<Set<ListenerEntry<TickListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class EventHandlersFactory {
    static Provider<Set<ListenerEntry<EventHandler>>> create(HostModule host) {
        return Graph.set();
    }
}

class ErrorHandlersFactory {
    static Provider<Set<ListenerEntry<ErrorHandler>>> create(HostModule host) {
        return Graph.set();
    }
}

class ImpressionSetFactory {
    static Provider<Set<ListenerEntry<ViewabilityListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class ClickSetFactory {
    static Provider<Set<ListenerEntry<ViewabilityListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class TouchSetFactory {
    static Provider<Set<ListenerEntry<TouchListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class FormatListenersFactory {
    static Provider<Set<ListenerEntry<FormatListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class KeySetFactory {
    static Provider<Set<ListenerEntry<KeyListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class ValueSetFactory {
    static Provider<Set<ListenerEntry<ValueListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class PairSetFactory {
    static Provider<Set<ListenerEntry<PairListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class MapSetFactory {
    static Provider<Set<ListenerEntry<MapListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class ListSetFactory {
    static Provider<Set<ListenerEntry<ListListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class ListProviderFactory {
    static Provider<Set<ListenerEntry<ListEntryListener>>> create(HostModule host) {
        return Graph.set();
    }
}

class CallbackProviderFactory {
    static Provider<ListenerEntry<AdCallback>> create(EventBusModule module, Provider<?> eventLogger) {
        return Graph.entry(AdCallback::new, Graph.DIRECT_PROVIDER, eventLogger);
    }
}

class DispatchProviderFactory {
    static Provider<ListenerEntry<DispatchListener>> create(EventBusModule module, Provider<?> eventLogger) {
        return Graph.entry(DispatchListener::new, Graph.DIRECT_PROVIDER, eventLogger);
    }
}

class TickProviderFactory {
    static Provider<ListenerEntry<TickListener>> create(EventBusModule module, Provider<?> eventLogger) {
        return Graph.entry(TickListener::new, Graph.DIRECT_PROVIDER, eventLogger);
    }
}

class ViewabilityProviderFactory {
    static Provider<ListenerEntry<ViewabilityListener>> create(EventBusModule module, Provider<?> eventLogger) {
        return Graph.entry(ViewabilityListener::new, Graph.DIRECT_PROVIDER, eventLogger);
    }
}

class DispatchListenerFactory {
    static Provider<ListenerEntry<DispatchListener>> create(Provider<?> cache, Provider<Executor> executor) {
        return Graph.entry(DispatchListener::new, executor, cache);
    }
}

class TickListenerFactory {
    static Provider<ListenerEntry<TickListener>> create(Provider<?> cache, Provider<Executor> executor) {
        return Graph.entry(TickListener::new, executor, cache);
    }
}

class ViewabilityListenerFactory {
    static Provider<ListenerEntry<ViewabilityListener>> create(Provider<?> cache, Provider<Executor> executor) {
        return Graph.entry(ViewabilityListener::new, executor, cache);
    }
}

class ViewabilityTimerFactory {
    static Provider<ListenerEntry<ViewabilityListener>> create(Provider<?> storage, Provider<Executor> executor, Provider<?> timer) {
        return Graph.entry(ViewabilityListener::new, executor, storage, timer);
    }
}

class TouchProviderFactory {
    static Provider<ListenerEntry<ViewabilityListener>> create(Provider<?> eventProcessor, Provider<Executor> executor) {
        return Graph.entry(ViewabilityListener::new, executor, eventProcessor);
    }
}

class FormatDispatcherFactory {
    static Provider<FormatDispatcher> create(Provider<?> listeners) {
        return Graph.plain(FormatDispatcher::new, listeners);
    }
}

class MapDispatcherFactory {
    static Provider<MapDispatcher> create(Provider<?> listeners) {
        return Graph.plain(MapDispatcher::new, listeners);
    }
}

class EventLoggerInterceptorFactory {
    static ListenerEntry<Interceptor> provide(EventBusModule module, EventLogger eventLogger) {
        return new ListenerEntry<>(new Interceptor(), Graph.DIRECT);
    }
}

class ExecutorInterceptorsFactory {
    static Set<ListenerEntry<Interceptor>> provide(ExecutorModule module, SettingsSource settings, Executor executor) {
        return new LinkedHashSet<>();
    }
}

class HostInterceptorsFactory {
    static Set<ListenerEntry<Interceptor>> provide(HostModule host) {
        return new LinkedHashSet<>();
    }
}

class BackgroundExecutorFactory {
    static Provider<ExecutorService> create() {
        return () -> provide();
    }

    static ExecutorService provide() {
        return Graph.background();
    }
}

class ContextInfoFactory {
    static VersionInfo provide(ContextModule module) {
        return module.versionInfo;
    }
}

class SettingHandlersFactory {
    static SettingHandlers create(Map<String, SettingHandler> single, Map<String, SettingHandler> handlers) {
        return new SettingHandlers();
    }
}

class ServerCallbackFactory {
    static ServerCallback create(LocationSource location, RequestSource requestSource, StateHolder stateHolder, ResponseSource responseSource, ResponseParser parser, RendererRegistry<AppOpenAd> renderers, Executor executor, ScheduledExecutorService scheduler, TaskRunner taskRunner) {
        return new ServerCallback(stateHolder, renderers);
    }
}

class LoadPipelineFactory {
    static LoadPipeline<AppOpenAd> create(HttpAdSource adSource, Logger logger, LocationSource location, SettingHandlers settingHandlers, ServerCallback serverCallback, NetworkMonitor networkMonitor, SessionStore sessionStore, HttpInterceptor interceptor, AdRequestEnvironment environment, Executor executor, NetworkDispatcher dispatcher, TaskRunner taskRunner) {
        return new LoadPipeline<>(serverCallback, environment, dispatcher);
    }
}
