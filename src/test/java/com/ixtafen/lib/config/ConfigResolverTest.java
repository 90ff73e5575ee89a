/*
 * Puts a level value on all four loopback platforms, plus two values found on only one platform
 * each. Waits until the Umeng, Firebase and Huawei helpers have fetched, then reads through
 * ConfigResolver under several analytics providers. By the expected results, umeng, huawei and
 * firebase read only their own platform, qixun reads yifan, and jrtt falls through the platforms
 * in order. A provider whose plugin is off gets the default.
 */
package com.ixtafen.lib.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixtafen.lib.core.config.SdkLocalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import loopback.LoopbackServer;
import loopback.RemoteConfigHandler;
import remote.FirebaseConfigHelper;
import remote.HuaweiConfigHelper;
import remote.UmengConfigHelper;
import sdk.SdkHolder;

/** The provider the app names picks the remote-config platform an online parameter comes from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the rules alone, on a plain Application
public class ConfigResolverTest {
    @Test
    public void eachProviderReadsItsOwnPlatformAndOthersTakeTheFirstThatHasTheValue() throws Exception {
        SdkHolder.setApplication(ApplicationProvider.getApplicationContext());
        SdkLocalConfig.PluginConfig plugins = SdkHolder.getConfig().getPluginConfig();
        plugins.umeng = true;
        plugins.firebase = true;
        LoopbackServer.start();
        for (String platform : new String[] {"umeng", "firebase", "huawei", "yifan"}) {
            RemoteConfigHandler.put(platform, "level", platform + "-level");
        }
        RemoteConfigHandler.put("umeng", "umengOnly", "u");
        RemoteConfigHandler.put("huawei", "huaweiOnly", "h");
        // Counts down once per helper callback, three in all.
        CountDownLatch fetched = new CountDownLatch(3);
        UmengConfigHelper.init(update -> fetched.countDown());
        FirebaseConfigHelper.init(true, update -> fetched.countDown());
        HuaweiConfigHelper.init(true, update -> fetched.countDown());
        // Firebase's task tells its listener on the main looper (Play services tasks)
        for (int i = 0; i < 1000 && !fetched.await(10, TimeUnit.MILLISECONDS); i++) {
            // Each pass waits 10 ms and then runs the main-looper tasks, for up to 1000 passes,
            // about 10 s.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, fetched.getCount());

        assertEquals("umeng-level", resolve("umeng", "level"));
        assertEquals("def", resolve("umeng", "missing"));
        assertEquals("def", resolve("umeng", "huaweiOnly")); // no fall-through to other platforms
        assertEquals("huawei-level", resolve("huawei", "level"));
        assertEquals("firebase-level", resolve("firebase", "level"));
        assertEquals("yifan-level", resolve("qixun", "level"));
        // any other provider: Firebase, then Umeng, Yifan, Huawei
        assertEquals("firebase-level", resolve("jrtt", "level"));
        // umengOnly is missing on Firebase, so jrtt reaches Umeng; huaweiOnly is on none of
        // Firebase, Umeng or Yifan, so it reaches Huawei last.
        assertEquals("u", resolve("jrtt", "umengOnly"));
        assertEquals("h", resolve("jrtt", "huaweiOnly"));

        plugins.firebase = false; // provider's SDK switched off: its default, no other platform
        assertEquals("def", resolve("firebase", "level"));
        plugins.umeng = false;
        assertEquals("def", resolve("umeng", "level"));
    }

    private static String resolve(String provider, String key) {
        // The provider is set globally on SdkHolder, so each lookup uses the one set just before
        // it.
        SdkHolder.setAnalyticsProvider(provider);
        return ConfigResolver.resolveValue(key, "def");
    }
}
