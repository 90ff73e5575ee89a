// Stand-in for TopOn's com.anythink.splashad.unitgroup.api.CustomSplashEventListener: how a custom
// splash adapter reports its impression to TopOn.
package com.anythink.splashad.unitgroup.api;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();
}
