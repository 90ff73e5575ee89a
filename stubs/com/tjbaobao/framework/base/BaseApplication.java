// Stand-in for com.tjbaobao.framework (a general Android helper library, not served): the members
// this app calls. Keeps the application context for the library's other helpers.
package com.tjbaobao.framework.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class BaseApplication {
    private static Application application;
    private static boolean isAutoHandlerException = true;

    public static void init(Application app) {
        application = app;
        if (isAutoHandlerException) {
            Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                Log.e("BaseApplication", "uncaught exception in " + thread.getName(), e);
                if (next != null) {
                    next.uncaughtException(thread, e);
                }
            });
        }
    }

    /** Whether init installs the library's logging handler for uncaught exceptions. */
    public static void setIsAutoHandlerException(boolean auto) {
        isAutoHandlerException = auto;
    }

    public static Context getContext() {
        return application;
    }
}
