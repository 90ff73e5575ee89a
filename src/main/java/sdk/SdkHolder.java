package sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.log.IxtafenLog;

import appinfo.InstallInfo;
import util.ClassLoaderUtils;

/**
 * Holds what the SDK's parts share: the application context, the local config (SdkLocalConfig),
 * the install facts (InstallInfo) and the privacy consent. Application.onCreate fills the config;
 * IxtafenSdk.init calls init and initConfig.
 */
public final class SdkHolder {
    public static final SdkHolder INSTANCE = new SdkHolder();

    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static final SdkLocalConfig config = new SdkLocalConfig();
    public static InstallInfo installInfo;
    public static volatile boolean privacyAgreed;
    public static final DayCounter dayCounter = new DayCounter();
    public static final Analytics analytics = new Analytics();

    private SdkHolder() {
    }

    public static SdkHolder getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context and reads the install facts once. */
    public static synchronized void init(Context ctx) {
        setApplication(ctx);
        if (installInfo == null) {
            InstallInfo info = new InstallInfo();
            info.init(context, isDebug());
            installInfo = info;
        }
    }

    /** Applies the switches the console saved, then the log switches to the live log. */
    public static void initConfig(Application app) {
        setApplication(app);
        config.loadFromAdmin(app);
        SdkLocalConfig.LogCatConfig logCat = config.getLogCatConfig();
        IxtafenLog.setEventLog(logCat.isEnabled());
        IxtafenLog.setConfigLog(logCat.isConfigLog());
    }

    public static void setApplication(Context ctx) {
        if (ctx != null && context == null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static SdkLocalConfig getLocalConfig() {
        return config;
    }

    public static SdkLocalConfig getConfig() {
        return config;
    }

    public static SdkLocalConfig getSdk() {
        return config;
    }

    public static SdkLocalConfig sdk() {
        return config;
    }

    public static boolean isDebug() {
        return config.isDebug();
    }

    public static void setDebug(boolean debug) {
        config.setDebug(debug);
    }

    public static void setDebugMode(boolean debug) {
        config.setDebug(debug);
    }

    public static String getChannel() {
        return config.getChannel();
    }

    public static String channel() {
        return config.getChannel();
    }

    public static void setChannel(String channel) {
        config.setChannel(channel);
    }

    public static boolean isInChina() {
        return config.isInChina();
    }

    public static String getIxtafenAppId() {
        return config.getIxtafenAppId();
    }

    public static String appId() {
        return config.getIxtafenAppId();
    }

    public static String getFeedbackEmail() {
        return config.getFeedbackEmail();
    }

    /** The analytics/remote-config provider ("umeng", "firebase", ...). */
    public static void setAnalyticsProvider(String provider) {
        config.setConfigMode(provider);
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public static void setPrivacyAgreed(boolean agreed) {
        privacyAgreed = agreed;
    }

    /** A/B tests ride on the online config, so they follow its switch. */
    public static boolean isAbTestEnabled() {
        return config.canInitConfig();
    }

    /** Events are collected for the console's event screens in debug mode only. */
    public static boolean isEventEnabled() {
        return isDebug();
    }

    public static boolean isLogEnabled() {
        return isDebug();
    }

    public static InstallInfo getInstallInfo() {
        return installInfo;
    }

    public static InstallInfo getAppInfo() {
        return installInfo;
    }

    public static DayCounter getDayCounter() {
        return dayCounter;
    }

    public static Analytics analytics() {
        return analytics;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A short status line: channel, debug, privacy consent, days since install. */
    public static String getStatus() {
        return "channel=" + getChannel() + ",debug=" + isDebug() + ",privacy=" + privacyAgreed
                + ",days=" + dayCounter.getCurrentDay();
    }

    /** Push needs the notification module in the app. */
    public boolean isPushEnabled() {
        return ClassLoaderUtils.hasClass("com.ixtafen.notification.NotificationInitializer");
    }

    /** Days since the first install, counted from 0. */
    public static final class DayCounter {
        public int getCurrentDay() {
            return installInfo == null ? 0 : installInfo.daysSinceFirst();
        }
    }

    /** Attribution facts handed in by the attribution SDK once it knows them. */
    public static final class Analytics {
        public volatile String creative;

        public String getCreative() {
            return creative;
        }
    }
}
