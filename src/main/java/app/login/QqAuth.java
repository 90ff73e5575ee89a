/*
 * Runs QQ login through the Tencent SDK, with this object acting as the SDK's IUiListener.
 * initQqSdk must run first: it stores the login provider and creates the shared tencent instance,
 * and without it startLogin throws. startLogin stores the callback, then either logs in directly
 * with the open id of a still-valid session or opens the SDK login with the get_simple_userinfo
 * scope. The SDK's answer comes back through onActivityResult into the listener methods, which
 * call login with the open id or call fail.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;

import app.api.AuthPlatform;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

@StabilityInferred(
   parameters = 0
)
public final class QqAuth extends BaseAuth implements IUiListener {
   public static final int $stable;
   public static final QqAuth INSTANCE = new QqAuth();
   public static Tencent tencent;

   public final boolean isQqInstalled(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // QQ counts as installed when the package manager returns a launch intent for its package
      // name.
      return context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") != null;
   }

   public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      // Passes the activity result to the SDK with this object as listener and returns the SDK's
      // boolean unchanged.
      return Tencent.onActivityResultData(requestCode, resultCode, data, this);
   }

   public final void initQqSdk(Context context, String appId, VerificationApi loginProvider) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(appId, "appId");
      Intrinsics.checkNotNullParameter(loginProvider, "loginProvider");
      setLoginProvider(loginProvider);
      // The permission flag is set before the instance is created.
      Tencent.setIsPermissionGranted(true);
      // Replaces any earlier instance, and passes the application context rather than the caller's
      // context.
      tencent = Tencent.createInstance(appId, context.getApplicationContext());
   }

   public final void startLogin(Activity activity, Function1<? super LoginResult, Unit> callback) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(callback, "callback");
      setOnResult(callback);
      Tencent current = tencent;
      Tencent instance;
      if (current == null) {
         // Reached only when initQqSdk has not run; the call throws, so the null assignment after
         // it never takes effect.
         Intrinsics.throwUninitializedPropertyAccessException("tencent");
         instance = null;
      } else {
         instance = current;
      }

      if (instance.isSessionValid()) {
         current = tencent;
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tencent");
            current = null;
         }

         CharSequence openId = current.getOpenId();
         boolean isEmpty = false;
         // A valid session whose open id is null or empty falls through to the interactive login
         // below.
         if (openId == null || openId.length() == 0) {
            isEmpty = true;
         }

         // Reuse the existing session instead of opening the QQ login page
         if (!isEmpty) {
            AuthPlatform platform = AuthPlatform.QQ;
            Tencent session = tencent;
            if (session == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tencent");
               instance = null;
            } else {
               instance = session;
            }

            String sessionOpenId = instance.getOpenId();
            Intrinsics.checkNotNullExpressionValue(sessionOpenId, "getOpenId(...)");
            login(platform, sessionOpenId);
            return;
         }
      }

      current = tencent;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tencent");
         instance = null;
      } else {
         instance = current;
      }

      instance.login(activity, "get_simple_userinfo", (IUiListener)this);
   }

   @Override
   public void onComplete(Object response) {
      try {
         // Any other response, including a JSONObject without openid, ends in fail.
         if (response instanceof JSONObject && ((JSONObject)response).has("openid")) {
            AuthPlatform platform = AuthPlatform.QQ;
            String openId = ((JSONObject)response).getString("openid");
            Intrinsics.checkNotNullExpressionValue(openId, "getString(...)");
            login(platform, openId);
         } else {
            fail();
         }
      } catch (JSONException e) {
         // rethrow lets the checked JSONException escape an override that cannot declare it; the
         // throw keyword here only satisfies the compiler.
         throw rethrow(e);
      }
   }

   @Override
   public void onError(UiError error) {
      StringBuilder message = (new StringBuilder()).append("qqAuth error:");
      String errorMessage;
      if (error != null) {
         errorMessage = error.errorMessage;
      } else {
         // A null error still produces a log line, with the text null appended.
         errorMessage = null;
      }

      LoginModel.logDebug(message.append(errorMessage).toString());
      fail();
   }

   @Override
   public void onCancel() {
      fail();
   }

   @Override
   public void onWarning(int code) {
      // Warnings are only logged, and the stored callback receives no result.
      LoginModel.logDebug("qqAuth warning" + code);
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is unchecked under erasure, so the original exception is thrown unchanged and the
      // method never returns normally.
      throw (T) thrown;
   }

   static {
      $stable = 8;
   }
}
