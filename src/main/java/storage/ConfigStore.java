/*
 * Static shortcuts over the shared util.ConfigStore named "ixtafen_sdk": every method looks the
 * store up again through store() and forwards the same key and default or value.
 */
package storage;

import sdk.SdkHolder;

/**
 * The SDK's default key-value store (util.ConfigStore "ixtafen_sdk") in static form. It needs the
 * application context that SdkHolder keeps (AppInitializer sets it first thing in onCreate).
 */
public final class ConfigStore {
    private ConfigStore() {
    }

    /**
     * getInstance caches the store by name, so only the first call builds it. That first call
     * needs SdkHolder to hold a context, because building the store calls getApplicationContext on
     * it.
     */
    public static util.ConfigStore store() {
        return util.ConfigStore.getInstance(SdkHolder.getContext());
    }

    public static String getString(String key, String def) {
        return store().getString(key, def);
    }

    /**
     * Writes use apply, so a read straight after sees the new value.
     */
    public static void putString(String key, String value) {
        store().putString(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return store().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        store().putBoolean(key, value);
    }

    public static int getInt(String key, int def) {
        return store().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        store().putInt(key, value);
    }

    public static long getLong(String key, long def) {
        return store().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        store().putLong(key, value);
    }

    public static float getFloat(String key, float def) {
        return store().getFloat(key, def);
    }

    public static void putFloat(String key, float value) {
        store().putFloat(key, value);
    }
}
