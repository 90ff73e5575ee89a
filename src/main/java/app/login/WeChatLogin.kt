/*
 * Singleton WeChat login. register stores the server API and creates and registers the WeChat API
 * object. requestLogin sends an auth request, and the response intent passed to
 * handleResponseIntent reaches onResp. onResp gives a successful code to login and treats anything
 * else as fail. Without register, requestLogin fails at once.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.api.AuthPlatform
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat OAuth login: the code WeChat returns through WXCallbackActivity is sent to the server.
 */
object WeChatLogin : BaseAuth(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    fun register(activity: Activity, wxAppId: String, loginProvider: VerificationApi) {
        this.loginProvider = loginProvider
        api = WXAPIFactory.createWXAPI(activity.applicationContext, wxAppId, true).also { it.registerApp(wxAppId) }
    }

    /**
     * Before register, a throwaway API object with no app id is created just to ask whether WeChat
     * is installed.
     */
    fun isWeChatInstalled(context: Context): Boolean =
        (api ?: WXAPIFactory.createWXAPI(context.applicationContext, null)).isWXAppInstalled

    fun requestLogin(callback: (LoginResult) -> Unit) {
        onResult = callback
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login"
        }
        // A null api (register not yet called) or a rejected send both give a non-true result and
        // fail immediately.
        if (api?.sendReq(req) != true) fail()
    }

    fun handleResponseIntent(intent: Intent) {
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    /**
     * Only a SendAuth response with ERR_OK counts; a cancel, a denial or any other response type
     * is logged and fails.
     */
    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            login(AuthPlatform.WEIXIN, resp.code)
        } else {
            LoginModel.logDebug("wechat auth result:${resp.errCode} ${resp.errStr}")
            fail()
        }
    }
}
