/*
 * Reads single values from the "ew_policy" SharedPreferences file and returns the given default
 * when a key is absent. PolicyStateBox and ServerClock write to the same file through prefs.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The policy SDK's own store: the real-name result (auth_state, verified_id, user_birthday,
 * user_sex), policy_state and the server-clock offset.
 */
public final class PrefsHelper {
    public static final PrefsHelper instance = new PrefsHelper();

    private PrefsHelper() {
    }

    public SharedPreferences prefs(Context context) {
        // Using the application context gives the same file from any context and keeps no activity
        // reference.
        return context.getApplicationContext().getSharedPreferences("ew_policy", Context.MODE_PRIVATE);
    }

    public int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }
}
