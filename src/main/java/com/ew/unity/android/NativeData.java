package com.ew.unity.android;

import androidx.annotation.NonNull;

/**
 * A value that crosses the bridge to the game: reader and writer read and write its fields in one
 * fixed order. Implementations need a no-argument constructor, since readers create them by
 * reflection.
 */
public interface NativeData {

    void reader(@NonNull NativeDataReader reader);

    void writer(@NonNull NativeDataWriter writer);
}
