package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import dev.AppRunner;

/** Game call 1015: the rewarded video, through IxtafenAd, sdkx.ads.SdkXAdapter and AdsManager on TopOn. */
@RunWith(AppRunner.class)
public class RewardedVideoTest {
    private static final String SHOW = "{\"Contexts\":[\"{\\\"id\\\":\\\"hint\\\"}\"],\"videoName\":1}";

    @Test
    public void theGameGetsTheRewardOnlyForAVideoPlayedToTheEnd() throws Exception {
        AdsGame.start();
        AdsGame.run(4000); // the launch splash has closed

        AdsGame.call(1015, SHOW);
        AdsGame.run(100);
        View video = AdsGame.adView("rewarded video");
        assertNotNull(video);
        AdsGame.close(video);
        AdsGame.run(100);
        assertEquals(Arrays.asList("0 " + SHOW), AdsGame.sent(1015));

        AdsGame.call(1015, SHOW); // the next video loaded after the close
        AdsGame.run(100);
        assertNotNull(AdsGame.adView("rewarded video"));
        AdsGame.run(3000);
        assertNull(AdsGame.adView("rewarded video"));
        assertEquals(Arrays.asList("0 " + SHOW, "1 " + SHOW), AdsGame.sent(1015));

        AdsGame.call(1015, "{\"videoName\":1}"); // a call naming no ad still shows a video
        AdsGame.run(100);
        assertNotNull(AdsGame.adView("rewarded video"));
    }
}
