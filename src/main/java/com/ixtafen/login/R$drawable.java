/*
 * Holds one compile-time drawable resource identifier, the icon constant.
 */
package com.ixtafen.login;

public final class R$drawable {

    public static final int icon = 2131165530;

    public R$drawable() {
    }
}
