/*
 * Holds one resource record: two final strings fixed at empty, editable value and key strings, and
 * ints for type and position.
 */
package com.ixtafen.tj.findsister.info;

import org.jetbrains.annotations.NotNull;

/**
 * 开发类型
 * 图片更新
 *
 */
public final class MsgDeepRes {
    /**
     * res_value_keep and res_id are final and have no setters, so through this class they only
     * read as the empty string set in the constructor.
     */
    @NotNull
    private final String  res_value_keep;
    @NotNull
    private final String  res_id;

    @NotNull
    private String res_value;

    @NotNull
    private String key;

    @NotNull
    private String key_sub;

    /**
     * type has a getter but no setter, so within this class it stays at its default of 0;
     * position, by contrast, changes through setPosition.
     */
    private int type;

    private int position;



    @NotNull
    public final String getKey() {
        return this.key;
    }

    @NotNull
    public final String getKey_sub() {
        return this.key_sub;
    }

    public final int getPosition() {
        return this.position;
    }

    @NotNull
    public final String getRes_id() {
        return this.res_id;
    }

    @NotNull
    public final String getRes_value() {
        return this.res_value;
    }

    @NotNull
    public final String getRes_value_keep() {
        return this.res_value_keep;
    }

    public final int getType() {
        return this.type;
    }

    public final void setKey(@NotNull String key) {
        this.key = key;
    }

    public final void setKey_sub(@NotNull String key_sub) {
        this.key_sub = key_sub;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setRes_value(@NotNull String res_value) {
        this.res_value = res_value;
    }

    public MsgDeepRes(){
        res_value_keep= "";
        res_id="";
        res_value="";
        key="";
        key_sub="";
    }
}
