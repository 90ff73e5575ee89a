/*
 * Parses JSON into a list of strings plus a videoName int, then parses the first string again as a
 * MsgDeepAd. Companion.toBeen does the outer step and getInfo the inner one, both through the
 * shared Gson from GsonHolder. Each logs any exception through LogUtil and returns null instead of
 * throwing. The nested Info class holds a set of int fields and one string, with getters only.
 */
package com.ixtafen.tj.findsister.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tjbaobao.framework.utils.LogUtil;

import java.util.ArrayList;

import app.unity.GsonHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告展示数据
 */
public final class MsgDeepDataShowAdInfo {

    public static final Companion Companion = new MsgDeepDataShowAdInfo.Companion();


    /**
     * Final and filled with an empty list by the constructor; getContexts hands out this same
     * list, so adding to it changes what getInfo later sees.
     */
    private final ArrayList<String> Contexts;

    private int videoName;

    // 解析Contexts中的第一条数据
    @Nullable
    public final MsgDeepAd getInfo() {
        // An empty or missing Contexts gives null.
        if (this.Contexts == null || this.Contexts.isEmpty()) {
            return null;
        }
        // Only index 0 is read; getInfo ignores any further entries in the list.
        String json = this.Contexts.get(0);
        MsgDeepAd result;
        // A string that is not valid JSON for MsgDeepAd throws inside fromJson, and the catch
        // turns that into a logged null, so callers get null for bad data as well as for an empty
        // list.
        try {
            Gson gson = GsonHolder.INSTANCE.getGson();
            result = (MsgDeepAd) gson.fromJson(json, new TypeToken<MsgDeepAd>() {}.getType());
        } catch (Exception e) {
            LogUtil.exception(e);
            result = null;
        }
        return result;
    }

    @NotNull
    public final ArrayList<String> getContexts() {
        return this.Contexts;
    }

    public final int getVideoName() {
        return this.videoName;
    }

    public MsgDeepDataShowAdInfo() {
        this.Contexts = new ArrayList<>();
    }

    public static final class Companion {
        @Nullable
        public final MsgDeepDataShowAdInfo toBeen(@NotNull String json) {
            MsgDeepDataShowAdInfo result;
            try {
                Gson gson = GsonHolder.INSTANCE.getGson();
                result = (MsgDeepDataShowAdInfo) gson.fromJson(json, new TypeToken<MsgDeepDataShowAdInfo>() {}.getType());
            } catch (Exception e) {
                LogUtil.exception(e);
                result = null;
            }

            return result;
        }

        private Companion() {
        }
    }

    /**
     * Info is an inner, non-static class, so creating one in code needs an enclosing
     * MsgDeepDataShowAdInfo; reward_num_sub is set to "" in the constructor, while the int fields
     * start at 0 and have no setters.
     */
    public final class Info {

        private int channel;
        private int channel_sub;
        private int reward_num;

        @NotNull
        private final String reward_num_sub;
        private int reward_type;
        private int stage;
        private int stage_sub;
        private int stage_type;
        private int type;
        private int type_sub;

        public final int getChannel() {
            return this.channel;
        }

        public final int getChannel_sub() {
            return this.channel_sub;
        }

        public final int getReward_num() {
            return this.reward_num;
        }

        @NotNull
        public final String getReward_num_sub() {
            return this.reward_num_sub;
        }

        public final int getReward_type() {
            return this.reward_type;
        }

        public final int getStage() {
            return this.stage;
        }

        public final int getStage_sub() {
            return this.stage_sub;
        }

        public final int getStage_type() {
            return this.stage_type;
        }

        public final int getType() {
            return this.type;
        }

        public final int getType_sub() {
            return this.type_sub;
        }

        public Info(){
            reward_num_sub="";
        }
    }
}
