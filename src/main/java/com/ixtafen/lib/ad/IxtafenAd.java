package com.ixtafen.lib.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.ad.info.SceneInfo;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import sdkx.ads.AdCallback;
import sdkx.ads.SdkAdapter;

/**
 * The maker's ad facade: the game asks it for banners, interstitials, rewarded videos and native
 * ads, and it passes each request to the one adapter the Application sets. A video or interstitial
 * caller is answered when that ad closes (or fails to show).
 */
public final class IxtafenAd {
    private static SdkAdapter adapter;
    private static boolean initialized;
    private static BiConsumer<AdInfo, Boolean> videoCallback;
    private static Consumer<AdInfo> interstitialCallback;

    private static final AdCallback adCallback = new AdCallback() {
        @Override
        public void onClose(AdInfo info, boolean rewarded) {
            finish(info, rewarded);
        }

        @Override
        public void onShowFail(AdInfo info, String msg) {
            finish(info, false);
        }
    };

    private IxtafenAd() {
    }

    /** Answers the caller waiting for this type of ad, once. */
    private static void finish(AdInfo info, boolean rewarded) {
        if ("video".equals(info.getType())) {
            BiConsumer<AdInfo, Boolean> callback = videoCallback;
            videoCallback = null;
            if (callback != null) callback.accept(info, rewarded);
        } else if ("interstitial".equals(info.getType())) {
            Consumer<AdInfo> callback = interstitialCallback;
            interstitialCallback = null;
            if (callback != null) callback.accept(info);
        }
    }

    public static AdCallback getAdCallback() {
        return adCallback;
    }

    public static void setAdAdapter(SdkAdapter adAdapter) {
        adapter = adAdapter;
    }

    public static void init(Application app) {
        if (adapter == null || initialized) return;
        initialized = true;
        adapter.init(app);
    }

    /** An adapter set after IxtafenSdk.init is started once the user has agreed to the privacy policy. */
    public static void agreePrivacy(Application app) {
        init(app);
    }

    public static Context attachBaseContext(Context context, Activity activity) {
        return context;
    }

    public static void onCreate(Activity activity) {
        if (adapter != null) adapter.onCreate(activity);
    }

    public static void onResume(Activity activity) {
        if (adapter != null) adapter.onResume(activity);
    }

    public static void onPause(Activity activity) {
        if (adapter != null) adapter.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        if (adapter != null) adapter.onDestroy(activity);
    }

    public static int getBannerHeight(Activity activity) {
        return adapter == null ? 0 : adapter.getBannerHeight(activity);
    }

    public static void showBanner(Activity activity, ViewGroup group) {
        if (adapter != null) adapter.showBanner(activity, group, new SceneInfo());
    }

    public static void hideBanner(Activity activity) {
        if (adapter != null) adapter.hideBanner(activity, null);
    }

    public static void showNative(Activity activity, SceneInfo sceneInfo, ViewGroup group) {
        if (adapter != null) adapter.showNative(activity, group, sceneInfo);
    }

    public static boolean hasInterstitial(Activity activity) {
        return adapter != null && adapter.hasInterstitial(activity);
    }

    /** False when no interstitial could be shown; otherwise callback runs when it closes. */
    public static boolean showInterstitial(Activity activity, SceneInfo sceneInfo, Consumer<AdInfo> callback) {
        if (!hasInterstitial(activity)) return false;
        interstitialCallback = callback;
        if (adapter.showInterstitial(activity, sceneInfo)) return true;
        interstitialCallback = null;
        return false;
    }

    public static boolean hasVideo(Activity activity) {
        return adapter != null && adapter.hasVideo(activity);
    }

    /** False when no video could be shown; otherwise callback gets, on close, whether it rewarded. */
    public static boolean showVideo(Activity activity, SceneInfo sceneInfo, BiConsumer<AdInfo, Boolean> callback) {
        if (!hasVideo(activity)) return false;
        videoCallback = callback;
        if (adapter.showVideo(activity, sceneInfo)) return true;
        videoCallback = null;
        return false;
    }
}
