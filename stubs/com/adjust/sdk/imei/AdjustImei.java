// Stand-in for Adjust's IMEI plugin (not served): the app asks it to read the IMEI, which no
// attribution here sends anywhere.
package com.adjust.sdk.imei;

public final class AdjustImei {
    private AdjustImei() {
    }

    public static void readImei() {
    }
}
