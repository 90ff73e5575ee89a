/*
 * Describes one layer record: three fixed identifying strings, three mutable tool and target
 * strings, and two ints for a before and an after value. The constructor sets all six strings to
 * the empty string, and both ints start at 0.
 */
package com.ixtafen.tj.findsister.info;

import org.jetbrains.annotations.NotNull;

/**
 * Layer
 * 开发数据
 * 调工具
 */
public final class MsgDeepLayer {
    /**
     * key, layer and target_id are final and have no setters, so through this class they stay the
     * empty string given in the constructor.
     */
    @NotNull
    private final String key;
    @NotNull
    private final String layer;
    @NotNull
    private final String target_id;

    @NotNull
    private String target_sub_id;
    @NotNull
    private String use_tools;

    /**
     * value_after and value_before are declared further down and read and written only through
     * these accessors; nothing ties one to the other, so after may be less than before.
     */
    public final int getValue_after() {
        return this.value_after;
    }

    public final void setValue_after(int value_after) {
        this.value_after = value_after;
    }

    public final int getValue_before() {
        return this.value_before;
    }

    public final void setValue_before(int value_before) {
        this.value_before = value_before;
    }

    private int value_after;
    private int value_before;
    @NotNull
    private String gain_tools;

    @NotNull
    public final String getGain_tools() {
        return this.gain_tools;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }

    @NotNull
    public final String getLayer() {
        return this.layer;
    }

    @NotNull
    public final String getTarget_id() {
        return this.target_id;
    }

    @NotNull
    public final String getTarget_sub_id() {
        return this.target_sub_id;
    }

    @NotNull
    public final String getUse_tools() {
        return this.use_tools;
    }

    public final void setGain_tools(@NotNull String gain_tools) {
        this.gain_tools = gain_tools;
    }

    public final void setTarget_sub_id(@NotNull String target_sub_id) {
        this.target_sub_id = target_sub_id;
    }

    public final void setUse_tools(@NotNull String use_tools) {
        this.use_tools = use_tools;
    }

    public MsgDeepLayer(){
        key="";
        layer="";
        target_id="";
        target_sub_id="";
        use_tools="";
        gain_tools="";
    }
}
