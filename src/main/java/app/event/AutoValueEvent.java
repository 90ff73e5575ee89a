/*
 * Immutable value implementation of Event. The constructor rejects a null payload or priority,
 * while code and productData may be null. equals, hashCode and toString all work on the same four
 * fields, so two events holding equal values are interchangeable in hashed collections.
 */
package app.event;

import androidx.annotation.Nullable;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.ProductData;

public final class AutoValueEvent<T> extends Event<T> {
    @Nullable
    public final Integer code;
    public final T payload;
    public final Priority priority;
    @Nullable
    public final ProductData productData;

    /**
     * Payload is checked before priority, so when both are null the exception message is Null
     * payload; code is assigned before either check.
     */
    public AutoValueEvent(@Nullable Integer code, T payload, Priority priority, @Nullable ProductData productData) {
        this.code = code;
        if (payload != null) {
            this.payload = payload;
            if (priority != null) {
                this.priority = priority;
                this.productData = productData;
            } else {
                throw new NullPointerException("Null priority");
            }
        } else {
            throw new NullPointerException("Null payload");
        }
    }

    @Override
    @Nullable
    public Integer getCode() {
        return this.code;
    }

    @Override
    public T getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    @Nullable
    public ProductData getProductData() {
        return this.productData;
    }

    /**
     * Accepts any Event, not only this class, and reads the other side through its getters. code
     * and productData match when both are null or both are equal; payload and priority must be
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Event) {
            Event<?> that = (Event)o;
            if (this.code == null) {
                if (that.getCode() != null) {
                    return false;
                }
            } else if (!this.code.equals(that.getCode())) {
                return false;
            }

            if (this.payload.equals(that.getPayload()) && this.priority.equals(that.getPriority())) {
                if (this.productData == null) {
                    if (that.getProductData() == null) {
                        return true;
                    }
                } else if (this.productData.equals(that.getProductData())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Starts at 1 and, for each field in declaration order, multiplies by 1000003 (wrapping on int
     * overflow) and then XORs in the field's hash. A null field adds 0, so with both optionals
     * null the result depends only on payload and priority.
     */
    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.code == null ? 0 : this.code.hashCode();
        h$ *= 1000003;
        h$ ^= this.payload.hashCode();
        h$ *= 1000003;
        h$ ^= this.priority.hashCode();
        h$ *= 1000003;
        h$ ^= this.productData == null ? 0 : this.productData.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + ", productData=" + this.productData + "}";
    }
}
