/*
 * Wraps one nullable String as NativeData, passing it through readString and writeString.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class StringNativeData implements NativeData {

    @Nullable
    public String data;

    public StringNativeData() {
    }

    public StringNativeData(@Nullable String data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        data = reader.readString();
    }

    @NonNull
    @Override
    public String toString() {
        return "StringNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        // data can be null here, and it is passed to writeString without a check.
        writer.writeString(data);
    }
}
