/*
 * Defines, as default methods, every request the game can make of the app. The grouped requests
 * forward to static helpers in app.agent and pass the proxy itself along with the arguments. The
 * banner, interstitial, rewarded-video availability and share methods have no helper and answer
 * with no ad, zero height or nothing. UnityAgent routes its unityCall methods to whichever
 * collection is registered.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.ShareRectI;
import com.ew.unity.android.UnityAgent;
import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.data.UnityAgentAdsData;

import java.util.List;
import java.util.Map;

import app.agent.AdHelper;
import app.agent.BillingHelper;
import app.agent.LifecycleHelper;
import app.agent.MediaHelper;
import app.agent.EventHelper;
import app.agent.UnityCallHelper;

/**
 * Everything the game can ask of the app. Each method has a default answer, so a proxy overrides
 * only what it handles; the defaults of the grouped helpers (app.agent.*) are also called by
 * proxies that add to them.
 */
public interface UnityAgentProxyCollection {

    /**
     * Like every helper-backed default here, this passes this proxy first. An override that also
     * wants the shared behaviour can call LifecycleHelper itself with the same arguments.
     */
    default void agreement(Activity activity, int type, String arg) {
        LifecycleHelper.agreement(this, activity, type, arg);
    }

    /**
     * Returns whatever LifecycleHelper computes from the screen width and top space. An override
     * replaces the whole offset.
     */
    default ShareRectI getNotchScreenOffset(Activity activity, int screenWidth, int topSpace) {
        return LifecycleHelper.getNotchScreenOffset(this, activity, screenWidth, topSpace);
    }

    default void returnHome(Activity activity, int type, long pData) {
        LifecycleHelper.returnHome(this, activity, type, pData);
    }

    default void unityStarted(Activity activity) {
        LifecycleHelper.unityStarted(this, activity);
    }

    /**
     * This overload carries no parameters; the next one adds a raw Map of event data.
     */
    default void onEvent(Activity activity, int platform, String event) {
        EventHelper.onEvent(this, activity, platform, event);
    }

    default void onEvent(Activity activity, int platform, String event, Map data) {
        EventHelper.onEvent(this, activity, platform, event, data);
    }

    /**
     * Unlike the raw Map overload above, onEventPlus takes String-keyed data.
     */
    default void onEventPlus(Activity activity, int platform, String event, Map<String, Object> data) {
        EventHelper.onEventPlus(this, activity, platform, event, data);
    }

    default void rate(Activity activity, String message) {
        EventHelper.rate(this, activity, message);
    }

    default void feedback(Activity activity, String message) {
        EventHelper.feedback(this, activity, message);
    }

    default void hideBanner(Activity activity, String message) {
        AdHelper.hideBanner(this, activity, message);
    }

    /**
     * The callback answers the game with a UnityAgentAdsData once AdHelper has finished with the
     * video.
     */
    default void showIncentiveVideo(Activity activity, String message, UnityAgentCallback<UnityAgentAdsData> callback) {
        AdHelper.showIncentiveVideo(this, activity, message, callback);
    }

    default String getOnlineParam(Activity activity, String key) {
        return AdHelper.getOnlineParam(this, activity, key);
    }

    /**
     * The raw UnityAgentCallback lets BillingHelper answer the game with whatever NativeData type
     * the purchase result needs.
     */
    default void onBuy(Activity activity, String id, int type, UnityAgentCallback callback) {
        BillingHelper.onBuy(this, activity, id, type, callback);
    }

    default void onQueryDetails(Activity activity, int type, List skus, UnityAgentCallback callback) {
        BillingHelper.onQueryDetails(this, activity, type, skus, callback);
    }

    default void onQueryPurchases(Activity activity, int type, UnityAgentCallback callback) {
        BillingHelper.onQueryPurchases(this, activity, type, callback);
    }

    default void save(Activity activity, String path, int mediaType, boolean loop) {
        MediaHelper.save(this, activity, path, mediaType, loop);
    }

    /**
     * UnityAgent's unityCall, unityCallReturn and unityCallCallback land in these three. The
     * activity comes from ActivityStack and may be null.
     */
    default void unityCall(Activity activity, int funcId, NativeDataCreator creator) {
        UnityCallHelper.unityCall(this, activity, funcId, creator);
    }

    default void unityCallCallback(Activity activity, int funcId, NativeDataCreator creator, UnityAgent.Callback callback) {
        UnityCallHelper.unityCallCallback(this, activity, funcId, creator, callback);
    }

    /**
     * The NativeData returned here goes back to the game through UnityAgent.unityCallReturn, where
     * null is allowed.
     */
    default NativeData unityCallReturn(Activity activity, int funcId, NativeDataCreator creator) {
        return UnityCallHelper.unityCallReturn(this, activity, funcId, creator);
    }

    /**
     * From here down the defaults have no helper. They report no banner, zero height, no
     * interstitial and no rewarded video, and the show and share calls do nothing until a proxy
     * overrides them.
     */
    default boolean hasBanner(Activity activity) {
        return false;
    }

    default float getBannerHeight(Activity activity, boolean dp) {
        return 0;
    }

    default void showBanner(Activity activity, String message) {
    }

    default boolean hasInterstitial(Activity activity) {
        return false;
    }

    default void showInterstitial(Activity activity, String message) {
    }

    default boolean hasIncentiveVideo(Activity activity) {
        return false;
    }

    default void share(Activity activity, String path, int mediaType, int shareTo, boolean loop) {
    }
}
