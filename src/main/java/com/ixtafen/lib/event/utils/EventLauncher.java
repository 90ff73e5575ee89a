package com.ixtafen.lib.event.utils;

import android.app.Activity;

import eventcheck.EventCheckLoader;

/**
 * Console launch hook of velsavik.EventManager: loads the declared events, so the check list and
 * the event screens compare against them.
 */
public final class EventLauncher {
    private EventLauncher() {
    }

    public static void onLaunch(Activity activity) {
        EventCheckLoader.load(activity);
    }
}
