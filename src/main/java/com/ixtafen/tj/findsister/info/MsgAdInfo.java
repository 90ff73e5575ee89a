/*
 * Mutable holder for one list entry: name, pkg and image strings, each starting empty, and an int
 * position starting at 0.
 */
package com.ixtafen.tj.findsister.info;

import org.jetbrains.annotations.NotNull;

/**
 * 安卓端广告通用列表展示提示
 */
public final class MsgAdInfo {

    @NotNull
    private String name="";

    @NotNull
    private String pkg="";

    @NotNull
    private String image="";

    /**
     * setPosition does no range check, so any int, negative included, is stored as given.
     */
    private int position;

    @NotNull
    public final String getImage() {
        return image;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @NotNull
    public final String getPkg() {
        return pkg;
    }

    public final int getPosition() {
        return position;
    }

    public final void setImage(@NotNull String value) {
        image = value;
    }

    public final void setName(@NotNull String value) {
        name = value;
    }

    public final void setPkg(@NotNull String value) {
        pkg = value;
    }

    public final void setPosition(int n) {
        position = n;
    }
}
