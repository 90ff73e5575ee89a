/*
 * Carries the options for one ad request: a scene id that defaults to DEF_SCENE, an optional ad
 * id, a must-show flag and string parameters. Builder writes straight into a single SceneInfo, and
 * build hands back that same instance.
 */
package com.ixtafen.lib.ad.info;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SceneInfo {

    public static final String DEF_SCENE = "_default";

    public static final Companion Companion = new Companion();

    private boolean isMustBe;

    private String adId;

    private String sceneId;

    /**
     * This is a LinkedHashMap by default, so parameters keep the order they were added in;
     * setParamMap can replace it with any map.
     */
    private Map<String, String> paramMap;

    public SceneInfo() {
        sceneId = DEF_SCENE;
        paramMap = new LinkedHashMap<>();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final class Builder {

        /**
         * Created with the builder and never replaced, so build returns the same object on every
         * call, and setters called after build still change it.
         */
        private final SceneInfo sceneInfo = new SceneInfo();

        public final SceneInfo build() {
            return sceneInfo;
        }

        /**
         * 必须展示
         */
        public final Builder setMustBe(boolean z) {
            sceneInfo.setMustBe(z);
            return this;
        }

        /**
         * adId是对指定广告位操作的
         */
        public final Builder setAdId(String str) {
            sceneInfo.setAdId(str);
            return this;
        }

        /**
         * 参数值
         */
        public final Builder setParam(String key, String value) {
            // Writes into the current map; putting a key that already exists replaces its earlier
            // value.
            sceneInfo.getParamMap().put(key, value);
            return this;
        }

        public final Builder setSceneId(String string) {
            sceneInfo.setSceneId(string);
            return this;
        }
    }

    public final String getAdId() {
        return this.adId;
    }

    public final Map<String, String> getParamMap() {
        return this.paramMap;
    }

    public final String getSceneId() {
        return this.sceneId;
    }

    public final boolean isMustBe() {
        return this.isMustBe;
    }

    public final void setAdId(String str) {
        this.adId = str;
    }

    public final void setMustBe(boolean z) {
        this.isMustBe = z;
    }

    public final void setParamMap(Map<String, String> map) {
        this.paramMap = map;
    }

    public final void setSceneId(String str) {
        this.sceneId = str;
    }
}
