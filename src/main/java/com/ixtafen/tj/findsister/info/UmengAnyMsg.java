/*
 * Carries an event name and a data map whose values may be of any type, starting as an empty
 * string and an empty LinkedHashMap.
 */
package com.ixtafen.tj.findsister.info;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 用于产生任意Umeng事件
 */
public final class UmengAnyMsg {

    @NotNull
    public final String getEvent() {
        return this.event;
    }

    public final void setEvent(@NotNull String event) {
        this.event = event;
    }

    /**
     * Returns the live map, which keeps insertion order; setData replaces it with the caller's
     * map, so later edits through either reference affect this object.
     */
    @NotNull
    public final Map<String, Object> getData() {
        return this.data;
    }

    public final void setData(@NotNull Map<String, Object> data) {
        this.data = data;
    }

    @NotNull
    private String event;
    @NotNull
    private Map<String, Object> data;

    public UmengAnyMsg(){
        event="";
        data=new LinkedHashMap<>();
    }
}
