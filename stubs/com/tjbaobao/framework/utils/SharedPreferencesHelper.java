// Stand-in for com.tjbaobao.framework.utils.SharedPreferencesHelper (library not served): values in
// the app's default SharedPreferences (the app reads booleans through getValue).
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

    public static boolean getValue(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }
}
