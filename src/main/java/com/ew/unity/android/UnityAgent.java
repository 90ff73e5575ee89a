package com.ew.unity.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.proxy.UnityAgentProxyCollection;

import ob.ActivityStack;

/**
 * Routes the game's agent calls (GameUtils) to the proxy the app registered, on behalf of the
 * current Unity activity.
 */
public final class UnityAgent {

    private static final UnityAgent sInstance = new UnityAgent();

    /**
     * Set by GameUtils once the game reports it has started.
     */
    public volatile boolean unityStarted = false;
    /**
     * True when the game runs in the engine's own UnityPlayerActivity instead of a UnityActivity.
     */
    public boolean injectMode = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Until the app registers its own, every call gets the collection's default answers.
    private volatile UnityAgentProxyCollection proxy = new UnityAgentProxyCollection() {
    };

    private UnityAgent() {
    }

    @NonNull
    public static UnityAgent getInstance() {
        return sInstance;
    }

    public static void postMainThread(@NonNull Runnable runnable) {
        sInstance.mainHandler.post(runnable);
    }

    /**
     * The game names the analytics platforms of an event as bits of one int.
     */
    public static boolean includeEventPlatform(int platforms, int platform) {
        return (platforms & platform) != 0;
    }

    @Nullable
    public static Activity currentActivity() {
        return ActivityStack.getInstance().current();
    }

    @SuppressLint("PrivateApi")
    @NonNull
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public void replaceAllProxy(@NonNull UnityAgentProxyCollection proxy) {
        this.proxy = proxy;
    }

    @NonNull
    public Handler getMainHandler() {
        return mainHandler;
    }

    @NonNull
    public UnityAgentProxyCollection coreProxy() {
        return proxy;
    }

    @NonNull
    public UnityAgentProxyCollection mediaProxy() {
        return proxy;
    }

    public void unityCall(int funcId, @NonNull NativeDataCreator creator) {
        proxy.unityCall(currentActivity(), funcId, creator);
    }

    @Nullable
    public NativeData unityCallReturn(int funcId, @NonNull NativeDataCreator creator) {
        return proxy.unityCallReturn(currentActivity(), funcId, creator);
    }

    public void unityCallCallback(int funcId, @NonNull NativeDataCreator creator, @NonNull Callback callback) {
        proxy.unityCallCallback(currentActivity(), funcId, creator, callback);
    }

    /**
     * The game's pending callback for one unityCallCallback; call answers it once through the
     * engine.
     */
    public static final class Callback {
        private final int funcId;
        private final long pCallback;

        public Callback(int funcId, long pCallback) {
            this.funcId = funcId;
            this.pCallback = pCallback;
        }

        /**
         * Null data reaches the game as 0, as in GameUtils.nAk.
         */
        public void call(@Nullable NativeData data) {
            long pData = 0;
            if (data != null) {
                NativeDataWriter writer = new NativeDataWriter();
                data.writer(writer);
                pData = writer.move();
                writer.destroy();
            }
            GameUtils.nAm(funcId, pCallback, pData);
        }
    }
}
