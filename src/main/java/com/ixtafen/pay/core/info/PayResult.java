/*
 * Reports the outcome of a payment as an integer code plus an optional message. Code 1 means
 * success, and the negative constants name the causes of failure. A fresh PayResult has code 0 and
 * a null message, so it counts as failed until a code is set. The companion's toSuccess, also
 * exposed as a static method, builds a result with code 1.
 */
package com.ixtafen.pay.core.info;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PayResult {
    public final static int CODE_FAIL_ANTI_ADDICTION_LIMIT = -3;
    public final static int CODE_FAIL_NOT_LOGIN = -2;
    public final static int CODE_FAIL_NOT_REALNAME = -8;
    public static final int CODE_FAIL_NETWORK_ERROR = -1;
    public static final int CODE_FAIL_CANCEL = -5;
    public static final int CODE_FAIL_NO_PAY_WAY = -9;
    public static final int CODE_FAIL_INVALID_PRODUCT = -7;
    public static final int CODE_FAIL_REPEATED = -6;
    public static final int CODE_FAIL_SDK3_ERROR = -4;
    public static final int CODE_SUCCESS = 1;
    public static final Companion Companion;
    private int code;
    private String msg;

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int value) {
        this.code = value;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(String value) {
        this.msg = value;
    }

    /**
     * Only the exact code 1 counts as success; 0, the named negative codes and any other value all
     * report failure.
     */
    public final boolean isSuccess() {
        return this.code == 1;
    }

    public PayResult() {
        super();
    }

    static {
        Companion = new Companion(null);
    }

    // The companion's toSuccess as a static member, as @JvmStatic would give it to Kotlin callers.
    public static PayResult toSuccess() {
        return Companion.toSuccess();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PayResult toSuccess() {
            PayResult result = new PayResult();
            result.setCode(1);
            return result;
        }
    }
}
