/*
 * Routes analytics calls from the app to one shared EventTracker that is built over a listener
 * set. The static methods forward events and user properties straight to that tracker. Each
 * Channel value can wrap the same calls so that its enabled flag is true only while the forwarded
 * call runs. Channel ids are distinct powers of two. getChannel picks one channel from the
 * configured mode string and falls back to Firebase.
 */
package app.analytics;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import analytics.EventTracker;
import callbacks.AnalyticsListener;
import callbacks.SdkBridge;
import dispatch.ListenerSet;
import sdk.SdkHolder;

public final class AnalyticsFacade {
  public enum Channel {
    /**
     * Ids 1, 2 and 4 are distinct bits, so the sum of the ids of distinct channels names the set;
     * FIREBASE plus YIFAN gives 5.
     */
    FIREBASE(1), UMENG(2), YIFAN(4);

    public boolean enabled;
    public final int id;

    Channel(int id) {
      this.id = id;
    }

    public final boolean getEnabled() {
      return enabled;
    }

    public final int getId() {
      return id;
    }

    public final boolean isEnabled() {
      return enabled;
    }

    /**
     * What this channel adds to the channel bits of an event it carried: its id.
     */
    public final int count() {
      return id;
    }

    /**
     * Returns a new array on each call, in declaration order, so a caller may change it without
     * affecting the enum.
     */
    public static final Channel[] all() {
      return new Channel[] {FIREBASE, UMENG, YIFAN};
    }

    /**
     * Goes through TrackEventTask, which calls the static trackEvent, so the event reaches the
     * shared tracker while this channel's flag is set.
     */
    public final void track(Context context, String event, Map<String, ?> params) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(event, "event");
      Intrinsics.checkNotNullParameter(params, "params");
      runWith(new TrackEventTask(context, event, params));
    }

    // Marks this channel as enabled only while the block runs.
    public final void runWith(Function0<Unit> block) {
      enabled = true;
      block.invoke();
      // enabled is cleared only when invoke returns; an exception from the block leaves it true.
      enabled = false;
    }

    public final void setProperty(Context context, String propertyName, Object propertyValue) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(propertyName, "propertyName");
      Intrinsics.checkNotNullParameter(propertyValue, "propertyValue");
      runWith(new SetPropertyTask(context, propertyName, propertyValue));
    }
  }

  public static SdkBridge sdk;

  public static final AnalyticsFacade INSTANCE = new AnalyticsFacade();

  public static final Channel firebaseChannel = Channel.FIREBASE;

  public static final Channel umengChannel = Channel.UMENG;

  public static final Channel yifanChannel = Channel.YIFAN;

  public static Channel[] channels = new Channel[0];
  public static ListenerSet<AnalyticsListener> listeners = new ListenerSet<>();

  public static final Channel getFirebaseChannel() {
    return firebaseChannel;
  }

  public static final Channel getUmengChannel() {
    return umengChannel;
  }

  public static final Channel getYifanChannel() {
    return yifanChannel;
  }

  public static final SdkBridge getSdk() {
    return sdk;
  }

  /**
   * The channel of the analytics provider the app names (SdkHolder.setAnalyticsProvider, e.g.
   * "umeng"); Firebase when it names none of them.
   */
  public static final Channel getChannel() {
    String provider = SdkHolder.getConfig().getConfigMode();
    // Matching ignores case, so a mode of "UMENG" or "umeng" selects UMENG; a null mode matches
    // nothing and yields Firebase.
    for (Channel channel : Channel.all()) {
      if (channel.name().equalsIgnoreCase(provider)) {
        return channel;
      }
    }
    return firebaseChannel;
  }

  public static final EventTracker instance() {
    return tracker;
  }

  public static final void trackEvent(Context context, String event, Map<String, ?> params) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(event, "event");
    Intrinsics.checkNotNullParameter(params, "params");
    INSTANCE.getTracker().logEvent2(context, event, params);
  }

  public static final String getProperty(String name) {
    Intrinsics.checkNotNullParameter(name, "name");
    return INSTANCE.getTracker().prefKey(name);
  }

  public static final void setProperty(
      Context context, String propertyName, Object propertyValue) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(propertyName, "propertyName");
    Intrinsics.checkNotNullParameter(propertyValue, "propertyValue");
    INSTANCE.getTracker().setUserProperty2(context, propertyName, propertyValue);
  }

  public static final void setStringProperty(
      Context context, String propertyName, String propertyValue) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(propertyName, "propertyName");
    Intrinsics.checkNotNullParameter(propertyValue, "propertyValue");
    // Resolves to the static Object overload, so string values take the same path as any other
    // property.
    setProperty(context, propertyName, propertyValue);
  }

  /**
   * Static initializers run in source order, so listeners is already built when this runs; moving
   * this field above listeners would hand the tracker null.
   */
  public static EventTracker tracker = new EventTracker(listeners);

  public static final EventTracker getTracker() {
    return tracker;
  }
}
