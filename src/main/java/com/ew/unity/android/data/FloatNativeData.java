/*
 * Wraps one float as NativeData, with reader filling the public field from readFloat and writer
 * sending it back out.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class FloatNativeData implements NativeData {

    public float data;

    public FloatNativeData() {
    }

    public FloatNativeData(float data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        data = reader.readFloat();
    }

    @NonNull
    @Override
    public String toString() {
        return "FloatNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        // Since data is a float, this calls the float overload of write, which pairs with
        // readFloat in reader.
        writer.write(data);
    }
}
