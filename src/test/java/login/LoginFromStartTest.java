package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixtafen.findout.china.InnerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import dev.AppRunner;
import dev.AppStart;
import dev.GameSide;
import dev.Screens;
import loopback.LoginApiRoute;

/**
 * The China login as the program starts it: after the privacy and real-name dialogs the launch
 * flow opens the login (the one-key page fails over to the phone screen); the code the server
 * texted logs in and the game's call 1089 answers true; game message 5003 signs out.
 */
@RunWith(AppRunner.class)
public class LoginFromStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens(app, new PrintStream(OutputStream.nullOutputStream()));

    @Test
    public void theLaunchFlowOpensThePhoneLoginWhereTheTextedCodeLogsIn() throws Exception {
        screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screens.runFor(AppStart.START_MS);
        screens.click("h");
        screens.click("f");
        screens.runFor(1_000);
        screens.type("policy_real_name_name", "张三");
        screens.type("policy_real_name_id", "110105199003072311");
        screens.click("policy_real_name_submit");
        // the real-name check and the login's app token are the loopback servers' answers
        until(() -> {
            screens.type("请输入手机号", "13800000001");
            screens.click("获取");
            return LoginApiRoute.sentCode("13800000001") != null;
        });
        String code = LoginApiRoute.sentCode("13800000001");
        assertNotNull(code);
        screens.type("请输入验证码", code);
        screens.click("短信登录");
        until(InnerHelper.INSTANCE::isLoggedIn);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(loggedInAnswer().endsWith("(true)"));

        GameSide.send(screens.current(), "5003", 0, "");
        screens.runFor(AppStart.AFTER_MESSAGE_MS);
        assertTrue(loggedInAnswer().endsWith("(false)"));
    }

    /** The app's answer to the game's call 1089 (logged in?), as the start runner prints it. */
    private String loggedInAnswer() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(answer, true, StandardCharsets.UTF_8));
        try {
            GameSide.send(screens.current(), "return:1089", 0, "");
        } finally {
            System.setOut(out);
        }
        return answer.toString(StandardCharsets.UTF_8).trim();
    }

    /** Runs the main looper and the wall clock while the loopback servers answer. */
    private void until(BooleanSupplier done) {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            screens.runFor(250, true);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
