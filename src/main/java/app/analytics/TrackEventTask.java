/*
 * Wraps one event as a no-argument Kotlin function so Channel.track can run it inside runWith;
 * invoking it forwards the stored context, name and parameters to AnalyticsFacade.trackEvent and
 * returns Unit.
 */
package app.analytics;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class TrackEventTask extends Lambda implements Function0 {
  public final Context context;
  public final String event;
  public final Map<String, Object> params;

  public TrackEventTask(Context context, String event, Map<String, ?> params) {
    super(0);
    this.context = context;
    this.event = event;
    this.params = (Map<String, Object>) params;
  }

  @Override
  public Object invoke() {
    runTask();
    return Unit.INSTANCE;
  }

  public final void runTask() {
    AnalyticsFacade.trackEvent(context, event, params);
  }
}
