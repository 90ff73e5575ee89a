/*
 * Thin wrapper over the VerifyHelper singleton. initVerifier logs a message and initialises the
 * singleton with a context, while verifyPurchase2 passes all its arguments through unchanged and
 * adds null as the last one.
 */
package com.ixtafen.lib.billing;

import android.content.Context;

import com.ixtafen.lib.log.IxtafenLog;
import com.yifants.sdk.purchase.VerifyHelper;

public class PurchaseVerifier {

    public static void initVerifier(Context context) {

        IxtafenLog.logSdkInfo("YFVerify preInit");
        VerifyHelper.getInstance().init(context);
    }

    public static void verifyPurchase2(String appId, String sign, String orderId, long userId, String goodsId, String channel, String extra, long time) {

        VerifyHelper.getInstance().verifyPurchase(appId, sign, orderId, userId, goodsId, channel, extra, time, null);
    }
}
