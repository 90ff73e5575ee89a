/*
 * Helpers for the notification package: the app's display name, whether this process is foreground
 * or visible, info-level logging under one tag, and safeRun, which catches any Throwable, prints
 * it and runs a fallback.
 */
package com.ixtafen.notification

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
import android.content.Context
import android.util.Log

fun getApplicationName(context: Context): String {
    return try {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // A label resource id of 0 means there is no resource, so the plain label is used. Any
        // exception yields "app".
        if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
            stringId
        )
    } catch (e: Exception) {
        "app"
    }
}

fun isInForeground(): Boolean {
    val myProcess = ActivityManager.RunningAppProcessInfo()
    // Fills myProcess with this process's own state. Both FOREGROUND and VISIBLE importance count
    // as foreground.
    ActivityManager.getMyMemoryState(myProcess)
    return myProcess.importance == IMPORTANCE_FOREGROUND || myProcess.importance == IMPORTANCE_VISIBLE
}

internal fun log(msg: String) = Log.i("EWNotification", msg)

@JvmName("logText")
internal fun String.log() = log(this)

internal fun safeRun(fallback: () -> Unit = {}, action: () -> Unit) {
    try {
        action()
    } catch (tr: Throwable) {
        tr.printStackTrace()
        fallback()
    }
}
