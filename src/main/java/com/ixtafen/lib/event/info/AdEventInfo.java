/*
 * Holds the parameters of an ad event. build returns the same object the Builder keeps filling, so
 * setter calls made after build still change it.
 */
package com.ixtafen.lib.event.info;

import android.os.Bundle;

/**
 * 广告事件：事件名与其参数。
 */
public class AdEventInfo {
    public final String eventName;
    public String adType;
    public String adId;
    public boolean hasAd;

    public AdEventInfo(String eventName) {
        this.eventName = eventName;
    }

    /**
     * ad_type and ad_id are left out when null, while has_ad is always written and defaults to
     * false. A Builder given only setHasAd(true) yields just has_ad=true.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (adType != null) {
            bundle.putString("ad_type", adType);
        }
        if (adId != null) {
            bundle.putString("ad_id", adId);
        }
        bundle.putBoolean("has_ad", hasAd);
        return bundle;
    }

    public static class Builder {
        private final AdEventInfo info;

        public Builder(String eventName) {
            info = new AdEventInfo(eventName);
        }

        public Builder setAdType(String adType) {
            info.adType = adType;
            return this;
        }

        public Builder setAdId(String adId) {
            info.adId = adId;
            return this;
        }

        public Builder setHasAd(boolean hasAd) {
            info.hasAd = hasAd;
            return this;
        }

        public AdEventInfo build() {
            return info;
        }
    }
}
