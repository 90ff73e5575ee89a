/*
 * Holds a code string and a reward map, both starting empty; the default LinkedHashMap keeps
 * rewards in the order they were put.
 */
package com.ixtafen.tj.findsister.info;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class CdkConfig {
    @NotNull
    private String code;
    //<String,Integer>表示里面存了每个奖励的类型和数量

    @NotNull
    private Map<String, Integer> rewards;

    public CdkConfig(){
        code = "";
        rewards = new LinkedHashMap<>();
    }

    @NotNull
    public final String getCode() {
        return code;
    }

    /**
     * Returns the stored map itself, so a caller's edits show up here; setRewards swaps in the
     * caller's map, whose own ordering then applies.
     */
    @NotNull
    public final Map<String,Integer> getRewards() {
        return rewards;
    }

    public final void setCode(@NotNull String str) {
        code = str;
    }

    public final void setRewards(@NotNull Map<String,Integer> map) {
        rewards = map;
    }

}
