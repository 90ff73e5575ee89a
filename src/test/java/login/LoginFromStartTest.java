package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.ixtafen.findout.china.InnerHelper;
import com.ixtafen.service.LaunchedGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import dev.AppRunner;
import dev.Screens;
import loopback.LoginApiRoute;

/**
 * The China login as the program starts it: after the privacy and real-name dialogs the launch
 * flow opens the login (the one-key page fails over to the phone screen); the code the server
 * texted logs in and the game's call 1089 answers true; game message 5003 signs out.
 */
@RunWith(AppRunner.class)
public class LoginFromStartTest {

    @Test
    public void theLaunchFlowOpensThePhoneLoginWhereTheTextedCodeLogsIn() throws Exception {
        LaunchedGame game = new LaunchedGame().passLaunchFlow();
        Screens screens = game.screens;
        // the real-name check and the login's app token are the loopback servers' answers
        until(screens, () -> {
            screens.type("请输入手机号", "13800000001");
            screens.click("获取");
            return LoginApiRoute.sentCode("13800000001") != null;
        });
        String code = LoginApiRoute.sentCode("13800000001");
        assertNotNull(code);
        screens.type("请输入验证码", code);
        screens.click("短信登录");
        until(screens, InnerHelper.INSTANCE::isLoggedIn);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(loggedInAnswer(game).endsWith("(true)"));

        game.send("5003", 0, "");
        assertTrue(loggedInAnswer(game).endsWith("(false)"));
    }

    /** The app's answer to the game's call 1089 (logged in?), as the start runner prints it. */
    private static String loggedInAnswer(LaunchedGame game) throws Exception {
        game.send("return:1089", 0, "");
        String printed = game.printed();
        int at = printed.lastIndexOf("=== app -> game: return 1089");
        return printed.substring(at, printed.indexOf('\n', at)).trim();
    }

    /** Runs the main looper and the wall clock while the loopback servers answer. */
    private static void until(Screens screens, BooleanSupplier done) {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            screens.runFor(250, true);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
