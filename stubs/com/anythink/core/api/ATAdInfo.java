// Stand-in for TopOn's com.anythink.core.api.ATAdInfo: the info of one stand-in impression. The
// stand-in serves no network and earns nothing, so its eCPM is 0.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return 0.0;
    }

    public String getCurrency() {
        return "CNY";
    }

    public int getNetworkFirmId() {
        return 0;
    }
}
