/*
 * Carries a Map of strings by turning each entry into a StringKeyValue and handing the whole array
 * to the reader's and writer's NativeData array methods. A null map goes out as a null array, and
 * a null array read back becomes a null map. Each pair writes its key before its value, and reads
 * them in that same order.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import java.util.HashMap;
import java.util.Map;

public class StringMapNativeData implements NativeData {

    @Nullable
    public Map<String, String> data;

    public StringMapNativeData() {
    }

    public StringMapNativeData(@Nullable Map<String, String> data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        // A null array becomes a null map, which mirrors writer passing null when the map is null.
        StringKeyValue[] array = reader.readNativeDataArray(StringKeyValue.class);
        if (array == null) {
            data = null;
        } else {
            Map<String, String> map = new HashMap<>();
            // The loop variable shadows the field. Once the loop ends, data refers to the field
            // again.
            for (StringKeyValue data : array) {
                // If the array holds the same key twice, the last pair wins.
                map.put(data.key, data.value);
            }
            data = map;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "StringNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        Map<String, String> data = this.data;
        if (data == null) {
            writer.writeNativeDataArray(null);
        } else {
            // The array is sized to the map and filled in the map's iteration order. For example,
            // a two-entry map fills indices 0 and 1.
            StringKeyValue[] array = new StringKeyValue[data.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : this.data.entrySet()) {
                array[i] = new StringKeyValue(entry.getKey(), entry.getValue());
                i++;
            }
            writer.writeNativeDataArray(array);
        }
    }

    /**
     * A single map entry in transit, sent as the key string and then the value string. reader must
     * keep this order to match writer.
     */
    public static class StringKeyValue implements NativeData {

        public String key;
        public String value;

        public StringKeyValue() {
        }

        public StringKeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void reader(@NonNull NativeDataReader reader) {
            key = reader.readString();
            value = reader.readString();
        }

        @Override
        public void writer(@NonNull NativeDataWriter writer) {
            writer.writeString(key);
            writer.writeString(value);
        }
    }
}
