/*
 * Routes each logged event and user property to the analytics SDKs that are both present and
 * selected, then passes the same data to in-app listeners, the reminder tool, metrics, an optional
 * reporter delegate and the facade's SDK bridge. The constructor publishes the instance, probes
 * which SDKs can be loaded and registers a property-name mapper. The per-SDK active checks weigh
 * availability, the facade's channel flags and config flags. Each log method returns its channel's
 * count so the event path can sum them, and entries in userProperties are merged beneath every
 * event's parameters.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.ixtafen.sdkx.EventEndPoint;
import com.ixtafen.sdkx.SdkxKt;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;

import app.analytics.AnalyticsFacade;
import app.plugin.SdkDetector;

import storage.StoredValue;

import debugtools.EventTrackReminder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import callbacks.AnalyticsListener;
import callbacks.SdkBridge;

import reporting.Reporter;

import dispatch.ListenerSet;

import properties.PrefixedProperty;

import registry.PropertyRegistry;

import metrics.Metrics;

import prefs.PrefsStore;

import kotlin.Unit;

import sdk.SdkHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends each event and user property to Firebase, Umeng and YF, directly or through SdkX, then to
 * listeners, EventTrackReminder, Metrics, the reporter delegate and the AnalyticsFacade SDK bridge.
 */
public class EventTracker {
    /**
     * When true, Umeng is skipped unless its own channel flag is set; the Firebase and YF checks
     * do not read it.
     */
    public static boolean exclusiveMode = false;
    /** The one tracker, the one AnalyticsFacade holds; set when it is built. */
    public static EventTracker instance;

    static {
        // Loading the facade builds its tracker, which sets instance.
        AnalyticsFacade.getTracker();
    }
    /**
     * Gets an EventNotifier after each event and a PropertyNotifier after each property set.
     */
    public final ListenerSet<AnalyticsListener> listeners;
    /**
     * sdkxEnabled is not assigned in this class and starts false, so event routing through SdkX
     * stays off until it is set.
     */
    public boolean yfEnabled, sdkxEnabled, umengEnabled, firebaseEnabled;
    /**
     * Set by detectSdks; each active check returns false at once when its flag is false.
     */
    public boolean yfAvailable, sdkxAvailable, umengAvailable, firebaseAvailable;
    /**
     * A concurrent map, so it can be changed while logEvent2 copies it into a new event's
     * parameters.
     */
    public final ConcurrentHashMap<String, Object> userProperties = new ConcurrentHashMap<>();

    /**
     * Publishes itself as instance before probing SDKs and registering PropertyPrefixMapper with
     * the default property registry.
     */
    public EventTracker(ListenerSet<AnalyticsListener> listeners){
        instance = this;
        this.listeners = listeners;
        detectSdks();
        PropertyRegistry.DEFAULT.register(PropertyPrefixMapper.INSTANCE);
    }

    /**
     * Each try catches Throwable, so an SDK class that fails to load only leaves its available
     * flag false instead of crashing startup.
     */
    public final void detectSdks(){
        try { Class<?> c= FirebaseAnalytics.class; firebaseAvailable=true; } catch (Throwable ignored){}
        try { umengAvailable=true; } catch (Throwable ignored){}
        try { yfAvailable=true; } catch (Throwable ignored){}
        try { SdkxKt.getSdkX().getClass(); sdkxAvailable=true; } catch (Throwable ignored){}
        // Without a flagged channel an event goes to each SDK the app's config switches on.
        firebaseEnabled = SdkDetector.isFirebaseAnalyticsEnabled();
        umengEnabled = SdkDetector.isUmengAnalyticsEnabled();
        yfEnabled = SdkDetector.isFineboostEnabled();
    }

    /**
     * The order is: unavailable gives false, its own channel flag gives true, another channel's
     * flag gives false, otherwise the config switch decides. For example, with Firebase available,
     * its channel off and the Umeng channel on, Firebase is skipped and only Umeng receives
     * events.
     */
    public final boolean firebaseActive(){
        if(!firebaseAvailable) return false;
        if(AnalyticsFacade.getFirebaseChannel().isEnabled()) return true;
        if(AnalyticsFacade.getYifanChannel().isEnabled()||AnalyticsFacade.getUmengChannel().isEnabled()) return false;
        return firebaseEnabled;
    }
    public final boolean sdkxActive(){ return sdkxAvailable && sdkxEnabled; }
    /**
     * Same order as firebaseActive, but exclusiveMode also blocks the fallback to the config
     * switch.
     */
    public final boolean umengActive(){
        if(!umengAvailable) return false;
        if(AnalyticsFacade.getUmengChannel().isEnabled()) return true;
        if(exclusiveMode||AnalyticsFacade.getFirebaseChannel().isEnabled()||AnalyticsFacade.getYifanChannel().isEnabled()) return false;
        return umengEnabled;
    }
    public final boolean yfActive(){
        if(!yfAvailable) return false;
        if(AnalyticsFacade.getYifanChannel().isEnabled()) return true;
        if(AnalyticsFacade.getFirebaseChannel().isEnabled()||AnalyticsFacade.getUmengChannel().isEnabled()) return false;
        return yfEnabled;
    }

    /**
     * The context-free overload uses the SDK holder's context; all three entry points end in
     * logEvent2.
     */
    public final void logEvent(String event, Map<String, ? extends Object> params){ logEvent2(SdkHolder.getContext(), event, params); }
    public final void logEvent(Context context, String event, Map<String, ? extends Object> params){ logEvent2(context, event, params); }
    public final void trackEvent(Context context, String event, Map<String, ? extends Object> params){ logEvent2(context, event, params); }

    public final void logEvent2(Context context, String event, Map<String, ? extends Object> params){
        // 合并用户属性与参数（参数优先）
        HashMap<String, Object> merged = new HashMap<>(userProperties);
        // For example, userProperties {level=3} merged with params {level=5, map=a} gives
        // {level=5, map=a}.
        merged.putAll(params);
        // Each inactive channel adds 0, so with a Firebase count of 1, Umeng inactive and a YF
        // count of 2, count is 3.
        int count = logFirebase(context, event, merged) + logUmeng(context, event, merged) + logYf(event, merged);
        // The same merged map goes to listeners, the reminder, metrics, the reporter and the
        // bridge.
        listeners.dispatch(new EventNotifier(event, merged));

        EventTrackReminder.INSTANCE.trackEvent(context, event, merged);
        Metrics.INSTANCE.recordEvent(event, merged, count);

        // The reporter is used only when it has a delegate, and the summed count passes through
        // toReportCount first.
        Reporter reporter = Reporter.INSTANCE;
        Reporter delegate = reporter.getDelegate();
        if (delegate != null) {
            delegate.report(event, merged, reporter.toReportCount(count));
        }

        // Without a facade SDK bridge this last step is skipped.
        SdkBridge s = AnalyticsFacade.getSdk();
        if (s != null) s.send(event, merged);
    }

    public final int logFirebase(Context context, String event, Map<String, ? extends Object> params){
        if(!firebaseActive()) return 0;
        // With SdkX active, SdkX gets the event for this endpoint instead of the direct SDK call;
        // logUmeng and logYf follow the same pattern.
        if(sdkxActive()){
            SdkxKt.getSdkX().trackEvent(EventEndPoint.FIREBASE, event, params);
        }else{
            // Firebase needs a Bundle, so the map goes through toBundle; a null map is sent as a
            // null Bundle.
            FirebaseAnalytics.getInstance(context).logEvent(event, params==null?null:toBundle(params));
        }
        // Returns the channel's count, not a fixed 1, so the sum in logEvent2 weights each
        // channel.
        return AnalyticsFacade.getFirebaseChannel().count();
    }

    public final int logUmeng(Context context, String event, Map<String, ? extends Object> params){
        if(!umengActive()) return 0;
        if(sdkxActive()){
            SdkxKt.getSdkX().trackEvent(EventEndPoint.UMENG, event, params);
        }else{
            // Without parameters the plain onEvent is used; otherwise the map is passed as a raw
            // Map.
            if(params==null) MobclickAgent.onEvent(context, event);
            else MobclickAgent.onEventObject(context, event, (Map) params);
        }
        return AnalyticsFacade.getUmengChannel().count();
    }

    public final int logYf(String event, Map<String, ? extends Object> params){
        if(!yfActive()) return 0;
        if(sdkxActive()){
            SdkxKt.getSdkX().trackEvent(EventEndPoint.YF, event, params);
        }else{
            YFDataAgent.trackEvents(event, (Map) params);
        }
        return AnalyticsFacade.getYifanChannel().count();
    }

    /**
     * Each value goes in with the matching typed put, and any other type is stored as its
     * toString(), so a Short 7 becomes the string "7".
     */
    public final Bundle toBundle(Map<String, ? extends Object> map){
        Bundle b = new Bundle();
        for(Map.Entry<String, ? extends Object> e: map.entrySet()){
            String k = e.getKey(); Object v = e.getValue();
            if(v instanceof Integer) b.putInt(k, (Integer)v);
            else if(v instanceof Long) b.putLong(k, (Long)v);
            else if(v instanceof Boolean) b.putBoolean(k, (Boolean)v);
            else if(v instanceof String) b.putString(k, (String)v);
            else if(v instanceof Float) b.putFloat(k, (Float)v);
            else if(v instanceof Double) b.putDouble(k, (Double)v);
            else b.putString(k, v.toString());
        }
        return b;
    }

    /**
     * Resolves the name against the same "ew_analytics" store that setUserProperty2 writes to.
     */
    public final String prefKey(String name){ return PrefsStore.resolve(name, "ew_analytics"); }

    /**
     * Properties go only to Firebase and YF, and the SdkX path here depends on sdkxAvailable
     * rather than sdkxActive. Firebase and local storage get the value's toString(), while SdkX
     * and YF get the raw object.
     */
    public void setUserProperty2(Context context, String propertyName, Object propertyValue){
        int count = 0;
        String valueStr = propertyValue.toString();
        // Firebase
        if(firebaseActive()){
            if(sdkxAvailable) SdkxKt.getSdkX().setUserProperty(EventEndPoint.FIREBASE, propertyName, propertyValue);
            else FirebaseAnalytics.getInstance(context).setUserProperty(propertyName, valueStr);
            count += AnalyticsFacade.getFirebaseChannel().count();
        }
        // YF
        if(yfActive()){
            if(sdkxAvailable) SdkxKt.getSdkX().setUserProperty(EventEndPoint.YF, propertyName, propertyValue);
            else YFDataAgent.trackUserSet(Collections.singletonMap(propertyName, propertyValue));
            count += AnalyticsFacade.getYifanChannel().count();
        }
        // 本地属性 + 监听
        PrefsStore.store(propertyName, valueStr, "ew_analytics");
        listeners.dispatch(new PropertyNotifier(propertyName, valueStr));

        EventTrackReminder.INSTANCE.setProperty(context, propertyName, propertyValue.toString());
        Metrics.INSTANCE.recordProperty(propertyName, valueStr, count);

        Reporter reporter = Reporter.INSTANCE;
        Reporter delegate = reporter.getDelegate();
        if (delegate != null) {
            // The delegate gets a fixed label and the text name=value, such as "vip=true".
            delegate.report("设置用户属性", propertyName + "=" + valueStr, reporter.toReportCount(count));
        }
    }

    /**
     * The callback handed to ListenerSet.dispatch; invoke passes the event name and merged map to
     * one listener.
     */
    private static final class EventNotifier extends Lambda<Unit> implements Function1<AnalyticsListener, Unit>{
        private final String eventName; private final HashMap<String, Object> params;
        EventNotifier(String event, HashMap<String, Object> p){ super(1); this.eventName = event; this.params = p; }
        public Unit invoke(AnalyticsListener listener){ listener.onEvent(eventName, params); return Unit.INSTANCE; }
    }
    private static final class PropertyNotifier extends Lambda<Unit> implements Function1<AnalyticsListener, Unit>{
        private final String propertyName; private final String propertyValue;
        PropertyNotifier(String n, String v){ super(1); this.propertyName=n; this.propertyValue=v; }
        public Unit invoke(AnalyticsListener listener){ listener.onProperty(propertyName, propertyValue); return Unit.INSTANCE; }
    }
    // 将带 "pp_" 前缀的名称映射为去掉前缀的属性
    private static final class PropertyPrefixMapper extends Lambda<StoredValue<String, Object>> implements Function1<String, StoredValue<String, Object>>{
        public static final PropertyPrefixMapper INSTANCE = new PropertyPrefixMapper();
        PropertyPrefixMapper(){ super(1); }
        /**
         * "pp_level" maps to a PrefixedProperty named "level"; any name without the prefix yields
         * null.
         */
        public StoredValue<String, Object> invoke(String name){ if(name.startsWith("pp_")) return new PrefixedProperty(name.substring(3)); return null; }
    }
    public static final Companion Companion = new Companion();
    public static final class Companion {}
}
