/*
 * Mutable record of a level name, a page name, an int state and a uid; all three strings start
 * empty, uid through the constructor and the others through their initializers.
 */
package com.ixtafen.tj.findsister.info;

import org.jetbrains.annotations.NotNull;

/**
 * 插屏广告展示上报
 */
public final class MsgDeepIns {

    // 关卡名称
    @NotNull
    private String levelName="";


    // 当前界面名称
    @NotNull
    private String pageName="";


    /**
     * state starts at 0, and setState stores any int without checking it.
     */
    private int state;

    @NotNull
    public final String getLevelName() {
        return levelName;
    }

    @NotNull
    public final String getPageName() {
        return pageName;
    }

    public final int getState() {
        return state;
    }

    @NotNull
    public final String getUid() {
        return uid;
    }

    /**
     * Declared below its getter, but the constructor assigns it before any getter can run, so a
     * newly built object never returns null from getUid.
     */
    @NotNull
    private String uid;

    public final void setLevelName(@NotNull String levelName) {
        this.levelName = levelName;
    }

    public final void setPageName(@NotNull String pageName) {
        this.pageName = pageName;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setUid(@NotNull String uid) {
        this.uid = uid;
    }

    public MsgDeepIns(){
        uid="";
    }
}
