/*
 * Answers whether a class name can be loaded, memoizing each answer by name in a shared static
 * map.
 */
package app.plugin;

import java.util.HashMap;
import java.util.Map;

public class ClassChecker {
    public static final Map<String, Boolean> cache = new HashMap<>();
    /**
     * 检测是否存在指定的类，如果已经检测过同样的类名，直接返回检测结果。
     *
     * @param className 类名
     * @return 是否存在指定的类
     */
    public static boolean isClassPresent(String className) {
        Boolean result = cache.containsKey(className) ? cache.get(className) : null;
        if (result != null) {
            return result;
        }

        try {
            Class.forName(className);
            cache.put(className, true);
            return true;
        } catch (ClassNotFoundException ignored) {
            // Absent classes are cached too, so repeated checks for a missing name skip the failed
            // load.
            cache.put(className, false);
            return false;
        }
    }
}
