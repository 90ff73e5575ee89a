package com.ixtafen.lib.billing.core.info;

/**
 * The outcome of one billing call.
 */
public class BillingEasyResult {
    public boolean isSuccess;
    public State state;
    public String responseMsg;
    public String responseCode;

    /**
     * state follows isSuccess (SUCCESS or ERROR_OTHER) until the caller sets a finer one; baseObj,
     * the handler's own answer, is not kept.
     */
    public static BillingEasyResult build(boolean isSuccess, int code, String msg, Object baseObj) {
        BillingEasyResult result = new BillingEasyResult();
        result.isSuccess = isSuccess;
        result.state = isSuccess ? State.SUCCESS : State.ERROR_OTHER;
        result.responseCode = String.valueOf(code);
        result.responseMsg = msg;
        return result;
    }

    public enum State {
        SUCCESS,
        ERROR_NOT_FOUND,
        CANCEL,
        ERROR_NOT_LOGIN,
        ERROR_ANTI_ADDICTION_LIMIT,
        ERROR_OTHER
    }
}
