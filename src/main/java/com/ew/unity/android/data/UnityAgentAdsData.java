/*
 * Carries an int Status and a nullable Error string as NativeData, and reads and writes them in
 * that order.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public final class UnityAgentAdsData implements NativeData {

    /**
     * Status starts at 1 for an instance made with the no-argument constructor. reader overwrites
     * it.
     */
    public int Status = 1;
    @Nullable
    public String Error;

    public UnityAgentAdsData() {
    }

    public UnityAgentAdsData(int status, @Nullable String error) {
        Status = status;
        Error = error;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        // Status must be read before Error because writer sends them in that order.
        Status = reader.readInt();
        Error = reader.readString();
    }

    @NonNull
    @Override
    public String toString() {
        return "UnityAgentAdsData{" +
                "Status=" + Status +
                ", Error='" + Error + '\'' +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(Status);
        writer.writeString(Error);
    }
}
