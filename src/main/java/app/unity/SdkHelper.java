/*
 * Routes sign-in, privacy, rating, sign-out and activity callbacks to whichever store or channel
 * helper applies to this build. Two tests choose the route: an exact match of SdkHolder's channel
 * against the store string, and ClassLoaderUtils class-presence checks for helpers that a given
 * build may not contain. Every helper use sits behind one of these tests. A call that matches no
 * route does nothing, except rate, which falls back to RateHelper.
 */
package app.unity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.findout.china.InnerHelper;
import com.ixtafen.findout.china.UnionHelper;
import com.ixtafen.findout.google.GoogleHelper;
import com.ixtafen.findout.huawei.HuaweiHelper;
import com.ixtafen.tj.findsister.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.ratedialog.RateHelper;
import sdk.SdkHolder;
import util.ClassLoaderUtils;
import storage.ConfigStore;

public final class SdkHelper {
    public static final SdkHelper INSTANCE = new SdkHelper();

    /**
     * False whenever the inner helper class is absent; otherwise this is the helper's login state.
     */
    public final boolean isInnerChannelAvailable() {
        if (ClassLoaderUtils.hasClass("com.ixtafen.findout.china.InnerHelper")) {
            InnerHelper innerHelper = InnerHelper.INSTANCE;
            return innerHelper.isLoggedIn();
        }
        return false;
    }

    public final void requestUserToken() {
        if (isGooglePlay()) {
            GoogleHelper.INSTANCE.getUserToken();
        }
    }

    /**
     * Exact, case-sensitive match on the whole channel string, unlike UnionConfig, which strips a
     * suffix first.
     */
    public final boolean isGooglePlay() {
        return "Google Play".equals(SdkHolder.getChannel());
    }

    /**
     * The checks run in a fixed order, and only the first helper found gets the activity and
     * callback; with none present, the callback is never invoked.
     */
    public final void launchPrivacyFlow(AppCompatActivity activity, Function0<Unit> function) {
        if (ClassLoaderUtils.hasClass("com.ixtafen.findout.google.GoogleHelper")) {
            GoogleHelper.INSTANCE.launchFlow(activity, function);
        } else if (ClassLoaderUtils.hasClass("com.ixtafen.findout.huawei.HuaweiHelper")) {
            HuaweiHelper.INSTANCE.showPrivacyDialog(activity, function);
        } else if (ClassLoaderUtils.hasClass("com.ixtafen.findout.china.UnionHelper")) {
            UnionHelper.INSTANCE.launchLogin(activity, function);
        }
    }

    /**
     * The callback is passed on only when the inner helper exists and is not logged in; a
     * logged-in helper gets onDestroy instead and the callback is not invoked.
     */
    public final void checkInnerConsent(Function1<? super Boolean, Unit> function) {
        if (ClassLoaderUtils.hasClass("com.ixtafen.findout.china.InnerHelper")) {
            InnerHelper instance = InnerHelper.INSTANCE;
            if (!instance.isLoggedIn()) {
                instance.login(function);
                return;
            } else {
                instance.onDestroy();
                return;
            }
        }
    }

    public final void loginFacebook() {
        if (isGooglePlay()) {
            GoogleHelper.INSTANCE.loginFacebook();
        }
    }

    public final void loginGoogle() {
        if (isGooglePlay()) {
            GoogleHelper.INSTANCE.loginGoogle();
        }
    }

    public final void onActivityCreate(MainActivity activity) {
        if (isGooglePlay()) {
            GoogleHelper.INSTANCE.onActivityCreate(activity);
        }
    }

    public final void onActivityDestroy(MainActivity activity) {
        if (isGooglePlay()) {
            GoogleHelper.INSTANCE.onActivityDestroy(activity);
        }
    }

    /**
     * The store channel takes precedence; the inner helper receives results only on other
     * channels.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (isGooglePlay()) {
            GoogleHelper.INSTANCE.onActivityResult(requestCode, resultCode, intent);
        } else if (ClassLoaderUtils.hasClass("com.ixtafen.findout.china.InnerHelper")) {
            InnerHelper innerHelper = InnerHelper.INSTANCE;
            innerHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public final void rate(MainActivity activity) {
        // The store's own rating flow runs only on that channel, only while the current version
        // code equals the first recorded one, and only while isFirstRate is unset or true. The
        // flag is cleared before the call, so a second request, or any request once the version
        // codes differ, falls through to RateHelper.
        if (isGooglePlay() && SdkHolder.getAppInfo().getVersionCode() == SdkHolder.getAppInfo().getFirstVersionCode() && ConfigStore.getBoolean("isFirstRate", true)) {
            ConfigStore.putBoolean("isFirstRate", false);
            GoogleHelper.INSTANCE.rate(activity);
        } else {
            RateHelper.showRate(activity);
        }
    }

    /**
     * On the store channel this signs out; on other channels the inner helper, if present, is
     * released.
     */
    public final void signOut() {
        if (isGooglePlay()) {
            GoogleHelper.INSTANCE.signOut();
        } else if (ClassLoaderUtils.hasClass("com.ixtafen.findout.china.InnerHelper")) {
            InnerHelper innerHelper = InnerHelper.INSTANCE;
            innerHelper.release();
        }
    }
}
