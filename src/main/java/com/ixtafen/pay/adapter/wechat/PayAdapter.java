/*
 * Connects WeChat payment to the shared pay adapter flow. onCreate registers a message factory
 * with MessageCenter and registers the resource app id with WechatPay. pay stores the product and
 * hands off to WechatPay, whose callbacks either report a failure at once or save the order id.
 * The final result arrives later as an "onResp" message, which the inner factory turns into a
 * PurchaseInfo. mProductInfo marks a pending payment: both reporting paths clear it, and onReceive
 * drops messages while it is null.
 */
package com.ixtafen.pay.adapter.wechat;

import android.app.Activity;

import com.ixtafen.pay.core.adapter.BasePayAdapter;
import com.ixtafen.pay.core.info.ProductInfo;
import com.ixtafen.pay.core.info.PurchaseInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import kotlin.Unit;

import com.ixtafen.pay.core.listener.PurchaseListener;

import messenger.Message;
import messenger.MessageCenter;
import messenger.MessageFactory;

public final class PayAdapter extends BasePayAdapter {

    /**
     * Set in onCreate and unregistered in onDestroy; null while nothing is registered.
     */
    private PayMessageFactory mPayMessageFactory;
    /**
     * Non-null only between pay and the delivery of its result.
     */
    private ProductInfo mProductInfo;
    /**
     * Written by WechatPay's order-id callback on its worker thread; read in onReceive to fill the
     * PurchaseInfo.
     */
    private String orderId;

    public PayAdapter(PurchaseListener onPayListener) {
        super(onPayListener);
    }

    @Override
    public int getIcon() {
        return R.drawable.payWechatIcon;
    }

    @Override
    public String getName() {
        return "微信";
    }

    @Override
    public String getTag() {
        return "wechat";
    }

    @Override
    public void onCreate(Activity activity) {
        mPayMessageFactory = new PayMessageFactory(activity);
        MessageCenter.register(mPayMessageFactory);
        WechatPay.INSTANCE.registerApp(activity, activity.getString(R.string.pay_wechat_app_id));
    }

    @Override
    public void onDestroy(Activity activity) {
        if(mPayMessageFactory != null) {
            MessageCenter.unregister(mPayMessageFactory);
        }
        // Nulling the field makes a repeated onDestroy skip the unregister call.
        mPayMessageFactory = null;
    }

    @Override
    public void pay(final Activity activity, final ProductInfo productInfo) {
        // Set before the asynchronous call so an onResp arriving after WeChat returns still finds
        // a pending product.
        mProductInfo = productInfo;
        // The first callback runs only when the prepay request or sendReq fails, and it copies the
        // response errCode straight into the state. The second callback receives the backend order
        // id.
        WechatPay.INSTANCE.pay(activity, productInfo, (response) -> {
            mProductInfo = null;
            PurchaseInfo info = new PurchaseInfo(productInfo, response.getOrderId());
            info.setState(response.getErrCode());
            info.setError(response.getMsg());
            getOnPayListener().onPurchase(info);
            return Unit.INSTANCE;
        }, (orderId) -> {
            this.orderId = orderId;
            return Unit.INSTANCE;
        });
    }


    public final class PayMessageFactory extends MessageFactory {

        public final Activity activity;

        public PayMessageFactory(Activity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public String onGetNameSpace() {
            // Must equal the namespace WechatPayEntryActivity posts to, or results never arrive
            // here.
            return "ixtafen_pay";
        }

        @Override
        public void onReceive(Message message) {

            // Read once into a local, so the UI-thread lambda keeps this product even after the
            // field is cleared.
            ProductInfo productInfo = mProductInfo;
            if (productInfo == null) {
                return;
            }
            if("onResp".equals(message.getAction())) {
                activity.runOnUiThread(() -> {
                    PurchaseInfo info = new PurchaseInfo(productInfo, orderId);
                    // fetch the BaseResp object from the message
                    BaseResp resp = (BaseResp) message.get("resp");
                    if (resp != null) {
                        // Mapping: ERR_OK gives state 1, user cancel gives -5, and any other code
                        // gives -4. For example, errCode -1 with errStr "x" gives the error
                        // "code:-1,msg:x".
                        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                            info.setState(1);
                        } else {
                            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                                info.setState(-5);
                                info.setError("取消支付");
                            } else {
                                info.setState(-4);
                                info.setError("code:" + resp.errCode + ",msg:" + resp.errStr);
                            }
                        }
                    } else {
                        info.setState(-4);
                        info.setError("resp==null");
                    }
                    // Cleared before notifying, so later onResp messages stop at the null check
                    // above.
                    mProductInfo = null;
                    getOnPayListener().onPurchase(info);
                });
            }
        }
    }
}
