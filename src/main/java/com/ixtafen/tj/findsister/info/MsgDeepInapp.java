package com.ixtafen.tj.findsister.info;

/**
 * 开发数据
 * The game's report of an in-app purchase button: result 1 means it was shown, for product_id.
 */
public final class MsgDeepInapp {

    private int result;

    private String product_id;

    public int getResult() {
        return result;
    }

    public String getProduct_id() {
        return product_id;
    }
}
