/*
 * Carries a product query result: an int state, a nullable message, then a list of ProductDetails
 * sent through the list methods of the reader and writer. reader replaces a null list with an
 * empty one.
 */
package com.ew.unity.android.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import java.util.ArrayList;
import java.util.List;

public class ProductsResult implements NativeData {

    /**
     * state starts at 1 unless set by the constructor or by reader.
     */
    public int state = 1;
    @Nullable
    public String message;
    @Nullable
    public List<ProductDetails> productsList;

    public ProductsResult() {
    }

    public ProductsResult(int state,
                          @Nullable String message,
                          @Nullable List<ProductDetails> productsList) {
        this.state = state;
        this.message = message;
        this.productsList = productsList;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        state = reader.readInt();
        message = reader.readString();

        // A null list becomes an empty ArrayList, so productsList is not null after reader, even
        // though writer may have sent null.
        List<ProductDetails> products = reader.readNativeDataList(ProductDetails.class);
        productsList = products == null ? new ArrayList<>() : products;
    }

    @NonNull
    @Override
    public String toString() {
        return "ProductsResult{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", productsList=" + productsList +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(state);
        writer.writeString(message);

        // productsList may be null here and is passed as is.
        writer.writeNativeDataList(productsList);
    }
}
