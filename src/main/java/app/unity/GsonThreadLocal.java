/*
 * Thread-local whose first get on each thread builds a new default Gson.
 */
package app.unity;

import com.google.gson.Gson;

public final class GsonThreadLocal extends ThreadLocal<Gson> {
    @Override
    public Gson initialValue() {
        return new Gson();
    }
}
