/*
 * Reports each activity pause and resume to the Adjust SDK, which uses these calls to follow app
 * sessions, once this object is registered for activity lifecycle callbacks.
 */
package app.ads;

import android.app.Activity;

import com.adjust.sdk.Adjust;

import kotlin.jvm.internal.Intrinsics;

public final class AdjustLifecycleTracker extends ActivityLifecycleAdapter  {
    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Adjust.onPause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Adjust.onResume();
    }
}
