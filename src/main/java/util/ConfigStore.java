/*
 * Wraps one SharedPreferences file per name, opened in private mode on the application context so
 * no store holds an activity. getInstance keeps one wrapper per name in the static map and returns
 * it on later calls; release drops the wrapper so the next getInstance builds a new one. Writes
 * use apply, which updates the in-memory values at once and saves to disk later.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A named key-value store over SharedPreferences. getInstance hands out one store per name;
 * release forgets it (the next getInstance reads the file again). storage.ConfigStore is the static
 * form over the default store.
 */
public class ConfigStore {
    public static final String DEFAULT_NAME = "ixtafen_sdk";
    public static final Map<String, ConfigStore> stores = new HashMap<>();

    public final SharedPreferences prefs;

    public ConfigStore(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        return getInstance(context, DEFAULT_NAME);
    }

    /**
     * Synchronized with release, so two threads asking for a new name at once get the same
     * wrapper. The context is used only the first time a name is requested.
     */
    public static synchronized ConfigStore getInstance(Context context, String name) {
        ConfigStore store = stores.get(name);
        if (store == null) {
            store = new ConfigStore(context, name);
            stores.put(name, store);
        }
        return store;
    }

    public static synchronized void release(String name) {
        stores.remove(name);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    /**
     * Removes every key of this one named file; stores under other names keep theirs.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }
}
