/*
 * Pairs a level number with a string tag; both are fixed in the constructor and have getters only,
 * so each entry needs a new object.
 */
package com.ixtafen.tj.findsister.info;

import org.jetbrains.annotations.NotNull;

/**
 * 广告播放历史记录
 */
public final class AdHistoryInfo {
    // 关卡数
    private final int levelNum;
    // tag 区分广告类型
    @NotNull
    private final String tag;

    public AdHistoryInfo(int levelNum, @NotNull String tag) {
        this.levelNum = levelNum;
        this.tag = tag;
    }

    public final int getLevelNum() {
        return levelNum;
    }

    @NotNull
    public final String getTag() {
        return tag;
    }
}
