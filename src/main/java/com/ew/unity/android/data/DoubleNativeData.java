/*
 * Wraps one double as NativeData, with reader filling the public field from readDouble and writer
 * sending it back out.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class DoubleNativeData implements NativeData {

    public double data;

    public DoubleNativeData() {
    }

    public DoubleNativeData(double data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        data = reader.readDouble();
    }

    @NonNull
    @Override
    public String toString() {
        return "DoubleNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        // Since data is a double, this calls the double overload of write, which pairs with
        // readDouble in reader.
        writer.write(data);
    }
}
