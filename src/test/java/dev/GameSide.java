package dev;

import android.app.Activity;

/**
 * The game's side of the start runner (the Unity engine is not here): a message from the command
 * line goes to the app the way the engine sends it. Screens prints what the app sends back to the
 * game (the UnityPlayer stand-in records it).
 */
final class GameSide {
    private GameSide() {
    }

    /**
     * Hook for the game part: send (id, arg, payload) in through com.ew.unity.android.GameUtils, as
     * the engine's native side does. Not joined yet.
     */
    static void send(Activity current, int id, int arg, String payload) {
        System.out.println("    (not sent: the game's side of the runner is not joined yet)");
    }
}
