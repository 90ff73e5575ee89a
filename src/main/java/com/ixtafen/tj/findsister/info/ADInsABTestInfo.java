/*
 * Builds a fixed default insertion policy in the constructor, a per-location on/off map plus a
 * time value, and exposes it through getters only.
 */
package com.ixtafen.tj.findsister.info;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 插屏广告展示策略
 */
public final class ADInsABTestInfo {

    private boolean insAfterVideo;
    // 各位置是否展示插屏
    @NotNull
    private final Map<String,Boolean> insLocation;
    private final int insTime;
    // 间隔关卡
    private int insStep;

    /**
     * Of the five location keys, only NextLevel and Restart start true; insTime is final at 60,
     * while insAfterVideo and insStep keep their defaults of false and 0.
     */
    public ADInsABTestInfo(){
        insLocation=new HashMap<>();
        insLocation.put("NextLevel",true);
        insLocation.put("ReturnMenu",false);
        insLocation.put("ReturnMuseum",false);
        insLocation.put("Restart",true);
        insLocation.put("Leave",false);
        insTime=60;
    }

    public final boolean getInsAfterVideo() {
        return insAfterVideo;
    }

    /**
     * Returns the live HashMap, so a caller's put or remove changes this object; get on a key
     * outside the five gives null, which throws if unboxed to boolean.
     */
    @NotNull
    public final Map<String,Boolean> getInsLocation() {
        return insLocation;
    }

    public final int getInsStep() {
        return insStep;
    }

    public final int getInsTime() {
        return insTime;
    }
}
