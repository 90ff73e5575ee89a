/*
 * Carries a native ad id, a px string and a scene number, read from a NativeDataReader in the
 * order string, string, int. Null strings become empty, and writer writes no fields, so the class
 * only decodes incoming data.
 */
package com.ixtafen.tj.findsister.info.yifan;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdData implements NativeData {
    /**
     * 31 holds only until reader runs, which replaces it with the int read from the stream.
     */
    private int huaweiSceneId = 31;
    private String nativeAdId = "";
    private String px = "";

    public final int getHuaweiSceneId() {
        return this.huaweiSceneId;
    }

    public final String getNativeAdId() {
        return this.nativeAdId;
    }

    public final String getPx() {
        return this.px;
    }

    @Override
    public void reader(NativeDataReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        String readString = reader.readString();
        if (readString == null) {
            readString = "";
        }
        this.nativeAdId = readString;
        String readPx = reader.readString();
        if (readPx == null) {
            readPx = "";
        }
        this.px = readPx;
        // Read last, after both strings; the order must match the sender's.
        this.huaweiSceneId = reader.readInt();
    }

    public final void setHuaweiSceneId(int i) {
        this.huaweiSceneId = i;
    }

    public final void setNativeAdId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.nativeAdId = str;
    }

    public final void setPx(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.px = str;
    }

    @Override
    public void writer(NativeDataWriter nativeDataWriter) {
        Intrinsics.checkNotNullParameter(nativeDataWriter, "writer");
    }
}
