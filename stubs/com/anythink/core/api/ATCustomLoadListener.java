// Stand-in for TopOn's com.anythink.core.api.ATCustomLoadListener: how a custom network adapter
// reports its load to TopOn.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded();

    void onAdLoadError(String errorCode, String errorMsg);
}
