package util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Looks up optional modules by class name (a module is in the app when its class loads), and
 * converts dp to pixels.
 */
public final class ClassLoaderUtils {
    private ClassLoaderUtils() {
    }

    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name, false, ClassLoaderUtils.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Class<?> loadClassOrNull(String name) {
        return findClass(name);
    }

    public static boolean hasClass(String name) {
        return findClass(name) != null;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
