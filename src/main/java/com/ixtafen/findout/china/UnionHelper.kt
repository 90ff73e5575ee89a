/*
 * Runs the SdkX launch flow before the caller's work. A declined flow finishes the activity. An
 * accepted one sets up the login manager only when that class is present, then invokes function.
 */
package com.ixtafen.findout.china

import androidx.appcompat.app.AppCompatActivity
import com.ixtafen.sdkx.sdkX
import util.ClassLoaderUtils

object UnionHelper {

    fun launchLogin(activity: AppCompatActivity, function: () -> Unit) {
        sdkX.launchFlow(activity) { _, confirmed ->
            if (!confirmed) {
                activity.finish()
            } else {
                if (ClassLoaderUtils.hasClass("com.ixtafen.login.LoginManager")) {
                    InnerHelper.initLoginManager(activity)
                }
                function.invoke()
            }
        }
    }

}
