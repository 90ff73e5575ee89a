/*
 * Static entry points, kept through code shrinking by @Keep, that pass their arguments on to
 * UnityAgent, its proxies or MessageFlow. nAj, nAk and nAl wrap the pData pointer in a
 * NativeDataReader and a NativeDataCreator before dispatching by funcId.
 */
package com.ew.unity.android;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

final class GameUtils {
    /**
     * Throws on any instantiation, including by reflection.
     */
    private GameUtils() {
        throw new AssertionError("Don't instance.");
    }

    @Keep
    public static native void nAm(int id, long pCallback, long pData);

    @Keep
    public static int[] nAo(int top, int cutoutMode) {
        UnityAgent.getInstance().coreProxy();
        return new int[]{0, 0, 0, 0};
    }

    @Keep
    public static String nAp() {
        return UnityAgent.getApp().getFilesDir().getAbsolutePath();
    }

    @Keep
    public static String nAq() {
        return UnityAgent.getApp().getCacheDir().getAbsolutePath();
    }

    @Keep
    public static void nAb() {
        final UnityAgent agent = UnityAgent.getInstance();
        // The flag is set before unityStarted is forwarded, so code reached from that call already
        // sees it as true.
        agent.unityStarted = true;
        agent.coreProxy().unityStarted(UnityAgent.currentActivity());
    }

    @Keep
    public static void nAe(String path, int mediaType, int shareTo, boolean loop) {
        UnityAgent agent = UnityAgent.getInstance();
        agent.mediaProxy().share(UnityAgent.currentActivity(), path, mediaType, shareTo, loop);
    }

    @Keep
    public static void nAf(String path, int mediaType, boolean loop) {
        UnityAgent agent = UnityAgent.getInstance();
        agent.mediaProxy().save(UnityAgent.currentActivity(), path, mediaType, loop);
    }

    @Keep
    public static void nAg(int type, long pData) {
        UnityAgent agent = UnityAgent.getInstance();
        agent.coreProxy().returnHome(UnityAgent.currentActivity(), type, pData);
    }

    @Keep
    public static void msgCallback(int id, int arg, ByteBuffer buffer, byte type) {
        MessageFlow.msgCallback(id, arg, buffer, type);
    }

    @Keep
    public static void nAj(int funcId, long pData) {
        NativeDataCreator creator = new NativeDataCreator(new NativeDataReader(pData));
        UnityAgent.getInstance().unityCall(funcId, creator);
    }

    @Keep
    public static long nAk(int funcId, long pData) {
        NativeDataCreator creator = new NativeDataCreator(new NativeDataReader(pData));
        NativeData nativeData = UnityAgent.getInstance().unityCallReturn(funcId, creator);
        // A null result is reported as 0. Otherwise the data is written into a fresh
        // NativeDataWriter, and the long taken from move() is returned after destroy() has been
        // called on the writer.
        if (nativeData == null)
            return 0;
        NativeDataWriter writer = new NativeDataWriter();
        nativeData.writer(writer);
        long res = writer.move();
        writer.destroy();
        return res;
    }

    @Keep
    public static void nAl(int funcId, long pCallback, long pData) {
        NativeDataCreator creator = new NativeDataCreator(new NativeDataReader(pData));
        UnityAgent agent = UnityAgent.getInstance();
        // funcId and pCallback travel with the request in a UnityAgent.Callback instead of being
        // returned from this method.
        agent.unityCallCallback(funcId, creator, new UnityAgent.Callback(funcId, pCallback));
    }
}
