package prefs;

import android.content.Context;

import registry.PropertyRegistry;
import sdk.SdkHolder;
import storage.StoredValue;

/**
 * User properties kept in the app's SharedPreferences file of the given name.
 */
public final class PrefsStore {
    private PrefsStore() {
    }

    /**
     * The property's value as text: through the storage a registered mapper names for it, else
     * the stored value; null when there is none.
     */
    public static String resolve(String name, String storeName) {
        StoredValue<String, Object> storage = PropertyRegistry.DEFAULT.find(name);
        Object value = storage != null ? storage.read(storeName) : get(name, storeName);
        return value == null ? null : value.toString();
    }

    public static Object get(String name, String storeName) {
        return prefs(storeName).getAll().get(name);
    }

    public static void store(String name, String value, String storeName) {
        prefs(storeName).edit().putString(name, value).apply();
    }

    /** Values of the service modules (RuleConfig's draws and A/B history) in the default store. */
    public static final String DEFAULT_STORE = "ixtafen_prefs";

    public static int getInt(String key, int def) {
        return prefs(DEFAULT_STORE).getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs(DEFAULT_STORE).edit().putInt(key, value).apply();
    }

    public static float getFloat(String key, float def) {
        return prefs(DEFAULT_STORE).getFloat(key, def);
    }

    public static void putFloat(String key, float value) {
        prefs(DEFAULT_STORE).edit().putFloat(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs(DEFAULT_STORE).getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs(DEFAULT_STORE).edit().putString(key, value).apply();
    }

    private static android.content.SharedPreferences prefs(String storeName) {
        return SdkHolder.getContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }
}
