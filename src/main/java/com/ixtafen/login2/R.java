package com.ixtafen.login2;

import androidx.annotation.DrawableRes;

public final class R {

    public static final class drawable {
        @DrawableRes
        public static final int icon = 2131165488;
    }
}
