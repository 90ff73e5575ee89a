/*
 * Checks connectivity and probes a server with HEAD requests, using the first answer's Date header
 * to correct ServerClock.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkUtils {
    public static final NetworkUtils instance = new NetworkUtils();

    private NetworkUtils() {
    }

    public boolean hasNetwork(Context context) {
        // The result is true only when there is an active network and it reports itself connected.
        // A missing service counts as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Asks url up to tries times; the first answer sets the server clock from its Date header.
     *
     * @return whether the server answered
     */
    public boolean pingUrl(String url, int tries, Context context) {
        // With tries of 0 or less the loop never runs and the result is false.
        for (int i = 0; i < tries; i++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("HEAD");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // Any HTTP status counts as an answer. Only an IOException, including one for a
                // malformed URL, moves on to the next try.
                connection.getResponseCode();
                long date = connection.getDate();
                // getDate returns 0 when the Date header is missing; the clock then keeps its
                // offset.
                if (date > 0) {
                    ServerClock.instance.setServerTime(date);
                }
                return true;
            } catch (IOException ignored) {
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return false;
    }
}
