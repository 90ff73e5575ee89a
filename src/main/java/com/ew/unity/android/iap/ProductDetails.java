/*
 * Describes one product as a fixed series of strings, then a long price value, then a nested
 * StringMapNativeData holding any extra string pairs. reader and writer handle the fields in the
 * same sequence. The extra pairs live in a final map that reader refills in place.
 */
package com.ew.unity.android.iap;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.data.StringMapNativeData;

import java.util.Map;

public final class ProductDetails implements NativeData {

    public String id;
    public String title;
    public String description;
    public String price;
    public long priceValue;

    /**
     * This map is final and never replaced. reader clears and refills it, so any reference to it
     * sees the new contents.
     */
    @NonNull
    public final Map<String, String> other = new ArrayMap<>();

    public ProductDetails() {
    }

    public ProductDetails(String id, String title, String description, String price, long priceValue) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.price = price;
        this.priceValue = priceValue;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        id = reader.readString();
        title = reader.readString();
        description = reader.readString();
        price = reader.readString();
        priceValue = reader.readLong();

        // The map is cleared first so that a reused instance keeps no pairs from an earlier read.
        // If the nested object is null, or its map is null, other stays empty.
        other.clear();
        StringMapNativeData data = reader.readNativeData(StringMapNativeData.class);
        if (data != null && data.data != null) {
            other.putAll(data.data);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "ProductDetails{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", price='" + price + '\'' +
                ", priceValue=" + priceValue +
                ", other=" + other +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeString(id);
        writer.writeString(title);
        writer.writeString(description);
        writer.writeString(price);
        writer.write(priceValue);

        // A new wrapper is built on every call. Because other is never null, the nested map always
        // goes out through the non-null branch of StringMapNativeData.
        writer.writeNativeData(new StringMapNativeData(other));
    }
}
