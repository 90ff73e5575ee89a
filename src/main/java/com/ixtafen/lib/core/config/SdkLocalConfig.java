package com.ixtafen.lib.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.SdkHolder;

/**
 * The SDK's local settings: debug mode, channel, keys, and the plugin and log switches. The app
 * sets them in Application.onCreate before IxtafenSdk.init; the console's changes are kept with
 * saveToAdmin and come back at the next start (SdkHolder.initConfig).
 */
public class SdkLocalConfig {
    public static final String ADMIN_STORE = "ixtafen_sdk_admin";

    public boolean debug;
    public String channel = "";
    public boolean inChina;
    public String configMode;
    public boolean autoEvent;
    public boolean initConfig = true;
    public boolean initEvent = true;
    public String umengKey;
    public String umengPushSecret;
    public String adjustKey;
    public String ixtafenAppId;
    public String feedbackEmail = ""; // the app names none
    public final LogCatConfig logCatConfig = new LogCatConfig();
    public final PluginConfig pluginConfig = new PluginConfig();

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getChannel() {
        return channel;
    }

    public SdkLocalConfig setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
        return this;
    }

    public boolean isInChina() {
        return inChina;
    }

    /** The remote-config/analytics provider the app named ("umeng", "firebase", ...). */
    public String getConfigMode() {
        return configMode;
    }

    public void setConfigMode(String configMode) {
        this.configMode = configMode;
    }

    public boolean isAutoEvent() {
        return autoEvent;
    }

    public void setAutoEvent(boolean autoEvent) {
        this.autoEvent = autoEvent;
    }

    public boolean canInitConfig() {
        return initConfig;
    }

    public void canInitConfig(boolean can) {
        this.initConfig = can;
    }

    public boolean canInitEvent() {
        return initEvent;
    }

    public void canInitEvent(boolean can) {
        this.initEvent = can;
    }

    public String getUmengKey() {
        return umengKey;
    }

    public String getUmengPushSecret() {
        return umengPushSecret;
    }

    public String getAdjustKey() {
        return adjustKey;
    }

    public String getIxtafenAppId() {
        return ixtafenAppId;
    }

    public SdkLocalConfig setIxtafenAppId(String ixtafenAppId) {
        this.ixtafenAppId = ixtafenAppId;
        return this;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public LogCatConfig getLogCatConfig() {
        return logCatConfig;
    }

    public PluginConfig getPluginConfig() {
        return pluginConfig;
    }

    /** Keeps the switches the console changes (debug and the three log switches) for later starts. */
    public void saveToAdmin() {
        Context context = SdkHolder.getContext();
        if (context == null) {
            return;
        }
        context.getSharedPreferences(ADMIN_STORE, Context.MODE_PRIVATE).edit()
                .putBoolean("debug", debug)
                .putBoolean("log_event", logCatConfig.enabled)
                .putBoolean("log_config", logCatConfig.configLog)
                .putBoolean("log_billing", logCatConfig.billingLog)
                .apply();
    }

    /** Applies what saveToAdmin kept, if the console ever saved anything. */
    public void loadFromAdmin(Context context) {
        SharedPreferences admin = context.getSharedPreferences(ADMIN_STORE, Context.MODE_PRIVATE);
        if (!admin.contains("debug")) {
            return;
        }
        debug = admin.getBoolean("debug", debug);
        logCatConfig.enabled = admin.getBoolean("log_event", logCatConfig.enabled);
        logCatConfig.configLog = admin.getBoolean("log_config", logCatConfig.configLog);
        logCatConfig.billingLog = admin.getBoolean("log_billing", logCatConfig.billingLog);
    }

    /** Log switches: event log (o), online-config log (p), billing log (q). */
    public static class LogCatConfig {
        public boolean enabled;
        public boolean configLog;
        public boolean billingLog;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isConfigLog() {
            return configLog;
        }

        public void setConfigLog(boolean configLog) {
            this.configLog = configLog;
        }

        public boolean isBillingLog() {
            return billingLog;
        }

        public void setBillingLog(boolean billingLog) {
            this.billingLog = billingLog;
        }

        public void o(boolean enabled) {
            setEnabled(enabled);
        }

        public void p(boolean configLog) {
            setConfigLog(configLog);
        }

        public void q(boolean billingLog) {
            setBillingLog(billingLog);
        }
    }

    /**
     * Plugin switches: which analytics/attribution/billing parts the app uses. The app sets them
     * through the short setters B..J (B Umeng, C YFan verify, D impression, E YFan event, F Firebase,
     * G revenue event, H Taiji, I billing, J Adjust); the getters are read under several names.
     */
    public static class PluginConfig {
        public boolean umeng;
        public boolean firebase;
        public boolean adjust;
        public boolean yfanEvent;
        public boolean yfanVerify;
        public boolean revenueEvent;
        public boolean taiji;
        public boolean billing;
        public boolean impression;
        public boolean service;
        public boolean update;

        public void B(boolean on) {
            umeng = on;
        }

        public void C(boolean on) {
            yfanVerify = on;
        }

        public void D(boolean on) {
            impression = on;
        }

        public void E(boolean on) {
            yfanEvent = on;
        }

        public void F(boolean on) {
            firebase = on;
        }

        public void G(boolean on) {
            revenueEvent = on;
        }

        public void H(boolean on) {
            taiji = on;
        }

        public void I(boolean on) {
            billing = on;
        }

        public void J(boolean on) {
            adjust = on;
        }

        public boolean isUmengAnalyticsEnabled() {
            return umeng;
        }

        public boolean isUmengEnabled() {
            return umeng;
        }

        public boolean isFirebaseAnalyticsEnabled() {
            return firebase;
        }

        public boolean isFirebaseEnabled() {
            return firebase;
        }

        public boolean isAdjustEnabled() {
            return adjust;
        }

        public boolean isYFanEventEnabled() {
            return yfanEvent;
        }

        public boolean isFineboostEnabled() {
            return yfanEvent;
        }

        public boolean isYFanVerifyEnabled() {
            return yfanVerify;
        }

        public boolean isVerifyEnabled() {
            return yfanVerify;
        }

        public boolean isRevenueEventEnabled() {
            return revenueEvent;
        }

        public boolean isRevenueEnabled() {
            return revenueEvent;
        }

        public boolean isTaijiEnabled() {
            return taiji;
        }

        public boolean isBillingEnabled() {
            return billing;
        }

        public boolean isBilling() {
            return billing;
        }

        /** The ad-card service module turns itself on when it starts. */
        public void setServiceEnabled(boolean on) {
            service = on;
        }

        /** The update module turns itself on when it starts. */
        public void setUpdateEnabled(boolean on) {
            update = on;
        }
    }
}
