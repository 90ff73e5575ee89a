package com.ew.unity.android;

import androidx.annotation.Nullable;

/**
 * Sends a message from the app to the game, the reverse of MessageFlow: an id, an int argument and
 * an optional text, delivered by the engine's native plugin.
 */
public final class UnityMessage {

    private UnityMessage() {
    }

    public static void sendMessage(int id, int arg) {
        nSendMessage(id, arg, null);
    }

    public static void sendMessage(int id, int arg, @Nullable String msg) {
        nSendMessage(id, arg, msg);
    }

    private static native void nSendMessage(int id, int arg, String msg);
}
