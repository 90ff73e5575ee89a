// Stand-in for com.tjbaobao.framework.utils.DeviceUtil (library not served).
package com.tjbaobao.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tjbaobao.framework.base.BaseApplication;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** The app's versionName. */
    public static String getAppVersion() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
