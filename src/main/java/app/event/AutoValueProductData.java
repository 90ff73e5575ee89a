/*
 * Immutable holder of an optional product id, with value equality against any ProductData.
 */
package app.event;

import androidx.annotation.Nullable;

import com.google.android.datatransport.ProductData;

public final class AutoValueProductData extends ProductData {
    @Nullable
    public final Integer productId;

    public AutoValueProductData(@Nullable Integer productId) {
        this.productId = productId;
    }

    @Override
    @Nullable
    public Integer getProductId() {
        return this.productId;
    }

    /**
     * Two instances are equal when both ids are null or the ids are equal. The other side is read
     * through getProductId(), so other ProductData implementations can compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ProductData) {
            ProductData that = (ProductData)o;
            if (this.productId == null) {
                if (that.getProductId() != null) {
                    return false;
                }
            } else if (!this.productId.equals(that.getProductId())) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Reduces to 1000003 XOR the id's hash, so a null id gives exactly 1000003.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.productId == null ? 0 : this.productId.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }
}
