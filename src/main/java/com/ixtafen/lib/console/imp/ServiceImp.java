package com.ixtafen.lib.console.imp;

import androidx.annotation.NonNull;

import com.ixtafen.lib.console.info.ServiceStatus;

/** A service row of the console: its state when the console opens. */
public interface ServiceImp {
    @NonNull
    ServiceStatus onGetStatus();
}
