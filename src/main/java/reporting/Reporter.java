package reporting;

import android.util.Log;

/**
 * Reports what the analytics fan-out sent. The shared INSTANCE passes each report to its delegate,
 * when one is set.
 */
public class Reporter {
    public static final Reporter INSTANCE = new Reporter();

    public Reporter delegate;

    public Reporter getDelegate() {
        return delegate;
    }

    public void report(String name, Object value, int channels) {
        Log.i("Reporter", name + " " + value + " -> " + channels + " channel(s)");
    }

    /**
     * The channel ids are bit flags (AnalyticsFacade.Channel), so the sum of the ids that got the
     * event counts its channels by its set bits.
     */
    public int toReportCount(int channelBits) {
        return Integer.bitCount(channelBits);
    }
}
