package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.anythink.core.api.ATSDK;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import dev.AppRunner;

/** Ads that fail to load: the game hears a failure, and the loads are retried until one succeeds. */
@RunWith(AppRunner.class)
public class AdLoadFailureTest {
    private static final String SHOW = "{\"Contexts\":[\"{\\\"id\\\":\\\"hint\\\"}\"],\"videoName\":1}";

    @Test
    public void failedLoadsReachTheGameAsFailuresAndAreRetried() throws Exception {
        ATSDK.failLoadsWith = "no fill";
        Activity game = AdsGame.start();
        assertNull(AdsGame.adView("splash"));
        AdsGame.run(4000);

        AdsGame.call(1015, SHOW);
        AdsGame.run(100);
        assertNull(AdsGame.adView("rewarded video"));
        assertEquals(Arrays.asList("0 " + SHOW), AdsGame.sent(1015));
        AdsGame.proxy().showInterstitial(game, "{\"message\":\"level_end\"}");
        AdsGame.run(100);
        assertEquals(Arrays.asList("0 null"), AdsGame.sent(1013));

        ATSDK.failLoadsWith = null;
        AdsGame.run(8500); // the next retry, 8 s after the second failure
        AdsGame.call(1015, SHOW);
        AdsGame.run(3100);
        assertEquals(Arrays.asList("0 " + SHOW, "1 " + SHOW), AdsGame.sent(1015));
    }
}
