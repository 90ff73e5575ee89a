/*
 * Holds one integer identifier constant, debug_text, and nothing else.
 */
package com.cyroren.unity;

public final class R$id {
  public static final int debug_text = 2131298166;
}
