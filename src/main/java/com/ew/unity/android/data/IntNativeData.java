/*
 * Wraps one int as NativeData, with reader filling the public field from readInt and writer
 * sending it back out.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class IntNativeData implements NativeData {

    public int data;

    public IntNativeData() {
    }

    public IntNativeData(int data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        data = reader.readInt();
    }

    @NonNull
    @Override
    public String toString() {
        return "IntNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        // Since data is an int, this calls the int overload of write, which pairs with readInt in
        // reader.
        writer.write(data);
    }
}
