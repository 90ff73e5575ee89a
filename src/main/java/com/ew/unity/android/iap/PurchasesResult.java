/*
 * Carries a purchase query result: an int state, a nullable message, then a list of
 * PurchaseDetails sent through the list methods of the reader and writer. reader replaces a null
 * list with an empty one.
 */
package com.ew.unity.android.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import java.util.ArrayList;
import java.util.List;

public class PurchasesResult implements NativeData {

    /**
     * state starts at 1 unless set by the constructor or by reader.
     */
    public int state = 1;
    @Nullable
    public String message;
    @Nullable
    public List<PurchaseDetails> purchases;

    public PurchasesResult() {
    }

    public PurchasesResult(int state,
                           @Nullable String message,
                           @Nullable List<PurchaseDetails> purchases) {
        this.state = state;
        this.message = message;
        this.purchases = purchases;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        state = reader.readInt();
        message = reader.readString();

        List<PurchaseDetails> purchasesDetails = reader.readNativeDataList(PurchaseDetails.class);
        // A null list becomes an empty ArrayList, so purchases is not null after reader, even if
        // writer sent null.
        purchases = purchasesDetails == null ? new ArrayList<>() : purchasesDetails;
    }

    @NonNull
    @Override
    public String toString() {
        return "PurchasesResult{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", purchases=" + purchases +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(state);
        writer.writeString(message);

        // purchases may be null here and is passed as is.
        writer.writeNativeDataList(purchases);
    }
}
