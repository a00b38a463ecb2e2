// Stand-in for the ad runtime's value, module and listener types, written from the calls in ads/runtime/service/RuntimeComponent.java.
// Nothing here is taken from an ad SDK: providers hand out plain instances.
package ads.runtime.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import ads.api.client.internal.ClientSettings;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

// Plain values of the graph: each is an empty object.

class ClientConfig {
}

class Session {
}

class RequestFactory {
}

class RequestDefaults {
}

class CacheManager {
}

class UrlSource {
}

class StorageManager {
}

class AdIdSource {
}

class LoadTimer {
}

class SettingsSource {
}

class TypedSource {
}

class BidderSource {
}

class PendingCount {
}

class RequestHandler {
}

class LoadCounter {
}

class LoadProcessor {
}

class TickerSource {
}

class Ticker {
}

class PolicySet {
}

class LocationSource {
}

class Logger {
}

class Reporter {
}

class EventLogger {
}

class RendererLimits {
}

class SdkHolder {
}

class TagSource {
}

class EventSource {
}

class EventProcessor {
}

class CookieStore {
}

class TaskRunner {
}

class RequestSource {
}

class ModuleInfo {
}

class ResponseSource {
}

class ReportingSink {
}

class SdkInfo {
}

class LogDefaults {
}

class LogEmitter {
}

class AppOpenAd {
}

class NetworkMonitor {
}

class SignalsFactory {
}

class ComponentDefaults {
}

class PreferencesStore {
}

class TimeSource {
}

class SessionHolder {
}

class NetworkClient {
}

class FetchSource {
}

class UrlBuilder {
}

class FormatDispatcher {
}

class MapDispatcher {
}

class HostState {
}

class SettingHandlers {
}

class ClientSpec {
}

class VersionInfo {
}

class UrlConfig {
}

class ClockSource {
}

class SettingsStore {
}

class TaskScheduler {
}

class BackgroundService {
}

class InstallInfo {
}

class UsageInfo {
}

class BannerConfig {
}

class UserIdSource {
}

class DeviceStatus {
}

class DeviceInfo {
}

class ReportingConfig {
}

class DiagnosticsConfig {
}

class TagConfig {
}

class CookieConfig {
}

class CookieAccess {
}

class SdkDetails {
}

class LogConfig {
}

class RendererLogger {
}

class SignalsConfig {
}

class SignalsCache {
}

class ResponseParser {
}

class EventBusModule {
}

class LoaderSourceModule {
}

class TimerSourceModule {
}

class ExecutorModule {
}

class SchedulerModule {
}

class SessionStore {
}

class RuntimeConfig {
}

class RuntimeSettings {
}

class ConstructorMarker {
}

class RequestModule {
}

class RequestCallbackModule {
}

// Listener types named in listener entries: plain objects.

class AdEventListener {
}

class RenderListener {
}

class NetworkListener {
}

class Interceptor {
}

class SignalsCallback {
}

class AdCallback {
}

class DispatchListener {
}

class TickListener {
}

class EventHandler {
}

class ErrorHandler {
}

class ViewabilityListener {
}

class TouchListener {
}

class PairListener {
}

class ListListener {
}

class ListEntryListener {
}

// Values of the load pipeline.
enum SourceType {
    SIGNALS, RENDERER
}

class FutureResult<T> {
}

class ListenerEntry<T> {
    ListenerEntry(T listener, Executor executor) {
    }
}

class StateHolder {
    StateHolder(HostState hostState, Set<ListenerEntry<AdEventListener>> listeners) {
    }
}

class SignalCollector<T> {
    SignalCollector(Executor executor, Set<?> sources) {
    }
}

class AdRequestEnvironment {
    AdRequestEnvironment(LocationSource location, VersionInfo versionInfo, ApplicationInfo appInfo, String packageName, int sdkVersion, PackageInfo packageInfo, Provider<FutureResult<String>> versionName, ClientSettings settings, String userAgent, SignalCollector<Bundle> signals) {
    }
}

class ServerCallback {
    ServerCallback(StateHolder stateHolder, RendererRegistry<AppOpenAd> renderers) {
    }
}

class LoadPipeline<T> {
    LoadPipeline(ServerCallback serverCallback, AdRequestEnvironment environment, NetworkDispatcher dispatcher) {
    }
}

class RendererEntry<T> {
}

class RendererBridge extends RendererEntry<AppOpenAd> {
}

class RendererRegistry<T> {
    RendererRegistry(Map<String, RendererEntry<T>> renderers) {
    }
}

/** Hands out a plain renderer bridge, after reading the component, context, logger and log emitter it is given. */
class AppOpenRendererBridge implements Provider<RendererBridge> {
    private final Provider<?>[] inputs;

    AppOpenRendererBridge(Provider<BaseRuntimeComponent> component, Provider<Context> context, Provider<?> logger, Provider<LogEmitter> logEmitter) {
        this.inputs = new Provider<?>[]{component, context, logger, logEmitter};
    }

    @Override
    public RendererBridge get() {
        for (Provider<?> input : inputs) {
            input.get();
        }
        return new RendererBridge();
    }
}

class HttpAdSource {
    HttpAdSource(Context context, VersionInfo versionInfo, Logger logger, Executor executor) {
    }
}

class RequestContext {
    RequestContext(Context context) {
    }
}

class HttpInterceptor {
    HttpInterceptor(Executor executor, RequestContext context, Provider<SignalsFactory> signalsFactory) {
    }
}

class TelemetrySink {
    TelemetrySink(Set<?> interceptors) {
    }
}

class NetworkDispatcher {
    NetworkDispatcher(Map<String, ?> clients, Executor executor, TelemetrySink sink) {
    }
}

// Modules handed to the component.
class HostModule {
    private final HostState hostState = new HostState();

    HostState hostState() {
        return hostState;
    }
}

class ClockModule {
    private final Logger logger = new Logger();

    Logger logger() {
        return logger;
    }
}

class ContextModule {
    final Context context;
    final VersionInfo versionInfo = new VersionInfo();

    ContextModule(Context context) {
        this.context = context;
    }

    static Context provideContext(ContextModule module) {
        return module.context;
    }
}

/** The parent graph: one provider of a plain instance for each thing the runtime component asks of it. */
class ParentComponent {
    private final ContextModule contextModule;
    private final Provider<Context> appContext;
    private final Provider<VersionInfo> versionInfo;
    private final Provider<String> adUnitId;
    private final Provider<ClientSpec> clientSpec = InstanceProvider.from(new ClientSpec());
    private final Provider<UrlConfig> urlConfig = InstanceProvider.from(new UrlConfig());
    private final Provider<ClockSource> clockSource = InstanceProvider.from(new ClockSource());
    private final Provider<SettingsStore> settingsStore = InstanceProvider.from(new SettingsStore());
    private final Provider<Executor> directExecutor = InstanceProvider.from(Graph.DIRECT);
    private final Provider<TaskScheduler> scheduledTasks = InstanceProvider.from(new TaskScheduler());
    private final Provider<ScheduledExecutorService> scheduledExecutor = InstanceProvider.from(Executors.newSingleThreadScheduledExecutor());
    private final Provider<AdConfig> adConfig = InstanceProvider.from(new AdConfig());
    private final Provider<BackgroundService> backgroundService = InstanceProvider.from(new BackgroundService());
    private final Provider<InstallInfo> installInfo = InstanceProvider.from(new InstallInfo());
    private final Provider<UsageInfo> usageInfo = InstanceProvider.from(new UsageInfo());
    private final Provider<BannerConfig> bannerConfig = InstanceProvider.from(new BannerConfig());
    private final Provider<UserIdSource> userIdSource = InstanceProvider.from(new UserIdSource());
    private final Provider<DeviceStatus> deviceStatus = InstanceProvider.from(new DeviceStatus());
    private final Provider<DeviceInfo> deviceInfo = InstanceProvider.from(new DeviceInfo());
    private final Provider<ReportingConfig> reportingConfig = InstanceProvider.from(new ReportingConfig());
    private final Provider<DiagnosticsConfig> diagnosticsConfig = InstanceProvider.from(new DiagnosticsConfig());
    private final Provider<TagConfig> tagConfig = InstanceProvider.from(new TagConfig());
    private final Provider<CookieConfig> cookieConfig = InstanceProvider.from(new CookieConfig());
    private final Provider<CookieAccess> cookieManager = InstanceProvider.from(new CookieAccess());
    private final Provider<SdkDetails> sdkInfo = InstanceProvider.from(new SdkDetails());
    private final Provider<LogConfig> logConfig = InstanceProvider.from(new LogConfig());
    private final Provider<RendererLogger> rendererLogger = InstanceProvider.from(new RendererLogger());
    private final Provider<SignalsConfig> signalsConfig = InstanceProvider.from(new SignalsConfig());
    private final Provider<SignalsCache> signalsCache = InstanceProvider.from(new SignalsCache());
    private final Provider<Boolean> npaSetting = InstanceProvider.from(Boolean.FALSE);
    private final Provider<ResponseParser> responseParser = InstanceProvider.from(new ResponseParser());
    private final Provider<ExtraSignalSource> extraSignalSource = InstanceProvider.from(new ExtraSignalSource());

    ParentComponent(Context context, String adUnitId) {
        this.contextModule = new ContextModule(context);
        this.appContext = InstanceProvider.from(context);
        this.versionInfo = InstanceProvider.from(contextModule.versionInfo);
        this.adUnitId = InstanceProvider.from(adUnitId);
    }

    static ContextModule contextModule(ParentComponent c) { return c.contextModule; }
    static Provider<Context> appContext(ParentComponent c) { return c.appContext; }
    static Provider<VersionInfo> versionInfo(ParentComponent c) { return c.versionInfo; }
    static Provider<String> adUnitId(ParentComponent c) { return c.adUnitId; }
    static Provider<ClientSpec> clientSpec(ParentComponent c) { return c.clientSpec; }
    static Provider<UrlConfig> urlConfig(ParentComponent c) { return c.urlConfig; }
    static Provider<ClockSource> clockSource(ParentComponent c) { return c.clockSource; }
    static Provider<SettingsStore> settingsStore(ParentComponent c) { return c.settingsStore; }
    static Provider<Executor> settingsExecutor(ParentComponent c) { return c.directExecutor; }
    static Provider<Executor> cookieExecutor(ParentComponent c) { return c.directExecutor; }
    static Provider<Executor> signalsExecutor(ParentComponent c) { return c.directExecutor; }
    static Provider<TaskScheduler> scheduledTasks(ParentComponent c) { return c.scheduledTasks; }
    static Provider<ScheduledExecutorService> scheduledExecutor(ParentComponent c) { return c.scheduledExecutor; }
    static Provider<AdConfig> adConfig(ParentComponent c) { return c.adConfig; }
    static Provider<BackgroundService> backgroundService(ParentComponent c) { return c.backgroundService; }
    static Provider<InstallInfo> installInfo(ParentComponent c) { return c.installInfo; }
    static Provider<UsageInfo> usageInfo(ParentComponent c) { return c.usageInfo; }
    static Provider<BannerConfig> bannerConfig(ParentComponent c) { return c.bannerConfig; }
    static Provider<UserIdSource> userIdSource(ParentComponent c) { return c.userIdSource; }
    static Provider<DeviceStatus> deviceStatus(ParentComponent c) { return c.deviceStatus; }
    static Provider<DeviceInfo> deviceInfo(ParentComponent c) { return c.deviceInfo; }
    static Provider<ReportingConfig> reportingConfig(ParentComponent c) { return c.reportingConfig; }
    static Provider<DiagnosticsConfig> diagnosticsConfig(ParentComponent c) { return c.diagnosticsConfig; }
    static Provider<TagConfig> tagConfig(ParentComponent c) { return c.tagConfig; }
    static Provider<CookieConfig> cookieConfig(ParentComponent c) { return c.cookieConfig; }
    static Provider<CookieAccess> cookieManager(ParentComponent c) { return c.cookieManager; }
    static Provider<SdkDetails> sdkInfo(ParentComponent c) { return c.sdkInfo; }
    static Provider<LogConfig> logConfig(ParentComponent c) { return c.logConfig; }
    static Provider<RendererLogger> rendererLogger(ParentComponent c) { return c.rendererLogger; }
    static Provider<SignalsConfig> signalsConfig(ParentComponent c) { return c.signalsConfig; }
    static Provider<SignalsCache> signalsCache(ParentComponent c) { return c.signalsCache; }
    static Provider<Boolean> npaSetting(ParentComponent c) { return c.npaSetting; }
    static Provider<ResponseParser> responseParser(ParentComponent c) { return c.responseParser; }
    static Provider<ExtraSignalSource> extraSignalSource(ParentComponent c) { return c.extraSignalSource; }
}

/** What a runtime component serves; RuntimeComponent fills it from its provider graph. */
abstract class BaseRuntimeComponent {
    abstract StateHolder stateHolder();

    abstract Logger logger();

    abstract HostState hostState();

    abstract LoadPipeline<AppOpenAd> loadPipeline();

    abstract RequestComponent newRequestComponent(RequestModule request, RequestCallbackModule callback);
}

class RequestComponent {
}

class RuntimeRequestComponent extends RequestComponent {
    RuntimeRequestComponent(RuntimeComponent parent, RequestModule request, RequestCallbackModule callback, ConstructorMarker marker) {
    }
}
