// Stand-in for com.tjbaobao.framework (a general Android helper library, not served): the members
// this app calls. Keeps the application context for the library's other helpers.
package com.tjbaobao.framework.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /** The library's logging handler for uncaught exceptions; the app turns it off, so none is written. */
    public static void setIsAutoHandlerException(boolean auto) {
    }

    public static Context getContext() {
        return application;
    }
}
