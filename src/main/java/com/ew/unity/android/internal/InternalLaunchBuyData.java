/*
 * Carries a purchase request's SKU and product type as NativeData, serialised as a string followed
 * by an int. reader() must consume in the same order writer() emits. Without a reader() call, an
 * instance from the no-arg constructor keeps the defaults "BadSku" and 2.
 */
package com.ew.unity.android.internal;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public final class InternalLaunchBuyData implements NativeData {

    @NonNull
    public String sku = "BadSku";
    public int productType = 2;

    public InternalLaunchBuyData(@NonNull String sku, int productType) {
        this.sku = sku;
        this.productType = productType;
    }

    /**
     * Leaves the defaults in place; reader() replaces both fields.
     */
    public InternalLaunchBuyData() {}

    @Override
    public void reader(@NonNull NativeDataReader nativeDataReader) {
        sku = nativeDataReader.readString();
        productType = nativeDataReader.readInt();
    }

    @Override
    public void writer(@NonNull NativeDataWriter nativeDataWriter) {
        nativeDataWriter.writeString(sku);
        nativeDataWriter.write(productType);
    }
}
