// Stand-in for com.tjbaobao.framework.utils.SharedPreferencesHelper (library not served): values in
// the app's default SharedPreferences, read with the type of the default value.
package com.tjbaobao.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tjbaobao.framework.base.BaseApplication;

public final class SharedPreferencesHelper {
    private SharedPreferencesHelper() {
    }

    public static SharedPreferences prefs() {
        Context context = BaseApplication.getContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key, T def) {
        SharedPreferences sp = prefs();
        if (!sp.contains(key)) {
            return def;
        }
        Object value;
        if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            value = sp.getFloat(key, (Float) def);
        } else {
            value = sp.getString(key, (String) def);
        }
        return (T) value;
    }
}
