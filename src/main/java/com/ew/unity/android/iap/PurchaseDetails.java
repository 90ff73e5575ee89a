/*
 * Describes one purchase as two strings and a long time, then a nested StringMapNativeData of
 * extra string pairs. reader and writer handle the fields in the same sequence. The extra pairs
 * live in a final map that reader refills in place.
 */
package com.ew.unity.android.iap;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.data.StringMapNativeData;

import java.util.Map;

public final class PurchaseDetails implements NativeData {

    public String purchaseId;
    public String productId;
    public long purchaseTime;

    /**
     * This map is final and never replaced. reader clears and refills it, so any reference to it
     * sees the new contents.
     */
    @NonNull
    public final Map<String, String> other = new ArrayMap<>();

    public PurchaseDetails() {
    }

    public PurchaseDetails(@NonNull String purchaseId,
                           @NonNull String productId,
                           long purchaseTime) {
        this.purchaseId = purchaseId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        purchaseId = reader.readString();
        productId = reader.readString();
        // purchaseTime is a long, and writer sends it through the long overload of write.
        purchaseTime = reader.readLong();

        // The map is cleared first so that a reused instance keeps no pairs from an earlier read.
        // If the nested object or its map is null, other stays empty.
        other.clear();
        StringMapNativeData data = reader.readNativeData(StringMapNativeData.class);
        if (data != null && data.data != null) {
            other.putAll(data.data);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "PurchaseDetails{" +
                "purchaseId='" + purchaseId + '\'' +
                ", productId='" + productId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", other=" + other +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeString(purchaseId);
        writer.writeString(productId);
        writer.write(purchaseTime);

        // Because other is never null, the wrapper always writes a real map, which may be empty.
        writer.writeNativeData(new StringMapNativeData(other));
    }
}
