/*
 * Serialises a type code and a list of SKU strings as NativeData in the layout int type, int
 * count, then count strings. For example type 1 with skus ["a","b"] writes 1, 2, "a", "b".
 * reader() rebuilds skus as a new ArrayList, so a collection read back is always that list type.
 */
package com.ew.unity.android.internal;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import java.util.ArrayList;
import java.util.Collection;

public final class QueryDetailsNativeData implements NativeData {

    public Collection<String> skus;
    public int type;

    public QueryDetailsNativeData(int type, Collection<String> skus) {
        this.type = type;
        this.skus = skus;
    }

    public QueryDetailsNativeData() {}

    @Override
    public void reader(@NonNull NativeDataReader nativeDataReader) {
        type = nativeDataReader.readInt();

        int size = nativeDataReader.readInt();
        if (size < 0) {
            skus = null;
        }

        // The loop reads exactly size strings in order, matching the count writer() emitted before
        // them.
        skus = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            skus.add(nativeDataReader.readString());
        }
    }

    @Override
    public void writer(@NonNull NativeDataWriter nativeDataWriter) {
        nativeDataWriter.write(type);
        // A null collection is written as count 0, so both null and empty read back as an empty
        // list.
        int size = 0;
        if (skus != null) {
            size = skus.size();
        }
        nativeDataWriter.write(size);

        // Nothing follows the count when it is zero, keeping the stream length in step with the
        // count.
        if (size > 0 && skus != null) {
            for (String it : skus) {
                nativeDataWriter.writeString(it);
            }
        }
    }
}
