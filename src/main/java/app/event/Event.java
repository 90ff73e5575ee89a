/*
 * Declares the four event fields; create() is the shortcut that leaves code null and uses the
 * default priority.
 */
package app.event;

import androidx.annotation.Nullable;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.ProductData;
import com.google.auto.value.AutoValue;

/**
 * Event with a payload, a priority and optional product data.
 */
@AutoValue
public abstract class Event<T> {

  @Nullable
  public abstract Integer getCode();

  public abstract T getPayload();

  public abstract Priority getPriority();

  @Nullable
  public abstract ProductData getProductData();

  /**
   * A null payload makes the AutoValueEvent constructor throw NullPointerException.
   */
  public static <T> Event<T> create(T payload, @Nullable ProductData productData) {
    return new AutoValueEvent<>(null, payload, Priority.DEFAULT, productData);
  }
}
