/*
 * Passes each activity pause and resume, with the activity itself, to Umeng's MobclickAgent so its
 * analytics can track page sessions while this object is registered for lifecycle callbacks.
 */
package app.ads;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class UmengLifecycleTracker extends ActivityLifecycleAdapter {
    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        MobclickAgent.onResume(activity);
    }
}
