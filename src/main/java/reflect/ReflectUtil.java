package reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import storage.ConfigStore;

/**
 * Reads static strings by reflection, and the SDK modules' versions: a module "IxtafenXxx-Yyy"
 * reports VERSION_NAME in com.ixtafen.lib.xxx.yyy.BuildConfig (as com.ixtafen.lib.sdk.BuildConfig
 * for "IxtafenSdk"). The old version is the one seen the last time the versions were read.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    /** A static String field's value, or null when the class or the field is missing. */
    public static String readStaticString(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            if (!Modifier.isStatic(field.getModifiers())) {
                return null;
            }
            field.setAccessible(true);
            Object value = field.get(null);
            return value == null ? null : value.toString();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    public static String getOldVersion(String module) {
        return ConfigStore.getString("sdk_version_" + module, null);
    }

    /** The module's version now; remembered as the old version for the next read. */
    public static String getNewVersion(String module) {
        String version = null;
        if (module.startsWith("Ixtafen")) {
            String pkg = module.substring("Ixtafen".length()).toLowerCase().replace('-', '.');
            version = readStaticString("com.ixtafen.lib." + pkg + ".BuildConfig", "VERSION_NAME");
        }
        if (version == null) {
            ConfigStore.store().prefs.edit().remove("sdk_version_" + module).apply();
        } else {
            ConfigStore.putString("sdk_version_" + module, version);
        }
        return version;
    }
}
