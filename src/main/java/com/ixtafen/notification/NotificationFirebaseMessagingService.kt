/*
 * Receives Firebase Cloud Messaging callbacks and turns data messages carrying a title and body
 * into local notifications posted through Notifications.sendNotification. handleDataMessage sits
 * in the companion so it can be called with any context, and it posts only when isInForeground()
 * is false. If an "offline_days" range is given, it also posts only when the inactive-day count
 * from Notifications falls inside that range. New tokens are stored through UserPrefs and passed
 * to Adjust inside safeRun. Notifications.init must have run first, because both paths read
 * Notifications.instance.
 */
package com.ixtafen.notification

import android.content.Context
import androidx.core.os.bundleOf
import com.adjust.sdk.Adjust
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Random

open class NotificationFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        fun handleDataMessage(context: Context, remoteMessage: RemoteMessage) {
            val message = remoteMessage.data
            // Both keys are required; otherwise nothing is posted and only the skip message is
            // logged.
            val result = if (message.containsKey("title") and message.containsKey("body")) {
                var trigger = !isInForeground()
                if (trigger && message.containsKey("offline_days")) {
                    // Expected as "min-max" and inclusive at both ends: "3-7" with 5 inactive days
                    // posts, with 9 it suppresses. Values that do not split into exactly two parts
                    // or are not integers leave trigger true, so the notification is still sent.
                    val offlineDays = message["offline_days"]!!.split("-")
                    if (offlineDays.size == 2) {
                        val min = offlineDays[0].toIntOrNull()
                        val max = offlineDays[1].toIntOrNull()
                        val inActiveDays = Notifications.getInActiveDays()
                        if (min != null && max != null) {
                            trigger = inActiveDays in min..max
                        }
                    }
                }
                if (trigger) {
                    // The id travels in the extras under KEY_TRACK_NOTIFICATION_ID, so both the
                    // "show" event and the later "play" event report it as target_id.
                    val extra = if (message.containsKey("id")) {
                        bundleOf(Notifications.KEY_TRACK_NOTIFICATION_ID to message["id"])
                    } else null
                    // The random number is both the notification id and the PendingIntent request
                    // code, so separate pushes normally do not replace one another.
                    Notifications.sendNotification(
                        Random().nextInt(),
                        message["title"],
                        message["body"]!!,
                        extra
                    )
                }
                "handleDataMessage trigger $trigger"
            } else {
                "handleDataMessage skip because no title or body"
            }
            result.log()
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        "onMessageReceived notification:${remoteMessage.notification != null} data:${remoteMessage.data}".log()
        handleDataMessage(this, remoteMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        "fcm token:$token".log()
        // Persisted so that Notifications.getToken can return it later.
        UserPrefs.Companion.setToken(this, token)
        safeRun {
            Adjust.setPushToken(token, this)
        }
    }
}
