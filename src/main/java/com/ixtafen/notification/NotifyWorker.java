/*
 * WorkManager job that turns its input Data into a notification through
 * Notifications.Companion.sendNotification. It skips the notification when
 * UtilsKt.isInForeground() is true, unless KEY_SHOW_IN_FOREGROUND is set. The id, title and body
 * come from fixed keys, and every other input entry goes into a Bundle of extras.
 */
package com.ixtafen.notification;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.os.BundleKt;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

public final class NotifyWorker extends Worker {
    public NotifyWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        boolean showInForeground = data.getBoolean("KEY_SHOW_IN_FOREGROUND", false);
        if(!UtilsKt.isInForeground() || showInForeground){
            // The id defaults to 0 when absent; the title may be null.
            int id = data.getInt("KEY_NOTIFICATION_ID", 0);
            String title = data.getString("KEY_NOTIFICATION_TITLE");
            String body = data.getString("KEY_NOTIFICATION_BODY");
            Map<String, Object> keyValueMap = data.getKeyValueMap();
            // Copied so keys can be removed without touching the worker's input data;
            // KEY_NOTIFICATION_ID is not removed, so it stays among the extras.
            keyValueMap = new LinkedHashMap<>(keyValueMap);
            keyValueMap.remove("KEY_SHOW_IN_FOREGROUND");
            keyValueMap.remove("KEY_NOTIFICATION_TITLE");
            keyValueMap.remove("KEY_NOTIFICATION_BODY");
            // The remaining input data is passed on as notification extras
            List<Pair<String, Object>> pairs = new ArrayList<>(keyValueMap.size());
            for (Map.Entry<String, Object> entry : keyValueMap.entrySet()) {
                pairs.add(new Pair<>(entry.getKey(), entry.getValue()));
            }
            Pair<String, Object>[] args = pairs.toArray(new Pair[0]);
            Bundle bundle = BundleKt.bundleOf(args);

            // A missing body makes requireNonNull throw out of doWork, so nothing is posted.
            Notifications.Companion.sendNotification(id, title, Objects.requireNonNull(body), bundle);
        }
        // Success is returned even when the notification was skipped.
        return Result.success();
    }
}
