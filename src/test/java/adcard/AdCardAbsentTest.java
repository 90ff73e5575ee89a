package adcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtafen.service.LaunchedGame;
import com.ixtafen.service.core.FileDownloader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import dev.AppRunner;
import loopback.LoopbackServer;
import loopback.ServiceRoute;
import sdk.SdkHolder;

/** No card config on the service server: the game is told no card is available. */
@RunWith(AppRunner.class)
public class AdCardAbsentTest {
    @BeforeClass
    public static void serverHasNoCard() throws Exception {
        LoopbackServer.start();
        ServiceRoute.putRules("ixtafen_app", "{\"parameters\":{}}");
    }

    @Test
    public void withoutACardConfigTheGameHearsThereIsNone() throws Exception {
        LaunchedGame game = new LaunchedGame();
        SdkHolder.setChannel("huawei"); // the package published on the huawei channel asks the card
        game.screens.background();
        game.screens.foreground();
        game.run(500);
        String afterReturn = game.printed().substring(game.printed().indexOf("=== foreground"));
        assertTrue(afterReturn, afterReturn.contains("=== app -> game: message 1064 1 null"));
        assertEquals(0, new File(FileDownloader.cacheDir).list().length);
    }
}
