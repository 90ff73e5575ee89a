/*
 * Holder class for string resource identifiers; it declares no fields.
 */
package com.ixtafen.login;

public final class R$string {

    public R$string() {
    }
}
