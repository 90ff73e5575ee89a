/*
 * Wraps one user-property update as a no-argument Kotlin function so Channel.setProperty can run
 * it inside runWith; invoking it forwards the stored context, name and value to
 * AnalyticsFacade.setProperty and returns Unit.
 */
package app.analytics;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetPropertyTask extends Lambda implements Function0 {
  public final Context context;
  public final String propertyName;
  public final Object propertyValue;

  public SetPropertyTask(Context context, String propertyName, Object propertyValue) {
    super(0);
    this.context = context;
    this.propertyName = propertyName;
    this.propertyValue = propertyValue;
  }

  @Override
  public Object invoke() {
    runTask();
    return Unit.INSTANCE;
  }

  public final void runTask() {
    AnalyticsFacade.setProperty(context, propertyName, propertyValue);
  }
}
