/*
 * Holds ad event switches that start from built-in defaults. The first time get succeeds in
 * parsing the JSON remote value, the switches are overwritten from it. Callers use get, which
 * always returns this same object, and read the fields after it.
 */
package com.ixtafen.lib.ad.info;

import com.ixtafen.lib.config.IxtafenConfig;
import com.google.gson.annotations.Expose;

import java.util.concurrent.atomic.AtomicBoolean;

import app.unity.GsonHolder;

/**
 * Event switches read once from the "IxtafenEventConfig" remote value.
 */
public class EventOLConfig {
    /**
     * Records whether the remote values have been copied. It is set only after a successful parse,
     * so a missing value or a failed parse lets the next get call try again.
     */
    @Expose(serialize = false, deserialize = false)
    private final AtomicBoolean isInit = new AtomicBoolean(false);

    public boolean onAdLoad = false;

    public boolean onAdLoadStart = false;

    public boolean onAdLoadFail = false;

    public boolean onAdError = false;

    public boolean onAdCallVideo = true;

    public boolean onAdCallInterstitial = true;

    public boolean onAdCallBanner = true;

    public boolean onAdCallSplash = true;

    public EventOLConfig get() {
        if (!isInit.get()) {
            String json = IxtafenConfig.getValue("IxtafenEventConfig", null);
            if (json != null && !json.isEmpty()) {
                try {
                    // Gson builds the result through the no-argument constructor, so a key absent
                    // from the JSON keeps this class's default; for example, a missing
                    // onAdCallBanner stays true.
                    EventOLConfig config = GsonHolder.INSTANCE.getGson().fromJson(json, EventOLConfig.class);
                    if (config != null) {
                        onAdLoad = config.onAdLoad;
                        onAdLoadStart = config.onAdLoadStart;
                        onAdLoadFail = config.onAdLoadFail;
                        onAdError = config.onAdError;
                        onAdCallVideo = config.onAdCallVideo;
                        onAdCallInterstitial = config.onAdCallInterstitial;
                        onAdCallBanner = config.onAdCallBanner;
                        onAdCallSplash = config.onAdCallSplash;
                        isInit.set(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }
}
