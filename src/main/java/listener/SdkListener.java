package listener;

/**
 * Hears SDK facts for the app (IxtafenSdk.setSdkListener).
 */
public interface SdkListener {
    /** Once a day: the days since the first install, counted from 0. */
    void onDaysSinceFirst(int days);
}
