/*
 * Carries an id and a layer string, both starting empty, and defines four int state codes from 1
 * to 4 as public constants.
 */
package com.ixtafen.tj.findsister.info;

import org.jetbrains.annotations.NotNull;

/**
 * 开发数据
 * 调广告数据
 */
public final class MsgDeepAd {

    public static final int STATE_BT_SHOW=1;
    public static final int STATE_BT_CLICK=2;
    public static final int STATE_BT_NOAD=3;
    public static final int STATE_BT_SHOW_NOAD=4;

    /**
     * A single shared instance of a nested class that has only a private constructor and no
     * members, so it adds no behavior.
     */
    public static final Companion Companion = new Companion();

    @NotNull
    private String  id="";

    @NotNull
    private String layer="";

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public final String getLayer() {
        return layer;
    }

    public final void setId(@NotNull String str) {
        id = str;
    }

    public final void setLayer(@NotNull String str) {
        layer = str;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
