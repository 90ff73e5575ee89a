/*
 * Sets up the analytics reporters, turns app events into calls on them, and keeps a saved tally of
 * recorded events for the debug console. init runs once per process with the Application and must
 * come before the other calls, because they read SdkHolder; initSdks runs once with the first
 * Activity. Events enter by two routes: sendEvent goes to FirebaseReporter with a Bundle, while
 * the logEvent family converts to a Map, merges userProperties and ends in reportEvent for
 * YFDataReporter. Both routes can end in recordEvent, which adds to collectInfo and writes it as
 * JSON to ConfigStore. Many entry points synchronize on the class, so recording and restoring the
 * tally do not interleave.
 */
package velsavik;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.event.R;
import com.ixtafen.lib.event.info.AdEventInfo;
import com.ixtafen.lib.event.info.CollectEventInfo;
import com.ixtafen.lib.event.info.PayEventInfo;
import com.ixtafen.lib.event.utils.CheckListUtil;
import com.ixtafen.lib.log.IxtafenLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.plugin.SdkDetector;
import sdk.SdkHolder;
import util.AsyncHelper;
import util.ClassLoaderUtils;
import storage.ConfigStore;
import app.unity.GsonHolder;
import analytics.FirebaseReporter;
import analytics.ReportingClient;
import analytics.UmengReporter;
import analytics.YFDataReporter;

@SuppressWarnings({"unused"})
public class EventManager {
    // Global properties merged into each event on the logEvent route; guarded by its own monitor
    // in setGlobalProperty and logEventWithGlobals, and a null value is never stored because
    // setGlobalProperty removes the key instead.
    public static final Map<String, Object> userProperties = new HashMap<>();
    // Running tally of recorded events; restoreCollectInfo replaces the whole object when the
    // stored copy matches the app version, so getCollectInfo returns whichever object is current
    // at call time.
    public static CollectEventInfo collectInfo = new CollectEventInfo();
    // One-shot guards: getAndSet(true) returns the previous value, so only the first call to init,
    // or to initSdks, proceeds and later or concurrent calls return at once.
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicBoolean activityInitialized = new AtomicBoolean(false);

    /**
     * 初始化SDK
     */
    public static void init(@NonNull Application context) {
        if (initialized.getAndSet(true)) return;
        // SdkHolder must be set up first because every later step reads its config or app info.
        SdkHolder.init(context);
        // Starts restoring the saved tally on a serial background task; if a same-version copy is
        // found it replaces collectInfo, including anything recorded before the task ran.
        initCollectInfo();
        if (SdkHolder.getConfig().canInitEvent()) {
            initUmengAnalytics(context);
        }
        if (SdkDetector.isFirebaseAnalyticsEnabled()) {
            FirebaseReporter.setUuid(context, "ixtafen_sdk_uuid", SdkHolder.getAppInfo().getUuid());
        }
        // Console services, plugins, the log switch and the checklist are registered only when
        // event debugging is enabled.
        if (SdkHolder.isEventEnabled()) {
            IxtafenConsole.registerService("event", new DeepEventService());
            IxtafenConsole.registerService("analysis", new AnalysisService());
            // The UI activities are looked up by name and registered only when the class is found,
            // so the console still works without that module.
            Class<?> cls = ClassLoaderUtils.loadClassOrNull("com.ixtafen.lib.ui.event.IIxtafenEventActivity");
            if (cls != null) {
                IxtafenConsole.registerPlugin("埋点统计", R.drawable.ic_event, cls);
            }
            cls = ClassLoaderUtils.loadClassOrNull("com.ixtafen.lib.ui.event.IIxtafenEventCheckedActivity");
            if (cls != null) {
                IxtafenConsole.registerPlugin("埋点检查", R.drawable.ic_event, cls);
            }
            // The switch reads its state from the saved logcat config and, on change, applies it
            // to IxtafenLog at once and persists it through saveToAdmin.
            IxtafenConsole.registerSwitch("埋点日志", new SwitchCallback() {
                @Override
                public boolean onGet() {
                    return SdkHolder.getConfig().getLogCatConfig().isEnabled();
                }

                @Override
                public void onChange(boolean enabled) {
                    IxtafenLog.setEventLog(enabled);
                    SdkLocalConfig config = SdkHolder.getConfig();
                    config.getLogCatConfig().setEnabled(enabled);
                    config.saveToAdmin();
                }
            });
            IxtafenConsole.registerLauncherCallback(new LauncherHook());
            IxtafenConsole.registerCheckList(new CheckListService());
        }
    }

    public static void initSdks(Activity context) {
        if (activityInitialized.getAndSet(true)) return;
        // Third-party trackers start only when the config allows event init; YFDataReporter
        // receives isEventEnabled as its second argument.
        if (SdkHolder.getConfig().canInitEvent()) {
            if (SdkDetector.isFineboostEnabled()) {
                YFDataReporter.initTracker(context, SdkHolder.isEventEnabled());
            }
            initUmeng(context);
            initAdjust(context);
        }
    }

    /**
     * 发送事件
     */
    public static void sendEvent(@NonNull String eventName, @Nullable Bundle params, @NonNull Context context) {
        // Nothing is sent or recorded here unless Firebase analytics is detected, even when event
        // debugging is on.
        if (SdkDetector.isFirebaseAnalyticsEnabled()) {
            // Only the log label differs: the two revenue events and purchase share one label,
            // ad_impression gets another, the rest get "Firebase"; the event sent is the same in
            // each case.
            String eventLogType;
            if ("Total_Ads_Revenue_01".equals(eventName) || "purchase".equals(eventName)) {
                eventLogType = "太极";
            } else if ("Total_Ads_Revenue_02".equals(eventName)) {
                eventLogType = "太极";
            } else if ("ad_impression".equals(eventName)) {
                eventLogType = "ARO";
            } else {
                eventLogType = "Firebase";
            }
            IxtafenLog.logEvent(eventLogType, eventName, params);
            FirebaseReporter.logEvent(context, eventName, params);
            if (SdkHolder.isEventEnabled()) {
                // recordEvent takes a Map, so the Bundle is converted with toMap, which drops null
                // values.
                recordEvent(eventName, toMap(params));
            }
        }
    }

    /**
     * 发送事件
     */
    public static void sendEventMap(@NonNull Context context, @NonNull String eventName, @Nullable Map<String, Object> params) {
        // Converts with toBundle, which keeps only String, Integer, Float, Long and Double values,
        // then sends on the async executor; for example {n=1, ok=true} arrives as a Bundle holding
        // only n.
        sendEventAsync(context, eventName, toBundle(params));
    }

    /**
     * 恢复上一次的数据
     */
    public static synchronized void restoreCollectInfo() {
        // An absent or empty saved string leaves the current collectInfo in place.
        String infoText = ConfigStore.getString("ixtafen_event_collect", null);
        if (infoText != null && !infoText.isEmpty()) {
            CollectEventInfo info = GsonHolder.INSTANCE.getGson().fromJson(infoText, CollectEventInfo.class);
            // A saved tally from another app version is ignored, so counts restart after an
            // update; e.g. stored version 1.2 with current 1.3 keeps the in-memory object.
            if (info != null && SdkHolder.getAppInfo().getVersionName().equals(info.version)) {
                collectInfo = info;
            }
        }
        // The version is stamped and the tally written back in every case, so the next restore
        // compares against the current version.
        collectInfo.version = SdkHolder.getAppInfo().getVersionName();
        // 从新写入数据
        ConfigStore.putString("ixtafen_event_collect", GsonHolder.INSTANCE.getGson().toJson(collectInfo));
    }

    public static void onActivityPaused(Activity context) {
    }

    public static void onActivityStopped(@NonNull Activity context) {
    }

    /**
     * Activity 恢复
     */
    public static void onActivityResumed(Activity context) {
        // Lifecycle forwarding is skipped entirely when the config forbids event init, the same
        // gate used in initSdks.
        if (!SdkHolder.getConfig().canInitEvent()) return;
        if (SdkDetector.isAdjustEnabled()) {
            ReportingClient.onResume();
        }
        if (SdkDetector.isUmengAnalyticsEnabled()) {
            UmengReporter.onResume(context);
        }
    }

    /**
     * Activity 暂停
     */
    public static void onActivityPausedEvents(Activity context) {
        // Pause notifies the two reporters in the reverse order of onActivityResumed.
        if (!SdkHolder.getConfig().canInitEvent()) return;
        if (SdkDetector.isUmengAnalyticsEnabled()) {
            UmengReporter.onPause(context);
        }
        if (SdkDetector.isAdjustEnabled()) {
            ReportingClient.onPause();
        }
    }

    // 初始化统计
    public static void initUmengAnalytics(Context context) {
        // Calls UmengReporter.init with key and channel during init, while initUmeng later calls
        // UmengReporter.start with the push secret as well; a null or empty key logs an error and
        // skips the call.
        if (SdkDetector.isUmengAnalyticsEnabled()) {
            String umengKey = SdkHolder.getConfig().getUmengKey();
            if (umengKey == null || umengKey.isEmpty()) {
                IxtafenLog.logSdkError("Umeng初始化失败:umengKey不能为空");
            } else {
                UmengReporter.init(context, SdkHolder.getConfig().getUmengKey(), SdkHolder.getConfig().getChannel());
            }
        }
    }

    public static void runAsync(Runnable runnable) {
        // All async event work goes through AsyncHelper.execute, unlike the restore, which uses
        // executeSerial.
        AsyncHelper.execute(runnable);
    }

    /**
     * 设置全局属性，对于{@link #logEventMap}以及{@link #logEventBundle}生效。
     * <p>本质是对每个事件的Map都加入一个属性</p>
     */
    public synchronized static void setGlobalProperty(String key, @Nullable Object value) {
        // The map's own monitor is taken as well as the class lock because logEventWithGlobals
        // iterates under it; a null value removes the key instead of storing null.
        synchronized (userProperties) {
            if (value == null) {
                userProperties.remove(key);
            } else {
                userProperties.put(key, value);
            }
        }
    }

    /**
     * 设置用户级别的属性.
     *
     * @param key   属性名
     * @param value 属性值
     */
    public static void setUserProperty(@NonNull String key, @Nullable Object value) {
        // Null values are ignored and nothing happens without YFDataReporter; each call sends a
        // one-entry map.
        if (value != null && SdkDetector.isFineboostEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            YFDataReporter.setUserProperties(map);
            IxtafenLog.i("【设置用户属性】key=" + key + ",value=" + value);
        }
    }

    /**
     * 设置用户级别的属性.
     *
     * @param key   属性名
     * @param value 属性值
     */
    public static void setUserPropertyOnce(@NonNull String key, @Nullable Object value) {
        // Same flow as setUserProperty: returns early on null and forwards a one-entry map to
        // YFDataReporter.setUserProperties.
        if (value == null) return;
        if (SdkDetector.isFineboostEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            YFDataReporter.setUserProperties(map);
            IxtafenLog.i("【设置用户属性-once】key=" + key + ",value=" + value);
        }
    }

    public static Bundle toBundle(@Nullable Map<String, Object> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (String key : params.keySet()) {
                Object obj = params.get(key);
                if (obj != null) {
                    // Values of any other type, such as Boolean or nested maps, are left out, and
                    // null values are skipped too.
                    if (obj instanceof String) {
                        bundle.putString(key, (String) obj);
                    } else if (obj instanceof Integer) {
                        bundle.putInt(key, (int) obj);
                    } else if (obj instanceof Float) {
                        bundle.putFloat(key, (float) obj);
                    } else if (obj instanceof Long) {
                        bundle.putLong(key, (long) obj);
                    } else if (obj instanceof Double) {
                        bundle.putDouble(key, (double) obj);
                    }
                }
            }
        }
        return bundle;
    }

    public static Map<String, Object> toMap(@Nullable Bundle params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                // Every non-null value is copied as is, with no type filtering, so this accepts
                // more than toBundle, and a round trip through toBundle can lose entries.
                Object obj = params.get(key);
                if (obj != null) {
                    map.put(key, obj);
                }
            }
        }
        return map;
    }

    /**
     * 记录事件到收集数据中，并检查埋点是否有误
     *
     * @param eventName 事件名称
     * @param params    参数
     */
    public static synchronized void recordEvent(@NonNull String eventName, @NonNull Map<String, Object> params) {
        // Adds the event to the tally, rewrites the whole tally as JSON under the key
        // restoreCollectInfo reads, then checks the event with CheckListUtil; an invalid event is
        // only logged as an error and is still recorded.
        if (SdkHolder.isEventEnabled()) {
            collectInfo.addEvent(eventName, params);
            ConfigStore.putString("ixtafen_event_collect", GsonHolder.INSTANCE.getGson().toJson(collectInfo));
            if (!CheckListUtil.isValid(eventName, params)) {
                IxtafenLog.e("【埋点】该埋点存在错误，请检查【" + eventName + "】");
            }
        }
    }

    /**
     * 统计事件
     *
     * @param eventName 事件名称
     * @param params    参数
     */
    public synchronized static void logEvent(@NonNull String eventName, @Nullable Bundle params) {
        // A null Bundle becomes an empty one, so the chain down to reportEvent never sees null.
        if (params == null) params = new Bundle();
        logEventBundle(eventName, params, true);
    }

    /**
     * 统计事件
     *
     * @param eventName 事件名称
     * @param params    参数
     */
    public static synchronized void logEventMap(@NonNull String eventName, @Nullable Map<String, Object> params) {
        if (params == null) params = new HashMap<>();
        logEventWithGlobals(eventName, params, true);
    }

    /**
     * 统计事件
     *
     * @param eventName 事件名称
     * @param params    参数
     */
    public static synchronized void logEventBundle(@NonNull String eventName, @NonNull Bundle params, boolean withGlobal) {
        // Bundle entries become a Map through toMap before the globals are merged.
        logEventWithGlobals(eventName, toMap(params), withGlobal);
    }

    /**
     * 统计事件
     *
     * @param eventName 事件名称
     * @param params    参数
     */
    public static synchronized void logEventWithGlobals(@NonNull String eventName, @NonNull Map<String, Object> params, boolean withGlobal) {
        // Works on a copy so the caller's map is not changed; an event parameter wins over a
        // global with the same key, e.g. params {a=1} with globals {a=2, b=3} gives {a=1, b=3}.
        Map<String, Object> tempParam = new HashMap<>(params);
        synchronized (userProperties) {
            for (String key : userProperties.keySet()) {
                Object param = userProperties.get(key);
                if (param != null && !tempParam.containsKey(key)) {
                    tempParam.put(key, param);
                }
            }
        }
        // dispatchEvent forwards straight to reportEvent.
        dispatchEvent(eventName, tempParam);
    }

    /**
     * 统计事件
     *
     * @param adEventInfo 事件信息
     */
    public static synchronized void logAdEvent(AdEventInfo adEventInfo) {
        // AdEventInfo supplies both the event name and the Bundle, which then follows the
        // logEventBundle path.
        Bundle bundle = adEventInfo.toBundle();
        logEventBundle(adEventInfo.eventName, bundle, true);
    }

    /**
     * 广告按钮展示事件
     */
    public static void logAdButtonShow(@NonNull String pos, boolean hasData) {
        // Builds an ad_btnshow event of type video, with pos set as the ad id and hasData as the
        // has-ad flag.
        AdEventInfo adEventInfo = new AdEventInfo.Builder("ad_btnshow")
                .setAdType("video")
                .setAdId(pos)
                .setHasAd(hasData)
                .build();
        logAdEvent(adEventInfo);
    }

    public static synchronized void logAdjustAsync(@NonNull String eventName) {
        // Only schedules the send; the detection check and tracking run later on the AsyncHelper
        // executor.
        runAsync(() -> sendAdjustEvent(eventName));
    }

    public static void sendAdjustEvent(String eventName) {
        // Does nothing when Adjust is not detected; the event is logged under the Adjust label
        // before ReportingClient tracks it.
        if (SdkDetector.isAdjustEnabled()) {
            IxtafenLog.logEvent("Adjust", eventName);
            ReportingClient.trackEvent(eventName);
        }
    }

    /**
     * 统计事件
     *
     * @param adEventInfo 事件信息
     */
    public static synchronized void logPayEvent(PayEventInfo adEventInfo) {
        Bundle bundle = adEventInfo.toBundle();
        logEventBundle(adEventInfo.eventName, bundle, true);
    }

    /**
     * 统计事件
     */
    public static synchronized void logOrderEvent(@NonNull String eventName, @Nullable String payId, @Nullable String orderId) {
        Bundle bundle = new Bundle();
        // Null or empty ids are left out of the Bundle, so logPayButtonShow yields only item_id,
        // or an empty Bundle when payId is empty too.
        if (orderId != null && !orderId.isEmpty()) {
            bundle.putString("order_id", orderId);
        }
        if (payId != null && !payId.isEmpty()) {
            bundle.putString("item_id", payId);
        }
        logEventBundle(eventName, bundle, true);
    }

    /**
     * 支付按钮展示事件
     */
    public static void logPayButtonShow(@NonNull String payId) {
        logOrderEvent(
                "pay_btnshow",
                payId,
                null
        );
    }

    public static synchronized void dispatchEvent(@NonNull String eventName, @NonNull Map<String, Object> params) {
        reportEvent(eventName, params);
    }

    public static synchronized void reportEvent(@NonNull String eventName, @NonNull Map<String, Object> params) {
        // The event reaches YFDataReporter and the tally only when that reporter is detected;
        // otherwise the logEvent family sends nothing.
        if (SdkDetector.isFineboostEnabled()) {
            IxtafenLog.logEvent("YF", eventName, params);
            YFDataReporter.reportLocalEvent(eventName, params);
            // Records the merged map, globals included.
            recordEvent(eventName, params);
        }
    }

    /**
     * 统计事件
     *
     * @param eventName 事件名
     * @param params    参数
     */
    public static synchronized void sendEventAsync(@NonNull Context context, @NonNull String eventName, @Nullable Bundle params) {
        // The lambda captures the context and Bundle references and runs sendEvent later, so
        // changes the caller makes to the Bundle before then are what gets sent.
        runAsync(() -> sendEvent(eventName, params, context));
    }

    /**
     * 统计事件
     *
     * @param eventName 事件名
     * @param params    参数
     */
    public static synchronized void sendEventMapAsync(@NonNull Context context, @NonNull String eventName, @Nullable Map<String, Object> params) {
        // Goes through sendEventMap, which schedules sendEventAsync in turn, so the send runs
        // after two executor hops.
        runAsync(() -> sendEventMap(context, eventName, params));
    }

    /**
     * 获取当前收集到的数据，从收集到当前
     */
    public static CollectEventInfo getCollectInfo() {
        // Returns the live object, not a copy; recordEvent keeps changing it.
        return collectInfo;
    }

    /**
     * 初始化Event信息
     */
    public static synchronized void initCollectInfo() {
        if (SdkHolder.isEventEnabled()) {
            // Runs restoreCollectInfo on the serial executor so the read and write of ConfigStore
            // stay off the caller's thread.
            AsyncHelper.executeSerial(() -> restoreCollectInfo());
        }
    }

    /**
     * 初始化Umeng
     */
    public static void initUmeng(Context context) {
        if (SdkDetector.isUmengAnalyticsEnabled()) {
            String umengKey = SdkHolder.getConfig().getUmengKey();
            if (umengKey == null || umengKey.isEmpty()) {
                IxtafenLog.logSdkError("Umeng初始化失败:umengKey不能为空");
            } else {
                // Unlike initUmengAnalytics, this also passes the push secret.
                UmengReporter.start(context, umengKey, SdkHolder.getConfig().getChannel(), SdkHolder.getConfig().getUmengPushSecret());
            }
        }
    }

    /**
     * 初始化Adjust
     */
    public static void initAdjust(Context context) {
        if (SdkDetector.isAdjustEnabled()) {
            // IMEI and OAID options are set before ReportingClient.init, and are set even when the
            // key check below fails.
            if (SdkDetector.isAdjustImeiEnabled()) {
                ReportingClient.enableImei();
            }
            if (SdkDetector.isAdjustOaidEnabled()) {
                ReportingClient.enableOaid();
            }
            String adjustKey = SdkHolder.getConfig().getAdjustKey();
            if (adjustKey == null || adjustKey.isEmpty()) {
                IxtafenLog.logSdkError("Adjust初始化失败:adjustKey不能为空");
            } else {
                // The debug flag from config is passed through to the client.
                ReportingClient.init(context, adjustKey, SdkHolder.getConfig().isDebug());
            }
        }
    }

    // Reports the deep-event status: state 0 when auto events are off, 1 when auto events are on
    // and YFDataReporter is detected, 2 with a tip when auto events are on but it is not.
    public static class DeepEventService implements ServiceImp {
        @Override
        @NonNull
        public ServiceStatus onGetStatus() {
            ServiceStatus status = new ServiceStatus();
            status.setName("深度埋点");
            SdkLocalConfig config = SdkHolder.getConfig();
            String autoTag = config.isAutoEvent() ? "(自动)" : "(非自动)";
            String content = (SdkDetector.isFineboostEnabled() ? "一帆埋点" : "无") + autoTag;
            status.setContent(content);
            int depth = 0;
            if (config.isAutoEvent()) {
                if (SdkDetector.isFineboostEnabled()) {
                    depth++;
                } else {
                    status.setTip("没有导入一帆埋点库");
                    depth = 2;
                }
            }
            status.setState(depth);
            return status;
        }
    }

    public static class CheckListService implements CheckImp {
        @NonNull
        @Override
        public List<CheckStatus> onGetStatus() {
            // Delegates to CheckListUtil, the same utility recordEvent uses to validate each
            // event.
            return CheckListUtil.getCheckStatusList();
        }
    }

    // Lists each detected analytics reporter and grades how complete the set is.
    public static class AnalysisService implements ServiceImp {
        @Override
        @NonNull
        public ServiceStatus onGetStatus() {
            ServiceStatus status = new ServiceStatus();
            status.setName("分析服务");
            StringBuilder content = new StringBuilder();
            int depth = 0;
            if (SdkDetector.isUmengAnalyticsEnabled()) {
                content.append("友盟 | ");
                depth++;
            }
            if (SdkDetector.isFirebaseAnalyticsEnabled()) {
                content.append("Firebase | ");
                depth++;
            }
            if (SdkDetector.isAdjustEnabled()) {
                content.append("Adjust | ");
                depth++;
            }
            // Drops the last two characters of the trailing separator; with nothing detected the
            // fixed fallback text is used instead.
            status.setContent(content.length() > 2 ? content.substring(0, content.length() - 2) : "未接入分析组件");
            // depth counts detected reporters: 3 gives state 1; 0 gives state 2 with a tip; 2
            // gives state 1 only in China; 1, or 2 outside China, gives state 4 with a tip. E.g.
            // Firebase and Adjust outside China gives depth 2, then state 4.
            switch (depth) {
                case 3:
                    status.setState(1);
                    break;
                case 0:
                    status.setState(2);
                    status.setTip("不能不接入分析组件");
                    break;
                // The break sits inside the if, so outside China this case continues into default.
                case 2:
                    if (SdkHolder.getConfig().isInChina()) {
                        status.setState(1);
                        break;
                    }
                default:
                    status.setState(4);
                    status.setTip("分析组件不全，请根据实际情况判断");
                    break;
            }
            return status;
        }
    }

    public static class LauncherHook implements com.ixtafen.lib.console.imp.LauncherCallback {
        @Override
        public void onCreate(Activity activity) {
            // Forwards the launcher callback's onCreate to EventLauncher.onLaunch.
            com.ixtafen.lib.event.utils.EventLauncher.onLaunch(activity);
        }
    }
}
