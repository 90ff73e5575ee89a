/*
 * Immutable pairing of a switch's label with the callback the console uses to read and toggle it.
 */
package com.ixtafen.lib.console.info;

import com.ixtafen.lib.console.imp.SwitchCallback;

/** A switch row of the console. */
public class SwitchInfo {
    public final String name;
    public final SwitchCallback callback;

    public SwitchInfo(String name, SwitchCallback callback) {
        this.name = name;
        this.callback = callback;
    }
}
