package com.ixtafen.service.update;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import sdk.SdkHolder;

import util.ConfigStore;

/**
 * Builds the "ixtafen_update" store on the first read of IxtafenUpdate.sharedPrefs, using
 * SdkHolder's context at that moment.
 */
public final class UpdatePrefsFactory extends Lambda<ConfigStore> implements Function0<ConfigStore> {
    public static final UpdatePrefsFactory INSTANCE = new UpdatePrefsFactory();

    public UpdatePrefsFactory() {
        super(0);
    }

    @Override
    public final ConfigStore invoke() {
        return ConfigStore.getInstance(SdkHolder.getContext(), "ixtafen_update");
    }
}
