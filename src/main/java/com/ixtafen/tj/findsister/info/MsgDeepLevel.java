/*
 * Records a level event (level name, score, finish type and uid), with int constants for a begin
 * or stop state and for six pass types numbered 1 to 6.
 */
package com.ixtafen.tj.findsister.info;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 开发数据
 * 关卡开始
 * 关卡结束
 */
public final class MsgDeepLevel {

    public static final int STATE_BEGIN=1;

    public static final int STATE_STOP =2;

    // 正常
    public static final int PASS_TYPE_BASE=1;
    // 退出
    public static final int PASS_TYPE_EXIT=2;
    // 跳过
    public static final int PASS_TYPE_AD=3;
    // 道具
    public static final int PASS_TYPE_TOOLS=4;
    // 关卡失败
    public static final int PASS_TYPE_FAIL=5;
    // 重玩
    public static final int PASS_TYPE_REPLAY=6;

    /**
     * A shared instance of an empty nested class whose only constructor is private; it holds no
     * members.
     */
    public static final MsgDeepLevel.Companion Companion = new MsgDeepLevel.Companion();


    private int score;

    @NotNull
    private String level;

    public final int getFinishType() {
        return this.finishType;
    }

    public final void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    /**
     * finishType starts at 0, which matches no PASS_TYPE constant, so an unset value can be told
     * apart; setFinishType accepts any int.
     */
    private int finishType;

    public final int getScore() {
        return this.score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    @NotNull
    public final String getLevel() {
        return this.level;
    }

    public final void setLevel(@NotNull String level) {
        this.level = level;
    }

    /**
     * Unlike level, uid is nullable, so setUid(null) is allowed and callers of getUid must handle
     * it, though the constructor starts both at the empty string.
     */
    @Nullable
    private String uid;

    @Nullable
    public final String getUid() {
        return this.uid;
    }

    public final void setUid(@Nullable String uid) {
        this.uid = uid;
    }

    public MsgDeepLevel(){
        uid="";
        level="";
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
