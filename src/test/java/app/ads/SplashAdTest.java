package app.ads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import dev.AppRunner;

/** The splash ad: once the launch flow is through, and each time the player comes back, unless skipped once. */
@RunWith(AppRunner.class)
public class SplashAdTest {
    @Test
    public void aSplashShowsAfterTheLaunchFlowAndOnReturnUnlessTheGameSkipsItOnce() throws Exception {
        AdsGame.start();
        assertNotNull(AdsGame.adView("splash"));
        AdsGame.run(3000);
        assertNull(AdsGame.adView("splash"));

        AdsGame.leaveAndReturn();
        assertNotNull(AdsGame.adView("splash"));
        AdsGame.run(3000);

        AdsGame.message(1088); // the game sends the player out (login) and skips the next splash
        AdsGame.run(100);
        AdsGame.leaveAndReturn();
        assertNull(AdsGame.adView("splash"));

        AdsGame.leaveAndReturn();
        assertNotNull(AdsGame.adView("splash"));
    }
}
