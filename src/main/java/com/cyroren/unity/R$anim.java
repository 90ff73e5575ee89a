/*
 * Declares an empty final class with no resource identifiers in it.
 */
package com.cyroren.unity;

public final class R$anim {
}
