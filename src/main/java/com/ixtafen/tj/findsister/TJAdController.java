/*
 * Supplies the ad controller's level count from app config and a default interstitial config with
 * a 60 second cooldown.
 */
package com.ixtafen.tj.findsister;

import com.ixtafen.lib.ad.controller.AdControllerA;
import com.ixtafen.tj.findsister.utils.AppConfigUtil;

import java.util.Objects;

import sdkhelper.SdkHelper;

public final class TJAdController extends AdControllerA {
    @Override
    public int onGetLevelNum() {
        Object value = AppConfigUtil.COMPLETE_NUM.getValue();
        // Assumes the config value is a Number; any other type throws ClassCastException.
        return ((Number) value).intValue();
    }

    @Override
    public AdControllerA.CtrlConfig onGetDefConfig() {
        AdControllerA.CtrlConfig config = new AdControllerA.CtrlConfig();
        // On the "jrtt" channel interstitials are switched off, though the timing values below are
        // still filled in.
        if (Objects.equals(SdkHelper.getChannel(), "jrtt")) {
            config.insCtrl.mSwitch = false;
        }
        config.insCtrl.firstCdTime = 60;
        config.insCtrl.cdTime = 60;
        config.insCtrl.offset = 2;
        config.insCtrl.step = 1;
        config.insCtrl.afVideoTime = 0;
        return config;
    }
}
