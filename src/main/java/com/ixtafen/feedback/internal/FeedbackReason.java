/*
 * Three-level model of the feedback menu: a reason holds scenes, and a scene holds subtypes. Each
 * level has an id, an input-required flag and a map from locale key to text. FeedbackApi fills the
 * maps and lists after construction through the getters, which return the live collections. The
 * presenter reads the same collections to build buttons and chooses its next step from the flags
 * and the two fixed ids.
 */
package com.ixtafen.feedback.internal;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FeedbackReason {

    /**
     * Keyed by the keys of the JSON locales object; presenters pick a label from it through the
     * tags list.
     */
    public final Map<String, String> descriptions = new ArrayMap<>();
    public final List<FeedbackScene> scenes = new ArrayList<>();
    public final String reasonId;
    public final boolean inputRequired;

    public FeedbackReason(@NonNull String reasonId, boolean inputRequired) {
        this.reasonId = reasonId;
        this.inputRequired = inputRequired;
    }

    @NonNull
    public Map<String, String> getDescriptions() {
        return descriptions;
    }

    @NonNull
    public String getReasonId() {
        return reasonId;
    }

    @NonNull
    public List<FeedbackScene> getScenes() {
        return scenes;
    }

    /**
     * True only when the reason has no scenes and needs no input; one scene or a true input flag
     * makes it false.
     */
    public boolean isLeaf() {
        return scenes.isEmpty() && !inputRequired;
    }

    public boolean isInputRequired() {
        return inputRequired;
    }

    /**
     * Compares exactly with CONTACT_REASON_ID; the presenter runs the same comparison on subtype
     * ids.
     */
    public boolean isContactReason() {
        return CONTACT_REASON_ID.equals(reasonId);
    }

    /**
     * Nested scenes and their subtypes are printed through their own toString.
     */
    @Override
    @NonNull
    public String toString() {
        return "FeedbackReason{" +
                "id=" + reasonId +
                ", descriptions=" + descriptions +
                ", scenes=" + scenes +
                '}';
    }

    /**
     * Matched exactly against reason and subtype ids to route to the contact panel.
     */
    public static final String CONTACT_REASON_ID = "xd45kd8jfn661jqa";

    public static final class FeedbackScene {

        public final Map<String, String> descriptions = new ArrayMap<>();
        public final List<FeedbackSubtype> subtypes = new ArrayList<>();
        public final String sceneId;
        public final boolean inputRequired;

        public FeedbackScene(@NonNull String sceneId, boolean inputRequired) {
            this.sceneId = sceneId;
            this.inputRequired = inputRequired;
        }

        @NonNull
        public Map<String, String> getDescriptions() {
            return descriptions;
        }

        @NonNull
        public String getSceneId() {
            return sceneId;
        }

        @NonNull
        public List<FeedbackSubtype> getSubtypes() {
            return subtypes;
        }

        public boolean isInputRequired() {
            return inputRequired;
        }

        /**
         * Compares with SCENE_OTHERS_ID, not with the literal "others" that FeedbackApi uses to
         * force input on scenes and subtypes.
         */
        public boolean isCustomScene() {
            return SCENE_OTHERS_ID.equals(sceneId);
        }

        @Override
        @NonNull
        public String toString() {
            return "Scene{" +
                    "id=" + sceneId +
                    ", descriptions=" + descriptions +
                    ", subtypes=" + subtypes +
                    '}';
        }
    }

    /**
     * The leaf level of the menu: it has an id, an input flag and descriptions, but no child list.
     */
    public static final class FeedbackSubtype {

        public final Map<String, String> descriptions = new ArrayMap<>();
        public final String subtypeId;
        public final boolean inputRequired;

        public FeedbackSubtype(@NonNull String subtypeId, boolean inputRequired) {
            this.subtypeId = subtypeId;
            this.inputRequired = inputRequired;
        }

        @NonNull
        public Map<String, String> getDescriptions() {
            return descriptions;
        }

        @NonNull
        public String getSubtypeId() {
            return subtypeId;
        }

        public boolean isInputRequired() {
            return inputRequired;
        }

        @Override
        @NonNull
        public String toString() {
            return "Subtype{" +
                    "id=" + subtypeId +
                    ", descriptions=" + descriptions +
                    '}';
        }
    }

    /**
     * Read only by isCustomScene.
     */
    private static final String SCENE_OTHERS_ID = "i75prmjxx42t7mya";
}
