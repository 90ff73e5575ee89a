package com.ixtafen.pay.adapter.wechat;

public final class R {
    public static final class drawable {

        public static final int payWechatIcon = 0x7f07012f;
    }

    public static final class string {

        public static final int pay_wechat_app_id = 0x7f10024d;
    }
}
