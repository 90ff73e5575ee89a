/*
 * Payment adapter for the BasePayAdapter framework: pay starts AliPay.payAsync and turns the
 * AlipayResponse it returns into a PurchaseInfo for the PurchaseListener given to the constructor.
 * The lifecycle hooks do nothing, and the tag, icon and name identify the adapter.
 */
package com.ixtafen.login2;

import android.app.Activity;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.ixtafen.pay.core.adapter.BasePayAdapter;
import com.ixtafen.pay.core.info.ProductInfo;
import com.ixtafen.pay.core.info.PurchaseInfo;

import kotlin.Unit;

import com.ixtafen.pay.core.listener.PurchaseListener;

public final class PayAdapter extends BasePayAdapter {

    public PayAdapter(@NonNull PurchaseListener onPayListener) {
        super(onPayListener);
    }

    @Override
    public void onCreate(@NonNull Activity activity) {

    }

    @Override
    public void onDestroy(@NonNull Activity activity) {

    }

    @Override
    public void pay(@NonNull Activity activity, @NonNull ProductInfo productInfo) {
        AliPay.instance.payAsync(activity, productInfo, (payRes) -> {
            PurchaseInfo info = new PurchaseInfo(productInfo, payRes.getOrderId());
            // State is 1 on success, otherwise the error code: -1 to -3 come from AlipayApi, -4
            // and -5 from the payment step in AliPay.
            info.setState(payRes.isSuccess() ? 1 : payRes.getErrCode());
            info.setError(payRes.getMsg());
            // Called on the background thread started by payAsync, not on the thread that called
            // pay.
            getOnPayListener().onPurchase(info);
            return Unit.INSTANCE;
        });
    }

    @NonNull
    @Override
    public String getTag() {
        return "ali";
    }

    @DrawableRes
    @Override
    public int getIcon() {
        return R.drawable.icon;
    }

    @NonNull
    @Override
    public String getName() {
        return "支付宝";
    }
}
