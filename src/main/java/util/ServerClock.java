package util;

import android.content.Context;

/**
 * Server time: the device clock corrected by the offset last seen in a server's Date header
 * (NetworkUtils.pingUrl), kept across starts.
 */
public final class ServerClock {
    public static final ServerClock instance = new ServerClock();

    private Context context;
    private long offset;

    private ServerClock() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        offset = PrefsHelper.instance.getLong(this.context, "server_time_offset", 0L);
    }

    public long now() {
        return System.currentTimeMillis() + offset;
    }

    public void setServerTime(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
        if (context != null) {
            PrefsHelper.instance.prefs(context).edit().putLong("server_time_offset", offset).apply();
        }
    }
}
