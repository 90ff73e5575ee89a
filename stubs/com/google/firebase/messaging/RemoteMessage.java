// Stand-in for Firebase Cloud Messaging's message (com.google.firebase:firebase-messaging; see
// FirebaseMessaging for why it stands in): a data message, the key/value pairs the sender put in it. A data-only message has no
// notification part.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(data);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification part; data messages, the only ones the stand-in push service sends, have none. */
    public Object getNotification() {
        return null;
    }
}
