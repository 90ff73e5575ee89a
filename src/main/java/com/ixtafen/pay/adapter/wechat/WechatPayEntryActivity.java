/*
 * Receives WeChat's result callback, forwards pay responses to PayAdapter through MessageCenter,
 * then closes itself. onCreate builds an API with the app id WechatApi saved in AuthConfig, and
 * handleIntent dispatches the intent to onResp or onReq.
 */
package com.ixtafen.pay.adapter.wechat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.pay.core.info.AuthConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import messenger.MessageCenter;
import messenger.MessageData;

/**
 * 微信支付回调页面
 */
public class WechatPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    public void onResp(BaseResp resp) {
        // type 5 is the WeChat pay response
        if (resp != null && resp.getType() == 5) {
            // The namespace, action and "resp" key must match what PayMessageFactory reads.
            MessageCenter.post("ixtafen_pay", "onResp", new MessageData.Builder()
                    .put("resp", resp)
                    .build());
        }
        finish();
        // Closes with no transition, so the activity never visibly appears.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String wechatId = AuthConfig.INSTANCE.getWechatId();
        // Both an empty id and the literal "empty" count as unset, so the activity closes without
        // handling the intent.
        if (!wechatId.isEmpty() && !"empty".equals(wechatId)) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, wechatId);
            api.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }
}
