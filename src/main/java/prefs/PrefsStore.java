package prefs;

import android.content.Context;

import registry.PropertyRegistry;
import sdk.SdkHolder;
import storage.StorageHelper;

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
        StorageHelper<String, Object> storage = PropertyRegistry.DEFAULT.find(name);
        Object value = storage != null ? storage.read(storeName) : get(name, storeName);
        return value == null ? null : value.toString();
    }

    public static Object get(String name, String storeName) {
        return prefs(storeName).getAll().get(name);
    }

    public static void store(String name, String value, String storeName) {
        prefs(storeName).edit().putString(name, value).apply();
    }

    private static android.content.SharedPreferences prefs(String storeName) {
        return SdkHolder.getContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }
}
