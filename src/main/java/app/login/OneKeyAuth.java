/*
 * Drives a one-key phone login through OneKeyLoginManager. initSdk records screen metrics and
 * starts SDK setup; the setup callback stores the login provider and requests phone info, and both
 * results set the shared initSuccess flag. startLogin refuses to run until that flag is true, then
 * stores the caller's callback, installs portrait and landscape page styles and opens the SDK auth
 * page. A failed page open reports FAILED to the callback, and a successful token result is parsed
 * from JSON and passed to login with the PHONE platform. The custom text view on the page calls
 * fail instead.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;

import app.api.AuthPlatform;

import com.ixtafen.login.R;
import com.shlogin.sdk.OneKeyLoginManager;
import com.shlogin.sdk.tool.LoginUIConfig;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

@StabilityInferred(parameters = 0)
public final class OneKeyAuth extends BaseAuth {
    public static final OneKeyAuth INSTANCE = new OneKeyAuth();
    /**
     * Written by initSdk; stays 1.0 if initSdk never ran, and buildUiConfig's pixel margin then
     * equals the unscaled offset.
     */
    public static float density = 1.0f;
    /**
     * Both setup callbacks write this flag, and the phone-info result overwrites the init result,
     * so a successful init followed by a failed phone lookup leaves it false.
     */
    public static boolean initSuccess;
    /**
     * Set by initSdk from the display's pixel width and height; it is null before that call.
     */
    public static Size screenSize;
    public static final int $stable = 8;

    public final void initSdk(Activity activity, String appId, VerificationApi loginProvider) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(loginProvider, "loginProvider");
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        density = metrics.density;
        screenSize = new Size(metrics.widthPixels, metrics.heightPixels);
        Context appContext = activity.getApplicationContext();
        // The SDK gets the application context rather than the activity, and its result is checked
        // against the code 1022 passed here.
        OneKeyLoginManager.getInstance().init(appContext, appId, (code, message) -> onInitResult(1022, loginProvider, code, message));
    }

    public static final void onInitResult(int successCode, VerificationApi loginProvider, int resultCode, String msg) {
        Intrinsics.checkNotNullParameter(loginProvider, "$loginProvider");
        initSuccess = resultCode == successCode;
        LoginModel.logDebug("yjdlAuth init result:" + msg);
        if (initSuccess) {
            // The provider is stored only after a successful init, and before the phone-info
            // request starts.
            OneKeyAuth.INSTANCE.setLoginProvider(loginProvider);
            OneKeyLoginManager.getInstance().getPhoneInfo((code, msg2) -> onPhoneInfoResult(successCode, code, msg2));
        }
    }

    public static final void onPhoneInfoResult(int successCode, int resultCode, String msg) {
        // Compares against the same successCode that onInitResult received, so both steps must
        // report it before startLogin is allowed to proceed.
        initSuccess = resultCode == successCode;
        LoginModel.logDebug("yjdlAuth getPhone result:" + msg);
    }

    public final void startLogin(Activity activity, Function1<? super LoginResult, Unit> function1) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Function1<? super LoginResult, Unit> callback = function1;
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Fails immediately without touching the SDK when setup has not fully succeeded, for
        // example when startLogin runs before the init callbacks have arrived.
        if (!initSuccess) {
            callback.invoke(LoginResult.FAILED);
            return;
        }
        // The callback is stored before the page opens, so it is already in place when either SDK
        // listener fires.
        setOnResult(callback);
        setThemeConfig(activity);
        // The first listener receives the page-open result and the second the token result; both
        // compare against 1000.
        OneKeyLoginManager.getInstance().openLoginAuth(false, (code, msg) -> onOpenLoginResult(1000, callback, code, msg), (code, msg) -> onTokenResult(1000, code, msg));
    }

    public static final void onOpenLoginResult(int successCode, Function1 $callback, int resultCode, String msg) {
        Intrinsics.checkNotNullParameter($callback, "$callback");
        // Only a failure is acted on here; after a successful open, the outcome arrives through
        // onTokenResult.
        if (resultCode != successCode) {
            $callback.invoke(LoginResult.FAILED);
            LoginModel.logDebug("yjdlAuth openLogin result:" + msg);
        }
    }

    public static final void onTokenResult(int successCode, int resultCode, String msg) {
        if (resultCode == successCode) {
            // msg must be a JSON object string with a token field; a null msg, non-object text or
            // a missing token throws here or at the check below.
            Intrinsics.checkNotNull(msg);
            Json companion = Json.Default;
            companion.getSerializersModule();
            JsonObject formParameters = (JsonObject) companion.decodeFromString(JsonObject.Companion.serializer(), msg);
            JsonElement jsonObject = (JsonElement) formParameters.get("token");
            Intrinsics.checkNotNull(jsonObject);
            // The text content of the token field becomes the identifier passed to login for
            // AuthPlatform.PHONE.
            String phone = JsonElementKt.getJsonPrimitive(jsonObject).getContent();
            OneKeyAuth.INSTANCE.login(AuthPlatform.PHONE, phone);
        }
    }

    public final void setThemeConfig(Context activity) {
        // Builds the portrait config first and the landscape one second, and each build also sets
        // the manager's checkbox value.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(buildUiConfig(activity, true), buildUiConfig(activity, false));
    }

    public final LoginUIConfig buildUiConfig(Context activity, boolean isPortrait) {
        // This side effect on the shared manager is repeated on every build, once per orientation.
        OneKeyLoginManager.getInstance().setCheckBoxValue(true);
        int indicatorColor = Color.parseColor("#AAAAAA");
        int buttonColor = Color.parseColor("#4267FF");
        // Vertical offsets of the stacked elements, each one below the previous
        double numberOffsetY = isPortrait ? 125.0 : 40.0;
        double sloganOffsetY = 38 + numberOffsetY;
        double loginButtonOffsetY = (isPortrait ? 74.0 : 54.0) + sloganOffsetY;
        double otherLoginButtonOffsetY = (isPortrait ? 65 : 55) + loginButtonOffsetY;
        // Worked offsets, from number to privacy: portrait 125, 163, 237, 302, 370; landscape 40,
        // 78, 132, 187, 239.
        double privacyOffsetY = (isPortrait ? 68.0 : 52.0) + otherLoginButtonOffsetY;


        TextView more = new TextView(activity);
        more.setText("其他账号登录");
        more.setTextSize(16.0f);
        more.setTextColor(Color.parseColor("#555555"));
        more.setPadding(30, 30, 30, 30);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-2, -2);
        rlp.addRule(14);
        rlp.addRule(10);
        // Unlike the offsets given to the builder, this margin is multiplied by density: for
        // example, 302 × 3.0 gives 906 in portrait, and the cast drops any fraction.
        rlp.topMargin = (int) (otherLoginButtonOffsetY * density);
        more.setLayoutParams(rlp);

        // The other-login offset never reaches the builder; it only positions the custom view
        // through its layout params.
        LoginUIConfig.Builder uiConfig = new LoginUIConfig.Builder()
                .setNumberColor(-16777216)
                .setNumberBold(true)
                .setNumberSize(26)
                .setSloganTextColor(indicatorColor)
                .setSloganTextSize(12)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(18)
                .setLogBtnBackgroundColor(buttonColor)
                .setLogBtnTextColor(-1)
                .setPrivacyTextSize(12)
                .setCheckBoxHidden(false)

                .setNavText("手机登录")
                .setNavTextBold(true)
                .setNavTextSize(21)
                .setNavTextColor(-16777216)

                .setNavReturnImgPath(activity.getResources().getDrawable(R.drawable.icon))
                .setNavReturnBtnWidth(27)
                .setNavReturnBtnHeight(27)
                .setNavReturnBtnOffsetRightX(9)

                .setLogoHidden(true)

                .setNumFieldOffsetY((int) numberOffsetY)
                .setSloganOffsetY((int) sloganOffsetY)
                .setLogBtnOffsetY((int) loginButtonOffsetY)

                .addCustomView(more, true, false, (context, view) -> onOtherLoginClick(context, view))
                .setAppPrivacyOne("用户协议", "https://vendor.example/terms/")
                .setAppPrivacyTwo("隐私条款", "https://vendor.example/privacy/")
                .setAppPrivacyColor(Color.parseColor("#222222"), buttonColor)
                .setPrivacyOffsetY((int) privacyOffsetY)
                .setCheckBoxWH(14, 14)

                ;
        // Landscape pages get a button width of 320, while portrait leaves the width unset.
        if (!isPortrait) {
            uiConfig.setLogBtnWidth(320);
        }


        return uiConfig.build();
    }

    public final void finishAuthPage() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    public static final void onOtherLoginClick(Context $activity, View view) {
        // A click on the custom view ends the flow through fail; the activity and view arguments
        // are ignored.
        OneKeyAuth.INSTANCE.fail();
    }
}
