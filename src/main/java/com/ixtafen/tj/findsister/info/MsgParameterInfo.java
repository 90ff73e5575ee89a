/*
 * Pairs a non-null key, starting empty, with a nullable context string.
 */
package com.ixtafen.tj.findsister.info;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 通用参数信息
 */
public final class MsgParameterInfo {
    /**
     * context has no initializer, so it is null until setContext runs, and callers of getContext
     * must handle that.
     */
    @Nullable
    private String context;

    @NotNull
    private String key="";

    @Nullable
    public final String getContext() {
        return this.context;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }

    public final void setContext(@Nullable String context) {
        this.context = context;
    }

    public final void setKey(@NotNull String key) {
        this.key = key;
    }

}
