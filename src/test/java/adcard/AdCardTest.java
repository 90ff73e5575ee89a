/*
 * Tests the card flow against a loopback server. The class setup serves three card media files and
 * a card config, and points the remote parameter ad_card_url at that config. The test then
 * launches the game, checks which files the downloader cached, and checks message 1064 at launch
 * and again after a return to the foreground on the huawei channel.
 */
package adcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtafen.service.LaunchedGame;
import com.ixtafen.service.core.FileDownloader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import dev.AppRunner;
import loopback.LoopbackServer;
import loopback.ServiceRoute;
import sdk.SdkHolder;

/** The cross-promotion card: its config from the service server, its media cached, the game told (1064). */
@RunWith(AppRunner.class)
public class AdCardTest {
    @BeforeClass
    public static void serverHasACardConfig() throws Exception {
        LoopbackServer.start();
        ServiceRoute.putFile("card1.jpg", new byte[]{1, 2, 3});
        ServiceRoute.putFile("card2.mp4", new byte[]{4, 5, 6, 7});
        ServiceRoute.putFile("card3.png", new byte[]{8});
        // Three cards weighted 5 (c1), 9 (c2) and 1 (c3), each with one English locale pointing at
        // its served file.
        String config = "{\"title\":{\"en\":\"More games\"},\"button\":{\"en\":\"Get\"},\"cdTime\":30,\"isOpen\":true,\"offset\":0,"
                + "\"maxShow\":3,\"loopCount\":2,\"closeStartDelay\":1000,\"configs\":["
                + card("c1", 5, "image/jpeg", "card1.jpg") + "," + card("c2", 9, "video/mp4", "card2.mp4") + ","
                + card("c3", 1, "image/png", "card3.png") + "]}";
        ServiceRoute.putFile("ad_card.json", config.getBytes("UTF-8"));
        // The parameter's default is empty, and its single conditional value is the config URL.
        ServiceRoute.putRules("ixtafen_app", "{\"parameters\":{\"ad_card_url\":{\"value_type\":\"string\",\"default_value\":\"\","
                + "\"conditional_values\":[{\"value\":\"" + ServiceRoute.fileUrl("ad_card.json") + "\"}]}}}");
    }

    static String card(String id, int weight, String mime, String file) {
        return "{\"weight\":" + weight + ",\"ad_id\":\"" + id + "\",\"pkg\":\"com.example." + id + "\",\"adgroup_id\":\"g1\",\"ad_type\":\"card\","
                + "\"locales\":{\"en\":{\"caption\":\"Play " + id + "\",\"alternativeText\":\"A game\",\"mime\":\"" + mime + "\","
                + "\"url\":\"" + ServiceRoute.fileUrl(file) + "\",\"hash\":\"h" + id + "\"}}}";
    }

    @Test
    public void cardConfigIsLoadedItsTwoFirstMediaCachedAndTheGameToldACardIsAvailable() throws Exception {
        LaunchedGame game = new LaunchedGame();
        game.run(2000);
        // The expected cache is the config plus the media of the two heaviest cards, c2 (9) and c1
        // (5); c3's png must not be downloaded.
        assertEquals(new HashSet<>(Arrays.asList("ad_card.json", "card2.mp4", "card1.jpg")),
                new HashSet<>(Arrays.asList(new File(FileDownloader.cacheDir).list())));
        // this China package always answers 1; the Google Play and huawei packages ask the card
        assertTrue(game.printed().contains("=== app -> game: message 1064 1 null"));

        SdkHolder.setChannel("huawei");
        game.screens.background();
        game.screens.foreground();
        game.run(500);
        // Only output after the foreground marker is searched, so the 1064 message printed at
        // launch cannot satisfy this check.
        String afterReturn = game.printed().substring(game.printed().indexOf("=== foreground"));
        assertTrue(afterReturn, afterReturn.contains("=== app -> game: message 1064 0 null"));
    }
}
