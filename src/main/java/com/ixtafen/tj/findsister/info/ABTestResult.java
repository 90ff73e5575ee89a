/*
 * Holds one key and result pair as plain mutable fields, both starting as the empty string.
 */
package com.ixtafen.tj.findsister.info;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * AB测试结果
 */
public final class ABTestResult {

    @NotNull
    private String key="";

    /**
     * Unlike key, result is marked nullable, so setResult may store null and callers of getResult
     * must check for it.
     */
    @Nullable
    private String result="";

    @NotNull
    public final String getKey() {
        return key;
    }

    @Nullable
    public final String getResult() {
        return result;
    }

    public final void setKey(@NotNull String str) {
        key = str;
    }

    public final void setResult(@Nullable String str) {
        result = str;
    }
}
