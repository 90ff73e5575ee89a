// Stand-in for Adjust's OAID plugin (not served): remembers that the app asked to read the OAID.
package com.adjust.sdk.oaid;

public final class AdjustOaid {
    public static volatile boolean reading;

    private AdjustOaid() {
    }

    public static void readOaid() {
        reading = true;
    }
}
