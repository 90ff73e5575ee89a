package ob;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The Unity activities alive now, in the order they were created.
 */
public final class ActivityStack {

    private static final ActivityStack sInstance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return sInstance;
    }

    public synchronized void add(@NonNull Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void remove(@NonNull Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest one, or null when none is alive.
     */
    @Nullable
    public synchronized Activity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
