/*
 * Carries a string-keyed map of mixed values as an int count followed by key and value pairs. Each
 * key goes as a string, and each value is encoded and decoded through AnyNativeData. A count of -1
 * stands for a null map, so null and empty stay distinct.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.ew.unity.android.AnyNativeData;
import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import java.util.Map;

public final class NativeMapNativeData implements NativeData {

    @Nullable
    public Map<String, Object> data;

    public NativeMapNativeData() {
    }

    public NativeMapNativeData(@Nullable Map<String, Object> data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        // Negative means a null map, zero means an empty map, and otherwise that many pairs
        // follow: a count of 2 reads key, value, key, value.
        int number = reader.readInt();
        if (number < 0) {
            data = null;
        } else if (number == 0) {
            data = new ArrayMap<>();
        } else {
            ArrayMap<String, Object> map = new ArrayMap<>(number);
            for (int i = 0; i < number; i++) {
                String key = reader.readString();
                Object value = AnyNativeData.read(reader);
                // If a key repeats, the later value replaces the earlier one, so the map can end
                // up with fewer than number entries.
                map.put(key, value);
            }
            data = map;
        }
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        Map<String, Object> data = this.data;
        if (data == null) {
            // -1 is the null marker that reader turns back into a null map.
            writer.write(-1);
        } else {
            writer.write(data.size());
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                writer.writeString(entry.getKey());
                AnyNativeData.write(writer, entry.getValue());
            }
        }
    }
}
