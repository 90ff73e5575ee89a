/*
 * Sends an Adjust event built from the given non-null event token through the Adjust SDK.
 */
package game;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import kotlin.jvm.internal.Intrinsics;

public final class AdjustEventTracker {
  public static final AdjustEventTracker INSTANCE = new AdjustEventTracker();

  public final void trackEvent(String token) {
    Intrinsics.checkNotNullParameter(token, "token");
    AdjustEvent event = new AdjustEvent(token);
    Adjust.trackEvent(event);
  }
}
