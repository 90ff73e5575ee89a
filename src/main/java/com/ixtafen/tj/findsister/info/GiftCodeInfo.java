package com.ixtafen.tj.findsister.info;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * One gift code of the remote "giftConfig" array: its rewards (id to count, as text) and the
 * time it ends, "yyyy-MM-dd HH:mm:ss".
 */
public final class GiftCodeInfo {
    @NotNull
    private String code = "";

    @NotNull
    private Map<String, String> rewards = new LinkedHashMap<>();

    @NotNull
    private String endDate = "";

    @NotNull
    public String getCode() {
        return code;
    }

    @NotNull
    public Map<String, String> getRewards() {
        return rewards;
    }

    @NotNull
    public String getEndDate() {
        return endDate;
    }
}
