package com.shlogin.sdk.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the one-key login SDK's page layout (see OneKeyLoginManager): the builder records
 * each setting by name.
 */
public final class LoginUIConfig {
    /** Called when a custom view added to the page is clicked. */
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }

    public final Map<String, Object> settings;

    LoginUIConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static final class Builder {
        private final Map<String, Object> settings = new HashMap<>();

        private Builder set(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setNumberColor(int color) { return set("numberColor", color); }
        public Builder setNumberBold(boolean bold) { return set("numberBold", bold); }
        public Builder setNumberSize(int size) { return set("numberSize", size); }
        public Builder setSloganTextColor(int color) { return set("sloganTextColor", color); }
        public Builder setSloganTextSize(int size) { return set("sloganTextSize", size); }
        public Builder setLogBtnText(String text) { return set("logBtnText", text); }
        public Builder setLogBtnTextSize(int size) { return set("logBtnTextSize", size); }
        public Builder setLogBtnBackgroundColor(int color) { return set("logBtnBackgroundColor", color); }
        public Builder setLogBtnTextColor(int color) { return set("logBtnTextColor", color); }
        public Builder setLogBtnOffsetY(int offset) { return set("logBtnOffsetY", offset); }
        public Builder setLogBtnWidth(int width) { return set("logBtnWidth", width); }
        public Builder setPrivacyTextSize(int size) { return set("privacyTextSize", size); }
        public Builder setPrivacyOffsetY(int offset) { return set("privacyOffsetY", offset); }
        public Builder setCheckBoxHidden(boolean hidden) { return set("checkBoxHidden", hidden); }
        public Builder setCheckBoxWH(int width, int height) { return set("checkBoxWH", new int[]{width, height}); }
        public Builder setNavText(String text) { return set("navText", text); }
        public Builder setNavTextBold(boolean bold) { return set("navTextBold", bold); }
        public Builder setNavTextSize(int size) { return set("navTextSize", size); }
        public Builder setNavTextColor(int color) { return set("navTextColor", color); }
        public Builder setNavReturnImgPath(Drawable drawable) { return set("navReturnImg", drawable); }
        public Builder setNavReturnBtnWidth(int width) { return set("navReturnBtnWidth", width); }
        public Builder setNavReturnBtnHeight(int height) { return set("navReturnBtnHeight", height); }
        public Builder setNavReturnBtnOffsetRightX(int offset) { return set("navReturnBtnOffsetRightX", offset); }
        public Builder setLogoHidden(boolean hidden) { return set("logoHidden", hidden); }
        public Builder setNumFieldOffsetY(int offset) { return set("numFieldOffsetY", offset); }
        public Builder setSloganOffsetY(int offset) { return set("sloganOffsetY", offset); }
        public Builder setAppPrivacyOne(String name, String url) { return set("appPrivacyOne", new String[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return set("appPrivacyTwo", new String[]{name, url}); }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return set("appPrivacyColor", new int[]{baseColor, linkColor}); }

        public Builder addCustomView(View view, boolean finishOnClick, boolean inNavBar, CustomViewListener listener) {
            return set("customView", new Object[]{view, finishOnClick, inNavBar, listener});
        }

        public LoginUIConfig build() {
            return new LoginUIConfig(new HashMap<>(settings));
        }
    }
}
