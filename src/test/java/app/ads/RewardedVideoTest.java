package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.ixtafen.sdkx.AdResult;
import com.ixtafen.sdkx.AdType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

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
        AdsGame.close(AdsGame.adView("rewarded video"));
        AdsGame.run(100);

        // a video shown from the last one's result handler gets its own result
        Field videoAd = AdsManager.class.getDeclaredField("videoAd");
        videoAd.setAccessible(true);
        List<AdResult> results = new ArrayList<>();
        AdsManager.INSTANCE.showAd(AdType.VIDEO, first -> {
            results.add(first);
            AdsManager.INSTANCE.showAd(AdType.VIDEO, next -> {
                results.add(next);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        ((TopOnRewardedAd) videoAd.get(AdsManager.INSTANCE)).loadAd(); // the next video loads while this one plays
        AdsGame.run(100);
        AdsGame.close(AdsGame.adView("rewarded video"));
        assertNotNull(AdsGame.adView("rewarded video")); // the next one, shown from the result handler
        AdsGame.run(3100); // played to the end
        assertEquals(Arrays.asList(AdResult.COMPLETE, AdResult.REWARD), results);
    }
}
