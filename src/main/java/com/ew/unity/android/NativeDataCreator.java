package com.ew.unity.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Hands the data of one game call to the proxy, which decides the class to read it as.
 */
public final class NativeDataCreator {

    private final NativeDataReader reader;

    public NativeDataCreator(@NonNull NativeDataReader reader) {
        this.reader = reader;
    }

    /**
     * Returns null when the game passed no data. Like Message.covertNativeData, the object is read
     * directly, without a presence flag.
     */
    @Nullable
    public <T extends NativeData> T create(@NonNull Class<T> cls) {
        if (reader.isNull())
            return null;
        try {
            T data = cls.newInstance();
            data.reader(reader);
            return data;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }
}
