/*
 * Handles the native requests coming through the game engine bridge: banners, interstitial and
 * rewarded ads, analytics events, rating, billing, lifecycle and numbered call codes. Most methods
 * delegate to static helpers in app.agent and pass this proxy along; ad display, event forwarding,
 * exit and a few call codes are also handled here. Asynchronous outcomes go back through
 * UnityMessage.sendMessage as a request code plus 1 for success or 0 for failure. Much of the view
 * and SDK work is posted to the main thread. The exiting flag is shared between the exit path and
 * its watchdog thread.
 */
package app.unity;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.ShareRectI;
import com.ew.unity.android.UnityAgent;
import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.UnityMessage;
import com.ew.unity.android.data.BooleanNativeData;
import com.ew.unity.android.data.StringNativeData;
import com.ew.unity.android.proxy.UnityAgentProxyCollection;
import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.ad.info.SceneInfo;
import com.ixtafen.lib.config.IxtafenConfig;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.notification.Notifications;
import com.ixtafen.tj.findsister.MainActivity;
import com.ixtafen.tj.findsister.info.MsgDeepAd;
import com.ixtafen.tj.findsister.info.MsgDeepDataShowAdInfo;
import com.ixtafen.tj.findsister.info.MsgMessageReceived;
import com.ixtafen.tj.findsister.info.yifan.NativeAdData;
import com.tjbaobao.framework.utils.Tools;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.json.JSONObject;

import app.agent.AdHelper;
import app.agent.BillingHelper;
import app.agent.LifecycleHelper;
import app.agent.MediaHelper;
import app.agent.EventHelper;
import app.agent.UnityCallHelper;

import app.core.AdState;
import game.AdjustEventTracker;

import app.display.DisplayUtils;

import listener.UnityListener;

import sdk.SdkHolder;

import app.state.AppState;

import util.ClassLoaderUtils;
import storage.ConfigStore;

@SuppressWarnings({"unused"})
public final class UnityAgentProxy implements UnityAgentProxyCollection {

    public final UnityListener unityStateListener;
    // Starts true. returnHome sets it true before starting the watchdog and false just before
    // killing the process, and the watchdog kills the process only if the flag is still true.
    public final AtomicBoolean exiting = new AtomicBoolean(true);

    public boolean firstStart = true;

    public UnityAgentProxy(UnityListener unityStateListener) {
        this.unityStateListener = unityStateListener;
    }

    public final void runOnMainThread(Runnable runnable) {
        UnityAgent.postMainThread(runnable);
    }

    @Override
    public ShareRectI getNotchScreenOffset(Activity activity, int width, int height) {
        return LifecycleHelper.getNotchScreenOffset(this, activity, width, height);
    }

    @Override
    public void returnHome(Activity activity, int type, long totalTime) {
        LifecycleHelper.returnHome(this, activity, type, totalTime);
        // The helper runs even for a finishing activity; only the exit sequence below is skipped
        // then.
        if (activity.isFinishing()) return;
        // Order matters: the listener is notified, the watchdog is started, the app state is
        // marked as exiting, and then the flag is cleared and the process killed. If setExit
        // throws, the flag stays true and the running watchdog kills the process after its wait.
        UnityAgent.postMainThread(() -> {
            exiting.set(true);
            unityStateListener.onExit();
            ExitThread thread = new ExitThread(this);
            thread.start();
            AppState.Companion.getInstance().setExit(true);
            exiting.set(false);
            Process.killProcess(Process.myPid());
        });
    }

    // Kills the process after two seconds if the exit did not finish by then
    private static class ExitThread extends Thread {
        private final UnityAgentProxy proxy;

        ExitThread(UnityAgentProxy proxy) {
            this.proxy = proxy;
        }

        @Override
        public void run() {
            Tools.sleep(2000);
            // Reads the flag through the proxy, so a reset to false before this check prevents the
            // kill.
            if (proxy.getExiting().get()) {
                Process.killProcess(Process.myPid());
            }
        }
    }

    @Override
    public boolean hasBanner(Activity activity) {
        // Always reports a banner slot; the ad-free case is covered by getBannerHeight returning
        // 0.
        return true;
    }

    @Override
    public float getBannerHeight(Activity activity, boolean dp) {
        float height;
        // The pixel result is a base banner height plus an extra margin on screens taller than
        // 16:9; with dp set, it is divided by the display density. Ad-free users get 0.
        if (AdState.isAdFree()) {
            return 0;
        } else if ("huawei".equals(SdkHolder.getChannel())) {
            height = Tools.getScreenWidth();
            float tmp = 0;
            // Aspect is screen height over screen width: 2400 by 1080 gives about 2.22, above 16/9
            // ≈ 1.78, so dpToPx(activity, 5) is added.
            if (Tools.getScreenHeight() / height > (16 / 9.0)) {
                tmp = ClassLoaderUtils.dpToPx(activity, 5);
            }
            float result = tmp + Tools.dpToPx(80);
            return !dp ? result : result / DisplayUtils.getDensity(activity);
        } else {
            height = Tools.getScreenWidth();
            float tmp = 0;
            if (Tools.getScreenHeight() / height > (16 / 9.0)) {
                tmp = ClassLoaderUtils.dpToPx(activity, 5);
            }
            float result = tmp + IxtafenAd.getBannerHeight(activity);
            return !dp ? result : result / DisplayUtils.getDensity(activity);
        }
    }

    @Override
    public void showBanner(Activity activity, String s1) {
        if (AdState.isAdFree()) {
            return;
        }
        // The activity must be a MainActivity, whose bannerLayout receives the banner.
        UnityAgent.postMainThread(() -> IxtafenAd.showBanner(activity, ((MainActivity) activity).getViewBidding().bannerLayout));
    }

    @Override
    public void hideBanner(Activity activity, String s1) {
        // The helper runs first, and then the ad library hides its banner whatever the helper did.
        AdHelper.hideBanner(this, activity, s1);
        IxtafenAd.hideBanner(activity);
    }

    @Override
    public boolean hasInterstitial(Activity activity) {
        return IxtafenAd.hasInterstitial(activity);
    }

    @Override
    public void showInterstitial(Activity activity, String jsonStr) {
        // An empty request gets no reply at all.
        if (TextUtils.isEmpty(jsonStr)) return;
        if (AdState.isAdFree()) {
            // Ad-free users get an immediate success on code 1013 without any ad being shown.
            UnityMessage.sendMessage(1013, 1);
        } else {
            UnityAgent.getInstance().getMainHandler().post(() -> {
                try {
                    // The message field becomes the ad id, with mustBe set. The show callback
                    // replies 1, a refused show replies 0, and any exception, including a parse
                    // failure, replies 0. Code 1013 is used in every case.
                    JSONObject json = new JSONObject(jsonStr);
                    String message = json.optString("message");
                    if (!IxtafenAd.showInterstitial(activity, new SceneInfo.Builder().setMustBe(true).setAdId(message).build(), (info) -> {
                        UnityMessage.sendMessage(1013, 1);
                    })) {
                        UnityMessage.sendMessage(1013, 0);
                    }
                } catch (Exception e) {
                    UnityMessage.sendMessage(1013, 0);
                }
            });
        }
    }

    @Override
    public boolean hasIncentiveVideo(Activity activity) {
        return IxtafenAd.hasVideo(activity);
    }

    @Override
    public void showIncentiveVideo(Activity activity, String message, UnityAgentCallback callback) {
        AdHelper.showIncentiveVideo(this, activity, message, callback);
    }

    @Override
    public void onEvent(Activity activity, int platform, String event, Map data) {
        EventHelper.onEvent(this, activity, platform, event, data);
    }

    @Override
    public void onEventPlus(Activity activity, int platform, String event, Map<String, Object> map) {
        // Returns early unless UnityAgent.includeEventPlatform accepts the platform for 2.
        if (!UnityAgent.includeEventPlatform(platform, 2)) {
            return;
        }
        runOnMainThread(() -> {
            AdjustEvent adjustEvent = new AdjustEvent(event);
            // Each non-null value is sent as a partner parameter through toString, so {"level":3}
            // becomes level=3. Null values are skipped, but the log call below still receives the
            // whole map.
            if (map != null) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    Object value = map.get(key);
                    if (value != null) {
                        adjustEvent.addPartnerParameter(key, value.toString());
                    }
                }
            }
            IxtafenLog.logEvent("adjust", event, map);
            Adjust.trackEvent(adjustEvent);
        });
    }

    @Override
    public void share(Activity activity, String imagePath, int left, int top, boolean oversea) {
    }

    @Override
    public void onEvent(Activity activity, int platform, String event) {
        IxtafenLog.i("platforms=" + platform + ",event=" + event);
        // For platform check 1, only the event name reaches AdjustEventTracker; the platform is
        // logged before and after the hop to the main thread.
        if (UnityAgent.includeEventPlatform(platform, 1)) {
            runOnMainThread(() -> {
                IxtafenLog.i("2platforms=" + platform + ",event=" + event);
                AdjustEventTracker.INSTANCE.trackEvent(event);
            });
        }
    }

    @Override
    public void rate(Activity activity, String message) {
        EventHelper.rate(this, activity, message);
        // The event helper runs first; the SdkHelper call needs the activity to be a MainActivity.
        SdkHelper.INSTANCE.rate((MainActivity) activity);
    }

    @Override
    public void feedback(Activity activity, String message) {
        EventHelper.feedback(this, activity, message);
    }

    @Override
    public String getOnlineParam(Activity activity, String key) {
        return AdHelper.getOnlineParam(this, activity, key);
    }

    @Override
    public void onBuy(Activity activity, String id, int type, UnityAgentCallback callback) {
        BillingHelper.onBuy(this, activity, id, type, callback);
    }

    @Override
    public void onQueryPurchases(Activity activity, int type, UnityAgentCallback callback) {
        BillingHelper.onQueryPurchases(this, activity, type, callback);
    }

    @Override
    public void onQueryDetails(Activity activity, int type, List skus, UnityAgentCallback callback) {
        BillingHelper.onQueryDetails(this, activity, type, skus, callback);
    }

    @Override
    public void agreement(Activity activity, int type, String message) {
        LifecycleHelper.agreement(this, activity, type, message);
    }

    @Override
    public void unityCall(Activity activity, int type, NativeDataCreator creator) {
        // The helper sees every type first. The cases below add local handling on top of whatever
        // it did, and all other types are left to the helper alone.
        UnityCallHelper.unityCall(this, activity, type, creator);
        switch (type) {
            case 1015: {
                // Nothing is posted for a finishing activity or a request without string data, and
                // no reply is sent in those cases.
                if (activity.isFinishing()) return;
                StringNativeData data = creator.create(StringNativeData.class);
                if (data == null) return;
                String message = data.data;
                if (message == null) return;
                UnityAgent.postMainThread(() -> showVideoAd(type, message, activity));
                break;
            }
            case 1076://原生广告
                // Created on the calling thread; a null result is still posted and is then logged
                // by showNativeAd.
                final NativeAdData info = creator.create(NativeAdData.class);
                UnityAgent.postMainThread(() -> showNativeAd(info, activity));
                break;
            case 1079:
                MsgMessageReceived received = creator.create(MsgMessageReceived.class);
                if (received != null) {
                    // A valid message with a positive end time schedules a notification with that
                    // seconds value, keyed by event id and carrying the id as the tracking extra.
                    // A valid message with zero or less is only logged. An invalid message cancels
                    // the notification with that event id.
                    if (received.getVaild()) {
                        if (received.getEndSeconds() > 0) {
                            long seconds = received.getEndSeconds();
                            IxtafenLog.i("【事件推送-创建】event:" + received.getEventId() + ",time:" + seconds + "秒\n" + received.getDes());
                            Notifications.Companion.scheduleNotification(received.getDes(), "Find Out", seconds, true, received.getEventId(), false, MapsKt.mapOf(TuplesKt.to("KEY_TRACK_NOTIFICATION_ID", received.getEventId())));
                        } else {
                            IxtafenLog.i("【事件推送-忽略】event:" + received.getEventId() + ",time:" + (received.getEndSeconds() / 60) + "分钟\n" + received.getDes());
                        }
                    } else {
                        IxtafenLog.i("【事件推送-取消】event:" + received.getEventId() + ",time:" + (received.getEndSeconds() / 60) + "分钟\n" + received.getDes());
                        Notifications.Companion.cancel(received.getEventId());
                    }
                }
                break;
        }
    }

    private void showVideoAd(final int type, final String message, final Activity activity) {
        // In debug builds, the skip_ad_video flag reports success with the original message and
        // shows nothing.
        if (SdkHolder.isDebug() && ConfigStore.getBoolean("skip_ad_video", false)) {
            UnityMessage.sendMessage(type, 1, message);
            return;
        }
        final MsgDeepDataShowAdInfo info = MsgDeepDataShowAdInfo.Companion.toBeen(message);
        // Each branch shows a rewarded video keyed by the id in info.getInfo() when present, else
        // with a null id. The callback replies 1 when isRevenue is true and 0 otherwise. A refused
        // show replies 0 at once, and every reply echoes the original message.
        if (info != null && info.getContexts().size() > 0) {
            if (!IxtafenAd.showVideo(activity, new SceneInfo.Builder().setAdId(info.getInfo() != null ? info.getInfo().getId() : null).build(), (adInfo, isRevenue) -> UnityMessage.sendMessage(type, isRevenue ? 1 : 0, message))) {
                UnityMessage.sendMessage(type, 0, message);
            }
        } else {
            // Reached when parsing gives null or an empty contexts list; a null info still
            // attempts a show with no id.
            MsgDeepAd ad = info != null ? info.getInfo() : null;
            if (!IxtafenAd.showVideo(activity, new SceneInfo.Builder().setAdId(ad != null ? ad.getId() : null).build(), (adInfo, isRevenue) -> UnityMessage.sendMessage(type, isRevenue ? 1 : 0, message))) {
                UnityMessage.sendMessage(type, 0, message);
            }
        }
    }

    private void showNativeAd(NativeAdData info, Activity activity) {
        // Nothing happens for ad-free users. Otherwise the scene id from the data is turned into a
        // string ad id and shown in MainActivity's nativeLayout.
        if (!AdState.isAdFree()) {
            if (info != null)
                IxtafenAd.showNative(activity, new SceneInfo.Builder().setAdId(String.valueOf(info.getHuaweiSceneId())).build(), ((MainActivity) activity).getViewBidding().nativeLayout);
            else
                IxtafenLog.i("showNative:null");
        }
    }

    @Override
    public void unityCallCallback(Activity activity, int type, NativeDataCreator creator, UnityAgent.Callback callback) {
        UnityCallHelper.unityCallCallback(this, activity, type, creator, callback);
    }

    @Override
    public NativeData unityCallReturn(Activity activity, int type, NativeDataCreator creator) {
        // Unlike unityCall, the helper is consulted only for types not listed here.
        switch (type) {
            case 1057: {
                // Missing data, a missing key and a missing config value all give an empty string,
                // never null.
                StringNativeData data = creator.create(StringNativeData.class);
                String key = data != null ? data.data : null;
                if (key != null) {
                    String result = IxtafenConfig.getValue(key, null);
                    return new StringNativeData(result != null ? result : "");
                }
                return new StringNativeData("");
            }
            case 1070:
                IxtafenLog.i("CallReturn " + type);
                return new BooleanNativeData(SdkHolder.isDebug());
            case 1083:
                return new BooleanNativeData(Notifications.Companion.areNotificationsEnabled());
            case 1089:
                return new BooleanNativeData(SdkHelper.INSTANCE.isInnerChannelAvailable());
            default:
                return UnityCallHelper.unityCallReturn(this, activity, type, creator);
        }
    }

    @Override
    public void unityStarted(Activity activity) {
        LifecycleHelper.unityStarted(this, activity);
        if (firstStart) {
            firstStart = false;
        }
    }

    @Override
    public void save(Activity activity, String key, int format, boolean clear) {
        MediaHelper.save(this, activity, key, format, clear);
    }

    // Read by ExitThread to decide whether to kill the process.
    public final AtomicBoolean getExiting() {
        return exiting;
    }
}
