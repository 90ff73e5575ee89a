/*
 * Wraps one boolean as NativeData so it can pass through the reader and writer interface, with
 * reader taking the value from readBoolean and writer sending it back out.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class BooleanNativeData implements NativeData {

    public boolean data;

    public BooleanNativeData() {
    }

    public BooleanNativeData(boolean data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        data = reader.readBoolean();
    }

    @NonNull
    @Override
    public String toString() {
        return "BooleanNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        // Since data is a boolean, this calls the boolean overload of write, which pairs with
        // readBoolean in reader.
        writer.write(data);
    }
}
