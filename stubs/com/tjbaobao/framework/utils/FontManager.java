// Stand-in for com.tjbaobao.framework.utils.FontManager (library not served): a font from assets.
package com.tjbaobao.framework.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public final class FontManager {
    private FontManager() {
    }

    public static void changeFont(TextView view, String assetPath) {
        view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), assetPath));
    }
}
