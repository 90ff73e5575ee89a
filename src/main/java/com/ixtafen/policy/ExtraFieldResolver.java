/*
 * Maps a property key to a stored field backed by one of the provider functions; pingNetwork
 * registers this singleton with PropertyRegistry.DEFAULT. Age and gender become ValueFields, and
 * the game-time flag becomes a FlagField.
 */
package com.ixtafen.policy;

import fields.FlagField;
import fields.ValueField;

import storage.StoredValue;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ExtraFieldResolver extends Lambda<StoredValue<String,Object>> implements Function1<String, StoredValue<String,Object>> {

   private ExtraFieldResolver () {
        super(1);
    }

    public static final ExtraFieldResolver instance = new ExtraFieldResolver();

    @Override
    public final StoredValue<String,Object> invoke(String key) {

        switch (key) {
            case "ageValue":
                return new ValueField<>(AgeValueProvider.instance);
            case "isGameTime":
                 return new FlagField<>(GameTimeProvider.instance);
            case "gender":
                return new ValueField<>(GenderProvider.instance);

            // Any other key yields null.
            default:
                return null;
        }
    }
}
