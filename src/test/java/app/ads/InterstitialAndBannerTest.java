/*
 * The game's interstitial and banner calls are driven on the agent proxy once AdsGame.start and 4
 * s have let the splash close. The interstitial view appears at once, and the game hears nothing
 * while it shows. After about 3 s it closes by itself, and only then does the game get 1013 with
 * "1 null". showBanner must put a visible ATBannerView in the window, and hideBanner must take it
 * out of the view tree.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.ew.unity.android.proxy.UnityAgentProxyCollection;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

import dev.AppRunner;

/** The game's interstitial (answered with 1013 when it closes) and banner (shown, then hidden), on TopOn through IxtafenAd. */
@RunWith(AppRunner.class)
public class InterstitialAndBannerTest {
    @Test
    public void theInterstitialAnswersOnCloseAndTheBannerShowsOnTheGameScreenUntilHidden() {
        Activity game = AdsGame.start();
        AdsGame.run(4000);
        UnityAgentProxyCollection proxy = AdsGame.proxy();

        // The load started during the 4 s must have finished, or no view would appear below.
        assertTrue(proxy.hasInterstitial(game));
        proxy.showInterstitial(game, "{\"message\":\"level_end\"}");
        AdsGame.run(100);
        assertNotNull(AdsGame.adView("interstitial"));
        assertEquals(Collections.emptyList(), AdsGame.sent(1013));
        AdsGame.run(3000);
        assertNull(AdsGame.adView("interstitial"));
        assertEquals(Arrays.asList("1 null"), AdsGame.sent(1013));

        // the banner is as high as the screen width / 6.4 (AdsManager); nothing is added below 16:9
        assertEquals(game.getResources().getDisplayMetrics().widthPixels / 6.4f, proxy.getBannerHeight(game, false), 1f);
        proxy.showBanner(game, "");
        AdsGame.run(100);
        ATBannerView banner = find(game.getWindow().getDecorView());
        assertNotNull(banner);
        assertTrue(banner.isShown());
        proxy.hideBanner(game, "");
        AdsGame.run(100);
        // Null here means the view was removed, not just made invisible: find walks only attached
        // children.
        assertNull(find(game.getWindow().getDecorView()));
    }

    /**
     * This is a depth-first walk from the decor view that returns the first ATBannerView met, or
     * null when none is attached.
     */
    private static ATBannerView find(View view) {
        if (view instanceof ATBannerView) return (ATBannerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ATBannerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
