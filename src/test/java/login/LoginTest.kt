package login

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.ixtafen.ads.initApplication
import com.ixtafen.findout.china.InnerHelper
import com.ixtafen.login.LoginManager
import app.login.BaseLoginManager
import app.login.LoginResult
import loopback.LoginApiRoute
import loopback.LoopbackServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import sdk.SdkHolder

/**
 * The China channel's login as the launch flow starts it (InnerHelper.initLoginManager), against
 * the loopback login API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp-xhdpi") // the rules alone, on a plain Application
class LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        LoopbackServer.start()
        LoginApiRoute.reset()
        // the store of this test's application, not of the one an earlier test made
        SdkHolder.context = RuntimeEnvironment.getApplication()
        initApplication(RuntimeEnvironment.getApplication()) // the config (login app id and secret), as the app's start sets it
    }

    private fun launch(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        InnerHelper.initLoginManager(activity)
        compose.waitForIdle()
        return activity
    }

    /** Runs the main looper until cond holds (the API calls run on IO threads). */
    private fun until(cond: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (compose.mainClock.autoAdvance) compose.waitForIdle() else compose.mainClock.advanceTimeByFrame()
            if (cond()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast())
    }

    private fun shows(text: String) = try {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    } catch (e: IllegalStateException) {
        if (e.message?.startsWith("No compose hierarchies") != true) throw e
        false // no compose view left on screen
    }

    private fun field(hint: String) = compose.onNode(hasSetTextAction() and hasText(hint))

    private fun logIn(phone: String) {
        field("请输入手机号").performTextInput(phone)
        compose.onNodeWithText("获取").performClick()
        until { LoginApiRoute.sentCode(phone) != null }
        field("请输入验证码").performTextInput(LoginApiRoute.sentCode(phone)!!)
        compose.onNodeWithText("短信登录").performClick()
        until { InnerHelper.isLoggedIn() }
    }

    /** A code the server did not send. */
    private fun wrong(code: String) = code.dropLast(1) + ((code.last() - '0' + 1) % 10)

    @Test
    fun oneKeyFailsOverToThePhoneScreenWhereTheSmsCodeLogsIn() {
        launch()
        assertTrue(shows("其他账号登录"))

        compose.onNodeWithText("获取").performClick()
        assertTrue(shows("请先输入正确的手机号"))
        compose.mainClock.advanceTimeBy(1_100) // the hint card goes after a second
        field("请输入手机号").performTextInput("1380000")
        compose.onNodeWithText("获取").performClick()
        assertNull(LoginApiRoute.sentCode("1380000"))
        assertTrue(shows("请先输入正确的手机号"))
        compose.mainClock.advanceTimeBy(1_100)
        assertFalse(shows("请先输入正确的手机号"))

        field("1380000").performTextInput("0001")
        compose.onNodeWithText("获取").performClick()
        until { LoginApiRoute.sentCode("13800000001") != null }
        assertTrue(shows("60s") || shows("59s"))

        val code = LoginApiRoute.sentCode("13800000001")!!
        field("请输入验证码").performTextInput(wrong(code))
        compose.onNodeWithText("短信登录").performClick()
        until { shows("验证码错误") }
        assertFalse(InnerHelper.isLoggedIn())

        field(wrong(code)).performTextClearance()
        field("请输入验证码").performTextInput(code)
        compose.onNodeWithText("短信登录").performClick()
        until { ShadowToast.getTextOfLatestToast() == "登录成功" }
        assertTrue(InnerHelper.isLoggedIn())
        assertFalse(shows("其他账号登录"))
    }

    @Test
    fun aLoginTheServerNeverAnswersShowsTheFailureAndFreesTheScreen() {
        launch()
        field("请输入手机号").performTextInput("13800000007")
        compose.onNodeWithText("获取").performClick()
        until { LoginApiRoute.sentCode("13800000007") != null }
        field("请输入验证码").performTextInput(LoginApiRoute.sentCode("13800000007")!!)
        val api = System.getProperty("app.api.url")
        System.setProperty("app.api.url", "http://127.0.0.1:1/") // the server is gone
        try {
            compose.mainClock.autoAdvance = false // the toast card stays for a second only
            compose.onNodeWithText("短信登录").performClick()
            until { shows(LoginResult.FAILED.message) }
        } finally {
            System.setProperty("app.api.url", api)
        }
        compose.mainClock.autoAdvance = true
        compose.mainClock.advanceTimeBy(1_100) // the toast card goes
        compose.onNodeWithText("短信登录").performClick() // touch is no longer blocked
        until { InnerHelper.isLoggedIn() }
    }

    @Test
    fun weChatAndQqAskToBeInstalled() {
        launch()
        compose.onNodeWithContentDescription("微信").performClick()
        until { ShadowToast.getTextOfLatestToast() == "请先安装微信" }
        compose.onNodeWithContentDescription("QQ").performClick()
        until { ShadowToast.getTextOfLatestToast() == "请先安装QQ" }
        assertTrue(shows("其他账号登录"))
    }

    @Test
    fun aRestartRefreshesTheStoredSessionAndLogoutEndsIt() {
        launch()
        logIn("13800000002")
        val token = BaseLoginManager.getStoredToken()

        launch()
        until { BaseLoginManager.getStoredToken() != token }
        assertTrue(InnerHelper.isLoggedIn())
        assertFalse(shows("其他账号登录"))

        InnerHelper.release()
        assertFalse(InnerHelper.isLoggedIn())
        assertNull(BaseLoginManager.getStoredToken())
    }

    @Test
    fun anUnknownUserTokenEndsTheSession() {
        launch()
        logIn("13800000003")
        LoginApiRoute.reset() // the server no longer knows the token: refresh answers UnauthorizedError

        launch()
        until { BaseLoginManager.getStoredToken() == null }
        assertFalse(InnerHelper.isLoggedIn())
    }

    /** Logs in with this phone and opens the account settings. */
    private fun openSettings(phone: String) {
        val activity = launch()
        logIn(phone)
        val token = BaseLoginManager.getStoredToken()
        // nothing in the app opens the settings: LoginManager.startLoginWithHandler() is their entry
        val manager = LoginManager(activity, "", "", "", "", "", null, null)
        until { BaseLoginManager.getStoredToken() != token } // its session refresh is through
        assertTrue(manager.startLoginWithHandler())
        compose.waitForIdle()
        assertTrue(shows("账号关联") && shows(phone.take(3) + "****" + phone.takeLast(4)))
    }

    /** From the settings, through the check of the old number, to a new number and its code. */
    private fun changePhone(old: String, new: String) {
        compose.onNodeWithText("手机号").performClick()
        compose.onNodeWithText("更换绑定的手机号？").assertExists()
        compose.onNodeWithText("确定").performClick()
        compose.waitForIdle()
        field("请输入原手机号").performTextInput(old)
        compose.onNodeWithText("下一步").performClick()
        compose.waitForIdle()
        field("请输入手机号").performTextInput(new)
        compose.onNodeWithText("获取").performClick()
        until { LoginApiRoute.sentCode(new) != null }
        field("请输入验证码").performTextInput(LoginApiRoute.sentCode(new)!!)
        compose.mainClock.autoAdvance = false // the answer's toast card stays for a second only
        compose.onNodeWithText("确定").performClick()
    }

    @Test
    fun theAccountSettingsUnbindAPlatformAndChangeThePhoneWithANewCode() {
        LoginApiRoute.bind("13800000004", "qq")
        openSettings("13800000004")
        assertTrue(shows("已绑定"))
        compose.onNodeWithText("QQ").performClick()
        compose.onNodeWithText("确定解绑？").assertExists()
        compose.onNodeWithText("确定").performClick()
        until { !shows("已绑定") }

        changePhone("13800000004", "13900000005")
        until { shows("换绑成功") }
        compose.mainClock.autoAdvance = true
        compose.mainClock.advanceTimeBy(1_000) // the toast goes and the screen goes back to the settings
        until { shows("139****0005") }
    }

    @Test
    fun aNumberOfAnotherAccountIsAConflict() {
        LoginApiRoute.bind("13900000009", "weixin") // another user's account
        openSettings("13800000006")
        changePhone("13800000006", "13900000009")
        until { shows("该账号已被其他用户绑定") }
        assertNull(LoginApiRoute.sentCode("13900000009")) // the code was used, the number not taken
    }
}
