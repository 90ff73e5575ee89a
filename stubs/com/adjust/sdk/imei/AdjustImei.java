// Stand-in for Adjust's IMEI plugin (not served): remembers that the app asked to read the IMEI.
package com.adjust.sdk.imei;

public final class AdjustImei {
    public static volatile boolean reading;

    private AdjustImei() {
    }

    public static void readImei() {
        reading = true;
    }
}
