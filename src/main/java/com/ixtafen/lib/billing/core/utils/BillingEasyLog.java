/*
 * Sends billing errors to logcat; a null message prints as "null".
 */
package com.ixtafen.lib.billing.core.utils;

import android.util.Log;

public final class BillingEasyLog {

    public static void e(String msg) {
        Log.e("BillingEasy", String.valueOf(msg));
    }
}
