package app.purchase

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.runner.lifecycle.ActivityLifecycleCallback
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.alipay.sdk.app.PayTask
import com.ew.unity.android.MessageFlow
import com.ixtafen.findout.china.InnerHelper
import com.ixtafen.lib.billing.BillingManager
import com.ixtafen.lib.pay.PayManager
import com.ixtafen.pay.core.info.PayResult
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.tj.findsister.MainActivity
import com.unity3d.player.UnityPlayer
import dev.AppRunner
import dev.AppStart
import dev.GameSide
import dev.Screens
import loopback.LoginApiRoute
import loopback.PayApiRoute
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sdk.SdkHolder
import java.io.OutputStream
import java.io.PrintStream
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import com.ixtafen.lib.pay.R as PayR

/**
 * Purchases as the game asks for them (1003, 1004, 1052), from the program's start through the
 * privacy consent and the real-name check, against the loopback login and pay APIs.
 */
@RunWith(AppRunner::class)
class PurchaseTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private val screens by lazy { Screens(app, PrintStream(OutputStream.nullOutputStream())) }
    private var sentBefore = 0
    private val payScreens = mutableListOf<Activity>()
    private val payScreenWatch = ActivityLifecycleCallback { activity, stage -> // held here: the registry keeps it weakly
        if (stage == Stage.CREATED && activity.javaClass.simpleName == "IIxtafenPayActivity") payScreens += activity
    }

    @Before
    fun setUp() {
        LoginApiRoute.reset()
        SdkHolder.context = app // the login store of this test's app, not of an earlier test's
        sentBefore = UnityPlayer.sentToGame().size
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(payScreenWatch)
    }

    /** The game screen's end would unregister its message handlers and exit the process: done here. */
    @After
    fun tearDown() {
        (screens.current() as? MainActivity)?.let { MessageFlow.unregister(it.messageHandler) }
    }

    /** Starts the app, agrees to the privacy policy and takes the real-name check with this ID. */
    private fun start(idCard: String = "110101199003070011") {
        screens.start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        screens.runFor(AppStart.START_MS)
        screens.click("h") // the agreement checkbox
        screens.runFor(500)
        screens.click("f") // 同意
        screens.runFor(2000)
        screens.type("policy_real_name_name", "张三")
        screens.type("policy_real_name_id", idCard)
        screens.click("policy_real_name_submit")
        until { EwPolicySDK.getVerifiedId(app) != null }
    }

    private fun logIn(phone: String) {
        until { shows("其他账号登录") }
        compose.onNode(hasSetTextAction() and hasText("请输入手机号")).performTextInput(phone)
        compose.onNodeWithText("获取").performClick()
        until { LoginApiRoute.sentCode(phone) != null }
        compose.onNode(hasSetTextAction() and hasText("请输入验证码")).performTextInput(LoginApiRoute.sentCode(phone)!!)
        compose.onNodeWithText("短信登录").performClick()
        until { InnerHelper.isLoggedIn() }
    }

    /** The pay screen as PayBillingHandler opens it, from a screen where the player has logged in. */
    private fun openPayScreen(code: String, name: String, price: Int, phone: String): () -> PayResult? {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        InnerHelper.initLoginManager(activity)
        logIn(phone)
        var result: PayResult? = null
        PayManager.startPayActivity(activity, code, name, price) { result = it }
        screens.runFor(500)
        return { result }
    }

    private fun game(id: Int, payload: String = "") {
        GameSide.send(screens.current(), id.toString(), 0, payload)
        screens.runFor(500)
    }

    /** Asks to buy as the game does; returns the pay screen that opens. */
    private fun buy(code: String): Activity {
        val opened = payScreens.size
        game(1004, """{"order_id":"$code"}""")
        until { payScreens.size > opened }
        return payScreens.last()
    }

    /** Picks a pay way and pays; returns once the pay screen has the outcome. */
    private fun pay(screen: Activity, way: String) {
        val orders = PayApiRoute.orders().size
        screens.click(way)
        screens.runFor(500)
        screen.findViewById<View>(PayR.id.b).performClick()
        until { PayApiRoute.orders().size > orders && (screen.isFinishing || screen.findViewById<View>(PayR.id.i).visibility == View.GONE) }
    }

    private fun sentToGame() = UnityPlayer.sentToGame().drop(sentBefore)

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(PayR.id.n)?.text?.toString()

    @Test
    fun theGameGetsThePriceListAndNoWeeklyCard() {
        start()
        game(1003)
        until { sentToGame().count { it.startsWith("message 1003 0 ") } == 2 } // one query per product type
        val prices = JSONArray(sentToGame().last { it.startsWith("message 1003 0 ") }.removePrefix("message 1003 0 "))
        val byCode = (0 until prices.length()).associate { prices.getJSONObject(it).run { getString("sku") to getString("price") } }
        assertEquals(19, byCode.size)
        assertEquals(listOf("￥12", "￥128", "￥78"), listOf("inapp_find_1_cn", "inapp_scanner_50_cn", "inapp_infinite_glass").map { byCode[it] })

        game(1052)
        until { sentToGame().count { it == "message 1055 1 null" } == 2 } // once per product type
    }

    @Test
    fun buyingAsksForLoginThenThePayScreenOffersWechatAndAlipayAndEndsUnpaid() {
        start()
        val refused = buy("vip")
        until { refused.isFinishing }
        assertEquals("登录失效，请重新登录", toast()) // the pay screen's words for -2
        logIn("13800000010") // on the login screen the launch flow opened

        val screen = buy("vip")
        assertEquals("解锁全部特殊关卡", screen.findViewById<TextView>(PayR.id.c).text.toString())
        assertEquals("确认支付 ￥12", screen.findViewById<TextView>(PayR.id.b).text.toString())
        pay(screen, "支付宝")
        val order = PayApiRoute.orders().last()
        assertEquals(listOf("alipay", "解锁全部特殊关卡", 1200), listOf(order.getString("type"), order.getString("subject"), order.getJSONObject("amount").getInt("total")))
        assertFalse(screen.isFinishing) // cancelled in the cashier: the screen stays for another try
        pay(screen, "微信") // no WeChat app here: the request to it fails
        assertEquals("wechat", PayApiRoute.orders().last().getString("type"))
        screen.findViewById<View>(PayR.id.f).performClick() // close; Robolectric's back skips finish()
        screen.finish()
        screens.runFor(500)
        assertFalse(sentToGame().any { it.startsWith("message 1004") })
    }

    @Test
    @Config(shadows = [PaidPayTask::class], instrumentedPackages = ["com.alipay.sdk.app"])
    fun aPaidOrderReachesTheGameAndAWeeklyCardIsConsumedOn1052() {
        start()
        logIn("13800000011")
        val screen = buy("vip")
        pay(screen, "支付宝")
        until { toast() == "支付成功" }
        until { sentToGame().contains("message 1004 0 vip") }

        BillingManager.setAutoConsume(false) // the weekly card stays owned until the game asks
        pay(buy("inapp_weekly_1"), "支付宝")
        until { sentToGame().contains("message 1004 0 inapp_weekly_1") }
        game(1052)
        // the weekly card's type answers 1052; the other type, with none, 1055 (a callback per type)
        until { sentToGame().contains("message 1052 1 null") && sentToGame().count { it == "message 1055 1 null" } == 1 }
        BillingManager.setAutoConsume(true)
    }

    @Test
    fun aMinorOverTheLimitGetsTheAntiAddictionNotice() {
        start(idCardBorn(LocalDate.now(ZoneId.of("GMT+8")).minusYears(14)))
        if (ShadowDialog.getShownDialogs().any { it.isShowing }) screens.click("我知道了") // outside a minor's hours
        val result = openPayScreen("inapp_find_4", "50个放大镜", 5800, "13800000012") // over the ￥50 a 14-year-old may pay at once
        val screen = payScreens.last()
        val orders = PayApiRoute.orders().size
        screen.findViewById<View>(PayR.id.b).performClick()
        until { screen.findViewById<View>(PayR.id.h).visibility == View.VISIBLE }
        assertEquals(orders, PayApiRoute.orders().size)
        assertTrue(screen.findViewById<TextView>(PayR.id.m).text.contains("未成年人充值限制"))
        screen.findViewById<View>(PayR.id.a).performClick() // 确定
        until { result() != null }
        assertEquals(PayResult.CODE_FAIL_ANTI_ADDICTION_LIMIT, result()!!.code)
    }

    @Test
    fun withoutTheRealNameCheckThePayScreenRefuses() {
        val result = openPayScreen("vip", "解锁全部特殊关卡", 1200, "13800000013")
        assertTrue(payScreens.last().isFinishing)
        assertEquals(PayResult.CODE_FAIL_NOT_REALNAME, result()!!.code)
    }

    /** Runs the main looper until cond holds (network, billing and pay work run on other threads). */
    private fun until(cond: () -> Boolean) {
        repeat(150) {
            if (cond()) return
            screens.runFor(100, true)
        }
        throw AssertionError("timed out; sent to the game: " + sentToGame())
    }

    private fun shows(text: String) = try {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    } catch (e: IllegalStateException) {
        false // no compose view on screen
    }

    /** Test-only: the Alipay cashier answers paid (resultStatus 9000). */
    @Implements(PayTask::class)
    class PaidPayTask {
        @Implementation
        fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
            mapOf("resultStatus" to "9000", "result" to orderInfo)
    }

    /** A resident ID number (GB 11643) of someone born on that day, with its check character. */
    private fun idCardBorn(birth: LocalDate): String {
        val id = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "001"
        val sum = id.withIndex().sumOf { (i, c) -> (c - '0') * ((1 shl (17 - i)) % 11) }
        return id + "10X98765432"[sum % 11]
    }
}
