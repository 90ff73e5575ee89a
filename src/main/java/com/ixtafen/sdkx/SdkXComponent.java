package com.ixtafen.sdkx;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The launch side of SdkX (implemented by app.ads.LaunchFlowComponent): policy, real-name and game
 * time checks, channel, ids, feedback and event tracking. Declared in Java so that Kotlin callers
 * can read getChannel() as the property channel.
 */
public interface SdkXComponent {
    boolean checkGameTime(Context context, Function0<Unit> onExit);

    boolean checkNetworkAvailable(Activity activity);

    String getChannel();

    String getOnlineParam(String key);

    String getUniqueId();

    boolean isGameTime();

    void launchFlow(AppCompatActivity activity, List<LaunchAction> actions,
                    Function2<? super LaunchAction, ? super Boolean, Unit> callback);

    /** Runs the default steps. */
    default void launchFlow(AppCompatActivity activity,
                            Function2<? super LaunchAction, ? super Boolean, Unit> callback) {
        launchFlow(activity, null, callback);
    }

    void setUserProperty(EventEndPoint endPoint, String key, Object value);

    void showFeedback();

    void showPrivatePolicy(Activity activity);

    void showRealNameAuthDialog(Activity activity, Function2<? super Boolean, ? super Boolean, Unit> callback);

    void showSchoolAgeDialog(Activity activity, int seconds, Function0<Unit> onDismiss);

    void showTerms(Activity activity);

    void trackEvent(EventEndPoint endPoint, String key, Map<String, ? extends Object> params);

    /** Without an exit dialog of its own the component lets the app exit at once. */
    default void exit(Activity activity, Function0<Unit> onExit) {
        onExit.invoke();
    }
}
