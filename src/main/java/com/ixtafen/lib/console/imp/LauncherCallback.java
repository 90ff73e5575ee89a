package com.ixtafen.lib.console.imp;

import android.app.Activity;

/** Run when the app's launcher activity is created. */
public interface LauncherCallback {
    void onCreate(Activity activity);
}
