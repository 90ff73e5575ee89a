/*
 * Holds the area id, scene id and position that EventReceiver logs through EventLogger.logScene
 * for message 3010. reader reads them in the order int, string, int, mapping a null scene id to an
 * empty string.
 */
package com.ixtafen.tj.findsister.info.yifan;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import kotlin.jvm.internal.Intrinsics;

public final class MsgYFCommonData implements NativeData {
    private int area_id;
    private int pos;
    private String scene_id = "";

    public final int getArea_id() {
        return this.area_id;
    }

    public final int getPos() {
        return this.pos;
    }

    public final String getScene_id() {
        return this.scene_id;
    }

    @Override
    public void reader(NativeDataReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // The int, string, int sequence must match the sender's write order or the values land in
        // the wrong fields.
        this.area_id = reader.readInt();
        String readString = reader.readString();
        if (readString == null) {
            readString = "";
        }
        this.scene_id = readString;
        this.pos = reader.readInt();
    }

    public final void setArea_id(int i) {
        this.area_id = i;
    }

    public final void setPos(int i) {
        this.pos = i;
    }

    public final void setScene_id(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.scene_id = str;
    }

    @Override
    public void writer(NativeDataWriter nativeDataWriter) {
        // No fields are written, so the class only decodes incoming data.
        Intrinsics.checkNotNullParameter(nativeDataWriter, "writer");
    }
}
