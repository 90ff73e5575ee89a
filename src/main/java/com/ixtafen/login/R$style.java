/*
 * Holder class for style resource identifiers; it declares no fields.
 */
package com.ixtafen.login;

public final class R$style {

    public R$style() {
    }
}
