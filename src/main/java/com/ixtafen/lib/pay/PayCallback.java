package com.ixtafen.lib.pay;

import com.ixtafen.pay.core.info.PayResult;

/**
 * Answers one PayManager.startPayActivity call when the pay screen closes.
 */
public interface PayCallback {
    void onResult(PayResult result);
}
