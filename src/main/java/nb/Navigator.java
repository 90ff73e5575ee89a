package nb;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyroren.unity.UnityActivity;

import java.util.List;

/**
 * Finds the activity behind a context and the fragment it shows on top.
 */
public final class Navigator {

    private final FragmentActivity activity;

    private Navigator(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Follows the context's wrappers down to its activity.
     */
    @NonNull
    public static Navigator of(@NonNull Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof FragmentActivity)
                return new Navigator((FragmentActivity) c);
            if (c instanceof Host)
                return new Navigator(((Host) c).activity);
            c = ((ContextWrapper) c).getBaseContext();
        }
        throw new IllegalArgumentException("no activity behind " + context);
    }

    /**
     * Gives a UnityActivity a base context that leads back to it.
     */
    @NonNull
    public static Context wrap(@NonNull Context newBase, @NonNull UnityActivity activity) {
        return new Host(newBase, activity);
    }

    @NonNull
    public Activity getActivity() {
        return activity;
    }

    /**
     * The last added fragment that is still shown, or null.
     */
    @Nullable
    public Fragment currentFragment() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isAdded() && !fragment.isHidden())
                return fragment;
        }
        return null;
    }

    private static final class Host extends ContextWrapper {
        private final UnityActivity activity;

        Host(Context base, UnityActivity activity) {
            super(base);
            this.activity = activity;
        }
    }
}
