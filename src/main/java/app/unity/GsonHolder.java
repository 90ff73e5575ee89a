/*
 * Hands each calling thread its own Gson, created through the shared thread-local on that thread's
 * first call.
 */
package app.unity;

import com.google.gson.Gson;

public final class GsonHolder {
    public static final GsonHolder INSTANCE = new GsonHolder();

    public static final GsonThreadLocal gsonThreadLocal = new GsonThreadLocal();

    public final Gson getGson() {
        Gson gson = gsonThreadLocal.get();
        return gson;
    }
}
