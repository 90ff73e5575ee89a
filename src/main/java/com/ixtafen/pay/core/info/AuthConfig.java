/*
 * Keeps one process-wide set of login values (a WeChat id, a user token and a verified id) in
 * static fields, reached through the INSTANCE singleton, since the constructor is private. The
 * static initializer sets each field to an empty string, so the getters never return null before a
 * setter runs. Every setter rejects null through Kotlin's parameter check.
 */
package com.ixtafen.pay.core.info;

import kotlin.jvm.internal.Intrinsics;

public final class AuthConfig {
    public final static AuthConfig INSTANCE;
    private static String wechatId;
    private static String userToken;
    private static String verifiedId;

    public final String getWechatId() {
        return wechatId;
    }

    public final String getUserToken() {
        return userToken;
    }

    public final void setUserToken(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        userToken = value;
    }

    public final String getVerifiedId() {
        return verifiedId;
    }

    public final void setVerifiedId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        verifiedId = value;
    }

    public final void setWechatId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        wechatId = id;
    }

    /**
     * Stores the token and the verified id in one call; the WeChat id is left as it was.
     */
    public final void set(String token, String id) {
        Intrinsics.checkNotNullParameter(token, "userToken");
        Intrinsics.checkNotNullParameter(id, "verifiedId");
        userToken = token;
        verifiedId = id;
    }

    private AuthConfig() {
        super();
    }

    static {
        AuthConfig instance = new AuthConfig();
        INSTANCE = instance;
        wechatId = "";
        userToken = "";
        verifiedId = "";
    }
}
