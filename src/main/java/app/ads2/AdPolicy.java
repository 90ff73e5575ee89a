/*
 * Static ad-gating policy whose answers ignore their arguments. Any controller is reported
 * available and never blocked, and banner, interstitial, reward, splash, native and exit ads are
 * allowed for every scene. getAdTag gives an empty string, and the shown and closed callbacks do
 * nothing, so callers may invoke these methods in any order and as often as they like.
 */
package app.ads2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.ad.controller.IAdController;
import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.ad.info.SceneInfo;

public final class AdPolicy {

    public static boolean isAvailable(IAdController type) {
        return true;
    }

    public static boolean isBlocked(IAdController adController) {
        return false;
    }

    public static boolean canShowBanner(IAdController adController, @NonNull SceneInfo sceneInfo) {
        return true;
    }

    public static boolean canShowInterstitial(IAdController adController, @NonNull SceneInfo sceneInfo) {
        return true;
    }

    public static boolean canShowReward(IAdController adController, @NonNull SceneInfo sceneInfo) {
        return true;
    }

    public static boolean canShowSplash(IAdController adController, @NonNull SceneInfo sceneInfo) {
        return true;
    }

    public static boolean canShowNative(IAdController adController, @NonNull SceneInfo sceneInfo) {
        return true;
    }

    public static boolean canShowExit(IAdController adController, @NonNull SceneInfo sceneInfo) {
        return true;
    }

    @Nullable
    public static String getAdTag(IAdController adController) {
        // Although annotated Nullable, this returns a non-null value, so callers that null-check
        // the tag always take the non-null path.
        return "";
    }

    public static void onAdShown(IAdController adController, AdInfo info) {

    }

    public static void onAdClosed(IAdController adController, AdInfo info) {

    }

}
