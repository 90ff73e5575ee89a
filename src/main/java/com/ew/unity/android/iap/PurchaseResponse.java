/*
 * Carries an int transactionState followed by a nullable nested PurchaseDetails, sent through
 * readNativeData and writeNativeData.
 */
package com.ew.unity.android.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public final class PurchaseResponse implements NativeData {

    /**
     * transactionState starts at 1 unless set by the constructor or by reader.
     */
    public int transactionState = 1;
    @Nullable
    public PurchaseDetails purchaseDetails;

    public PurchaseResponse() {
    }

    public PurchaseResponse(int transactionState, @Nullable PurchaseDetails purchaseDetails) {
        this.transactionState = transactionState;
        this.purchaseDetails = purchaseDetails;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        transactionState = reader.readInt();
        // The result is stored as returned, with no null check, so purchaseDetails can be null
        // after a read.
        purchaseDetails = reader.readNativeData(PurchaseDetails.class);
    }

    @Override
    public String toString() {
        return "PurchaseResponse{" +
                "transactionState=" + transactionState +
                ", purchaseDetails=" + purchaseDetails +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(transactionState);
        // The field goes to writeNativeData whatever it holds, including null.
        writer.writeNativeData(purchaseDetails);
    }
}
