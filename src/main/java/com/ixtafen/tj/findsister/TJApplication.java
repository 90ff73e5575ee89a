/*
 * Sets up the application: multidex in attachBaseContext, then in onCreate the SDK config, ad
 * adapter, listeners and controller, ending with Startup.start. The ad listener forwards most
 * callbacks to AdListeners and counts video shows in preferences to log revenue events on the 10th
 * and 15th.
 */
package com.ixtafen.tj.findsister;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.ad.adapter.SdkXAdapter;
import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.sdk.IxtafenSdk;
import com.ixtafen.sdkx.SdkxKt;
import com.tjbaobao.framework.base.BaseApplication;

import java.util.Objects;

import adlistener.AdListener;
import adlistener.AdListeners;
import advalue.AdValueUtil;
import eventlog.EventLog;
import prefs.Prefs;
import sdkhelper.SdkHelper;
import sdklistener.SdkListener;
import startup.Startup;

public final class TJApplication extends Application {
    public static final Companion Companion = new Companion();
    /**
     * Holds "inner" until onCreate replaces it with the channel reported by SdkX.
     */
    public static String channel = "inner";

    /**
     * Click, failure, show, reward and dismiss callbacks go to AdListeners; load and finish are
     * cast to AdInfo and ignored, and video shows go to the counter below.
     */
    public final class AdListenerImpl implements AdListener {
        @Override
        public void onAdClicked(Object obj) {
            AdListeners.onAdClicked(this, obj);
        }

        @Override
        public void onAdFailed(Object obj, String str) {
            AdListeners.onAdFailed(this, obj, str);
        }

        @Override
        public void onAdFinish(Object obj, boolean z) {
            // The cast throws ClassCastException if the SDK passes anything but an AdInfo.
            onAdFinish((AdInfo) obj, z);
        }

        public void onAdFinish(AdInfo adInfo, boolean z) {
        }

        @Override
        public void onAdLoad(Object obj) {
            onAdLoad((AdInfo) obj);
        }

        public void onAdLoad(AdInfo adInfo) {
        }

        @Override
        public void onAdShown(Object obj) {
            AdListeners.onAdShown(this, obj);
        }

        @Override
        public void onAdRewarded(Object obj, String str) {
            AdListeners.onAdRewarded(this, obj, str);
        }

        @Override
        public void onAdDismissed(Object obj) {
            AdListeners.onAdDismissed(this, obj);
        }

        @Override
        public void onVideoAdShown(Object obj) {
            onVideoAdShown((AdInfo) obj);
        }

        // Reports an event by ad revenue on the 10th and 15th rewarded video show.
        public void onVideoAdShown(AdInfo adInfo) {
            if (Objects.equals(adInfo.getType(), "video")) {
                // The counter starts at 1, so the first video show reads 1 and the tenth reads 10.
                int i = Prefs.getInt("user_reward_show_num", 1);
                if (i == 10) {
                    double revenue = AdValueUtil.getRevenue(adInfo.getObject());
                    // Example: revenue 130 logs the first event, 110 the second, and 90 nothing;
                    // the count still advances.
                    if (revenue >= 120.0d) {
                        EventLog.logEvent("y1umw1");
                    } else if (revenue >= 100.0d) {
                        EventLog.logEvent("pskeo2");
                    }
                } else if (i == 15) {
                    double revenue2 = AdValueUtil.getRevenue(adInfo.getObject());
                    if (revenue2 >= 120.0d) {
                        EventLog.logEvent("nikw3f");
                    } else if (revenue2 >= 100.0d) {
                        EventLog.logEvent("md48ec");
                    }
                }
                // Incremented on every video show, including 10 and 15, so each milestone fires at
                // most once while the stored counter keeps growing.
                Prefs.putInt("user_reward_show_num", i + 1);
            }
        }
    }

    /**
     * Receives SDK events but ignores all of them.
     */
    public final class SdkListenerImpl implements SdkListener {
        @Override
        public void onSdkEvent(int i) {
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed here, before onCreate, so classes from secondary dex files are loadable during
        // startup.
        MultiDex.install(context);
    }

    @Override
    public void onCreate() {
        // Startup.init runs before super.onCreate and Startup.start runs last, after every
        // listener and the controller are registered.
        Startup.init(this);
        super.onCreate();
        BaseApplication.init(this);
        channel = SdkxKt.getSdkX().getChannel();
        SdkLocalConfig config = SdkHelper.getConfig();
        config.setAdjustKey("YOUR_ADJUST_KEY");
        config.setUmengKey("YOUR_UMENG_KEY");
        config.setUmengPushSecret("YOUR_UMENG_PUSH_SECRET");
        config.setLtvAdjustToken("YOUR_LTV_ADJUST_TOKEN");
        config.setIxtafenAppId("YOUR_IXTAFEN_APP_ID");
        config.setChannel(channel);
        config.setInChina(true);
        config.setDebug(false);
        config.getPluginConfig().setEnabled(true);
        SdkHelper.setPlatform("umeng");
        // Runs after all config setters above and the platform choice.
        SdkHelper.initWith(this);
        EventLog.setEnabled(false);
        IxtafenAd.setAdAdapter(new SdkXAdapter());
        IxtafenSdk.setSdkListener(new SdkListenerImpl());
        IxtafenAd.addAdListener(new AdListenerImpl());
        IxtafenAd.setAdController(new TJAdController());
        Startup.start(SdkHelper.getSdk());
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
