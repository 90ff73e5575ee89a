/*
 * Carries an event name and a string-to-string data map, starting as an empty string and an empty
 * LinkedHashMap that keeps insertion order.
 */
package com.ixtafen.tj.findsister.info;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 用于产生Umeng事件
 */
public final class UmengMsg {
    @NotNull
    private String event;
    /**
     * Although the constructor fills data, it is marked nullable, so setData(null) is accepted and
     * callers of getData must check for null.
     */
    @Nullable
    private Map<String, String> data;

    @NotNull
    public final String getEvent() {
        return this.event;
    }

    public final void setEvent(@NotNull String event) {
        this.event = event;
    }

    @Nullable
    public final Map<String, String> getData() {
        return this.data;
    }

    public final void setData(@Nullable Map<String, String> data) {
        this.data = data;
    }

    public UmengMsg(){
        event="";
        data=new LinkedHashMap<>();
    }

}
