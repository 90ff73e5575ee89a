/*
 * With the ad-removal preference set before launch, the game gets no splash at launch or on
 * return, no interstitial view, and a zero-height banner. A requested interstitial is still
 * answered at once with 1013 and "1 null".
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import common.PrefKey;
import dev.AppRunner;

/** A player who bought ad removal (is_remove_ad): no splash, no interstitial, no banner. */
@RunWith(AppRunner.class)
public class AdFreeTest {
    @Test
    public void removedAdsStopTheSplashInterstitialsAndBanner() {
        // This is set before AdsGame.start, because the splash check runs right after the launch
        // flow.
        PrefKey.IS_REMOVE_AD.putBoolean(true);
        Activity game = AdsGame.start();
        assertNull(AdsGame.adView("splash"));
        AdsGame.run(4000);

        AdsGame.proxy().showInterstitial(game, "{\"message\":\"level_end\"}");
        AdsGame.run(100);
        assertNull(AdsGame.adView("interstitial"));
        // The game gets the same answer it gets after a closed interstitial, so it goes on without
        // waiting.
        assertEquals(Arrays.asList("1 null"), AdsGame.sent(1013));
        assertEquals(0f, AdsGame.proxy().getBannerHeight(game, false), 0f);

        AdsGame.leaveAndReturn();
        assertNull(AdsGame.adView("splash"));
    }
}
