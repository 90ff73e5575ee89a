// Stand-in for Adjust's OAID plugin (not served): the app asks it to read the OAID, which no
// attribution here sends anywhere.
package com.adjust.sdk.oaid;

public final class AdjustOaid {
    private AdjustOaid() {
    }

    public static void readOaid() {
    }
}
