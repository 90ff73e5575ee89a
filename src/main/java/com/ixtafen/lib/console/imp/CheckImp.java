package com.ixtafen.lib.console.imp;

import androidx.annotation.NonNull;

import com.ixtafen.lib.console.info.CheckStatus;

import java.util.List;

/** A check list of the console (e.g. the events the app must send). */
public interface CheckImp {
    @NonNull
    List<CheckStatus> onGetStatus();
}
