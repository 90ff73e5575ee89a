package com.ixtafen.lib.console.imp;

/** A switch of the console: onGet gives its state, onChange applies a toggle. */
public interface SwitchCallback {
    void onChange(boolean isOpen);

    boolean onGet();
}
