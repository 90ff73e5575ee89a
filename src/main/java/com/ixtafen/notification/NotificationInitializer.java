/*
 * androidx.startup initializer that calls Notifications.Companion.init with the given context;
 * dependencies names WorkManagerInitializer, so WorkManager is set up before this runs.
 */
package com.ixtafen.notification;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;
import androidx.work.WorkManagerInitializer;

import java.util.Collections;
import java.util.List;

public final class NotificationInitializer implements Initializer<NotificationInitializer> {

    @Override
    public NotificationInitializer create(@NonNull Context context) {
        Notifications.Companion.init(context);
        // App Startup keeps the returned instance as this component's result.
        return new NotificationInitializer();
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(WorkManagerInitializer.class);
    }
}
