/*
 * The analytics rules run on a plain Application. All three SDK switches are turned on, umeng is
 * named as provider, and detectSdks is rerun so the tracker sees the switches. An event through
 * getChannel reaches only the Umeng recorder. The Firebase and YF counts taken beforehand stay as
 * they were, and Metrics records channel mask 2 for that event. An event through trackEvent
 * reaches all three recorders and records 1 + 2 + 4 = 7, one bit per SDK.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import metrics.Metrics;
import sdk.SdkHolder;

/**
 * The analytics fan-out: a channel flagged for the call (the app's provider channel) gets the
 * event alone; unflagged, the event goes to every SDK the config switches on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the rules alone, on a plain Application
public class AnalyticsFacadeTest {
    @Test
    public void providerChannelAloneOrEverySwitchedOnSdk() {
        Application app = ApplicationProvider.getApplicationContext();
        SdkHolder.init(app);
        SdkHolder.getConfig().getPluginConfig().umeng = true;
        SdkHolder.getConfig().getPluginConfig().firebase = true;
        SdkHolder.getConfig().getPluginConfig().yfanEvent = true;
        SdkHolder.setAnalyticsProvider("umeng");
        AnalyticsFacade.getTracker().detectSdks(); // the tracker may have been built before the switches
        // Counts are taken first because the recorders may already hold events. The channel call
        // must leave them unchanged rather than empty.
        int firebaseBefore = FirebaseAnalytics.getInstance(app).events.size();
        int yfBefore = YFDataAgent.events.size();
        Map<String, String> params = Collections.singletonMap("popup_id", "privacy");

        AnalyticsFacade.getChannel().track(app, "popup_window", params);
        assertEquals("popup_window", last(MobclickAgent.events).getKey());
        assertEquals("privacy", last(MobclickAgent.events).getValue().get("popup_id"));
        assertEquals(firebaseBefore, FirebaseAnalytics.getInstance(app).events.size());
        assertEquals(yfBefore, YFDataAgent.events.size());
        // Mask 2 alone shows that only the provider channel was used.
        assertEquals(Integer.valueOf(2), Metrics.INSTANCE.lastChannels.get("popup_window"));

        AnalyticsFacade.trackEvent(app, "button_click", params);
        assertEquals("button_click", last(MobclickAgent.events).getKey());
        assertEquals("button_click", last(FirebaseAnalytics.getInstance(app).events).getKey());
        assertEquals("button_click", last(YFDataAgent.events).getKey());
        assertEquals(Integer.valueOf(1 + 2 + 4), Metrics.INSTANCE.lastChannels.get("button_click"));
    }

    /**
     * This returns the last element. An empty list makes get(-1) throw, so an event that reached
     * no recorder fails the test.
     */
    private static <T> T last(java.util.List<T> list) {
        return list.get(list.size() - 1);
    }
}
