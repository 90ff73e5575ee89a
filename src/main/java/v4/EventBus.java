package v4;

import com.ixtafen.lib.log.IxtafenLog;

/** Module events (e.g. "IxtafenUpdate:destroy"); nothing in the app subscribes, so they are logged. */
public final class EventBus {
    private EventBus() {
    }

    public static void post(Object event) {
        IxtafenLog.logLibInfo("EventBus", String.valueOf(event));
    }
}
