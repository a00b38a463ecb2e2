// Stand-in for the ad runtime's signal sources and setting handlers, written from the calls in ads/runtime/service/RuntimeComponent.java.
// Nothing here is taken from an ad SDK: providers hand out plain instances.
package ads.runtime.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import ads.api.client.internal.ClientSettings;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

abstract class SignalSource<T> {
}

class Signal<T> {
}

class AdRequestSignalSource extends SignalSource<Signal<Bundle>> {
    AdRequestSignalSource(String publisherId, String adUnitId, EventLogger eventLogger, Session session, Logger logger) {
    }
}

class AdLoaderSignalSource extends SignalSource<Signal<Bundle>> {
    AdLoaderSignalSource(AdConfig adConfig, Logger logger, Context context, ClientSpec clientSpec) {
    }
}

class AdStateSignalSource extends SignalSource<Signal<Bundle>> {
    AdStateSignalSource(Logger logger) {
    }
}

class ConsentSignalSource extends SignalSource<Signal<Bundle>> {
    ConsentSignalSource(BackgroundService service, Context context, Set<String> adapterNames) {
    }
}

class BannerSignalSource extends SignalSource<Signal<Bundle>> {
    BannerSignalSource(BackgroundService service, InstallInfo installInfo, UsageInfo usageInfo, BannerConfig bannerConfig) {
    }
}

class ViewSignalSource extends SignalSource<Signal<Bundle>> {
    ViewSignalSource(Context context, Executor executor) {
    }
}

class VersionSignalSource extends SignalSource<Signal<Bundle>> {
    VersionSignalSource(Set<String> adapterNames) {
    }
}

class AppMeasurementSignalSource extends SignalSource<Signal<Bundle>> {
    AppMeasurementSignalSource(Executor executor, Bundle bundle) {
    }
}

class NetworkSignalSource extends SignalSource<Signal<Bundle>> {
    NetworkSignalSource(Context context, Executor executor) {
    }
}

class CookieSignalSource extends SignalSource<Signal<Bundle>> {
    CookieSignalSource(ApplicationInfo appInfo, PackageInfo packageInfo) {
    }
}

class RenderSignalSource extends SignalSource<Signal<Bundle>> {
    RenderSignalSource(RuntimeConfig config) {
    }
}

class LifecycleSignalSource extends SignalSource<Signal<Bundle>> {
    LifecycleSignalSource(Executor executor, Logger logger, VersionInfo versionInfo) {
    }
}

class ShareSignalSource extends SignalSource<Signal<Bundle>> {
    ShareSignalSource(Executor executor, Context context) {
    }
}

class HttpSignalSource extends SignalSource<Signal<Bundle>> {
    HttpSignalSource(FutureResult<String> userId, Executor executor) {
    }
}

class TimeSignalSource extends SignalSource<Signal<Bundle>> {
    TimeSignalSource(Executor executor, Context context, VersionInfo versionInfo) {
    }
}

class StorageSignalSource extends SignalSource<Signal<Bundle>> {
    StorageSignalSource(Executor executor, Context context) {
    }
}

class SettingsSignalSource extends SignalSource<Signal<Bundle>> {
    SettingsSignalSource(Executor executor) {
    }
}

class DeviceSignalSource extends SignalSource<Signal<Bundle>> {
    DeviceSignalSource(DeviceStatus deviceStatus, Executor executor, Context context) {
    }
}

class NetworkStatusSignalSource extends SignalSource<Signal<Bundle>> {
    NetworkStatusSignalSource(Executor executor) {
    }
}

class PingSignalSource extends SignalSource<Signal<Bundle>> {
    PingSignalSource(Executor executor, DeviceInfo deviceInfo) {
    }
}

class ConsentFetchSignalSource extends SignalSource<Signal<Bundle>> {
    ConsentFetchSignalSource(Executor executor, ClientSpec clientSpec) {
    }
}

class ReportingSignalSource extends SignalSource<Signal<Bundle>> {
    ReportingSignalSource(Executor executor, ScheduledExecutorService scheduler, String adapterName, ReportingConfig config, Context context, Logger logger, RendererLimits limits) {
    }
}

class OutputSignalSource extends SignalSource<Signal<Bundle>> {
    OutputSignalSource(Executor executor, Context context) {
    }
}

class MetricsSignalSource extends SignalSource<Signal<Bundle>> {
    MetricsSignalSource(RuntimeSettings settings) {
    }
}

class FontSignalSource extends SignalSource<Signal<Bundle>> {
    FontSignalSource(String userAgent, String token) {
    }
}

class DiagnosticsSignalSource extends SignalSource<Signal<Bundle>> {
    DiagnosticsSignalSource(Executor executor, DiagnosticsConfig config, Logger logger, String adapterName) {
    }
}

class AdConfig extends SignalSource<Signal<Bundle>> {
    AdConfig() {
    }
}

class ExtraSignalSource extends SignalSource<Signal<Bundle>> {
    ExtraSignalSource() {
    }
}

abstract class SettingHandler {
}

class CookieSettingHandler extends SettingHandler {
    CookieSettingHandler(Context context) {
    }
}

class RenderInBrowserSettingHandler extends SettingHandler {
    RenderInBrowserSettingHandler(DeviceInfo deviceInfo) {
    }
}

class VerticalOptOutSettingHandler extends SettingHandler {
    VerticalOptOutSettingHandler(ClientSettings settings) {
    }
}

class MeasurementConsentSettingHandler extends SettingHandler {
    MeasurementConsentSettingHandler(Context context) {
    }
}

class UrlOptOutSettingHandler extends SettingHandler {
    UrlOptOutSettingHandler() {
    }
}

class NpaSettingHandler extends SettingHandler {
    static NpaSettingHandler create(Provider<Boolean> npaSetting) {
        return new NpaSettingHandler();
    }
}
