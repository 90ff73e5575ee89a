package com.ixtafen.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import loopback.LoopbackServer;
import loopback.RemoteConfigHandler;
import remote.UmengConfigHelper;
import sdk.SdkHolder;

/** An A/B test set on the server gives the user one plan, and the plan stays after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the rules alone, on a plain Application
public class IxtafenABTestTest {
    private static final String AB = "{\"maxABSize\":2,\"abList\":[{\"name\":\"color\",\"data\":["
            + "{\"weight\":%d,\"parameter\":{\"btn_color\":\"red\"}},"
            + "{\"weight\":%d,\"parameter\":{\"btn_color\":\"blue\"}}]}]}";

    @Test
    public void planIsAssignedOnceAndKeptAcrossRestarts() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SdkHolder.init(app);
        SdkHolder.setAnalyticsProvider("umeng");
        SdkHolder.getConfig().getPluginConfig().umeng = true;
        LoopbackServer.start();
        RemoteConfigHandler.put("umeng", "ABTest", String.format(AB, 0, 1)); // only "blue" can be drawn

        IxtafenConfig.init(app, true);
        awaitAbTests();
        IxtafenConfig.getValue("btn_color", null); // the first read draws the plan and stores it

        // restart: the in-memory state is gone, the server now could only draw "red"
        RemoteConfigHandler.put("umeng", "ABTest", String.format(AB, 1, 0));
        IxtafenABTest.initialized.set(false);
        IxtafenABTest.initConfigSuccess = false;
        IxtafenABTest.config.abList.clear();
        IxtafenABTest.abHistory = null;
        IxtafenABTest.parameterHistory = null;
        CountDownLatch refetched = new CountDownLatch(1);
        UmengConfigHelper.init(update -> refetched.countDown());
        assertTrue(refetched.await(10, TimeUnit.SECONDS));
        IxtafenABTest.init(app, true);
        awaitAbTests();
        assertEquals("blue", IxtafenConfig.getValue("btn_color", null));
    }

    /** Until the A/B history is loaded and the server's A/B config has been fetched. */
    private static void awaitAbTests() throws InterruptedException {
        for (int i = 0; i < 100 && !(IxtafenABTest.isInit() && ConfigResolver.resolveValue("ABTest", null) != null); i++) {
            Thread.sleep(100);
        }
    }
}
