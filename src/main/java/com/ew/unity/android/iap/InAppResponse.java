/*
 * Carries an int state and a nullable message as NativeData, writing and reading them in that
 * order.
 */
package com.ew.unity.android.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class InAppResponse implements NativeData {

    /**
     * state starts at 1 unless set by the two-argument constructor or by reader.
     */
    public int state = 1;
    @Nullable
    public String message;

    public InAppResponse() {
    }

    public InAppResponse(int state, @Nullable String message) {
        this.state = state;
        this.message = message;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        state = reader.readInt();
        message = reader.readString();
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(state);
        writer.writeString(message);
    }
}
