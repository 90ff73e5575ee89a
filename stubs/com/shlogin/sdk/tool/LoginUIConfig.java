// Stand-in for the one-key login SDK's page layout (see OneKeyLoginManager): the builder takes each
// setting the app makes; no one-key page is ever shown here to use them.
package com.shlogin.sdk.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class LoginUIConfig {
    /** Called when a custom view added to the page is clicked. */
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }

    /**
     * Each setter here ignores its argument and returns the same builder, and build() hands back a
     * config that holds none of them, whereas the SDK's builder keeps every setting for laying out
     * its auth page.
     */
    public static final class Builder {
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberBold(boolean bold) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnBackgroundColor(int color) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnOffsetY(int offset) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setPrivacyOffsetY(int offset) { return this; }
        public Builder setCheckBoxHidden(boolean hidden) { return this; }
        public Builder setCheckBoxWH(int width, int height) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setNavTextBold(boolean bold) { return this; }
        public Builder setNavTextSize(int size) { return this; }
        public Builder setNavTextColor(int color) { return this; }
        public Builder setNavReturnImgPath(Drawable drawable) { return this; }
        public Builder setNavReturnBtnWidth(int width) { return this; }
        public Builder setNavReturnBtnHeight(int height) { return this; }
        public Builder setNavReturnBtnOffsetRightX(int offset) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setNumFieldOffsetY(int offset) { return this; }
        public Builder setSloganOffsetY(int offset) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }

        public Builder addCustomView(View view, boolean finishOnClick, boolean inNavBar, CustomViewListener listener) {
            return this;
        }

        public LoginUIConfig build() {
            return new LoginUIConfig();
        }
    }
}
