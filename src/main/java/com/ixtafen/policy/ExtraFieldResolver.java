package com.ixtafen.policy;

import fields.FlagField;
import fields.ValueField;

import storage.StorageHelper;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Maps event field names to providers for EventTracker; pingNetwork installs it. Any key other
 * than "ageValue", "isGameTime" or "gender" yields null.
 */
public final class ExtraFieldResolver extends Lambda<StorageHelper<String,Object>> implements Function1<String, StorageHelper<String,Object>> {

   private ExtraFieldResolver () {
        super(1);
    }

    public static final ExtraFieldResolver instance = new ExtraFieldResolver();

    @Override
    public final StorageHelper<String,Object> invoke(String key) {

        switch (key) {
            case "ageValue":
                return new ValueField<>(AgeValueProvider.instance);
            case "isGameTime":
                 return new FlagField<>(GameTimeProvider.instance);
            case "gender":
                return new ValueField<>(GenderProvider.instance);

            default:
                return null;
        }
    }
}
