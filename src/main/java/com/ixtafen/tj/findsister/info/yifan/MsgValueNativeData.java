/*
 * Holds one typed entry of the list that MsgDictNativeData reads: a key, a type code and three
 * value slots, one string and two ints. reader fills them in the fixed order key, type, string,
 * int, int, and getValue returns the slot that the type code selects.
 */
package com.ixtafen.tj.findsister.info.yifan;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import kotlin.jvm.internal.Intrinsics;

public final class MsgValueNativeData implements NativeData {
    private int floatValue;
    private int intValue;
    private String key;
    private String strValue;
    /**
     * -1 selects no slot, so getValue returns null until reader or setType sets a known code.
     */
    private int type = -1;

    public final int getFloatValue() {
        return this.floatValue;
    }

    public final int getIntValue() {
        return this.intValue;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getStrValue() {
        return this.strValue;
    }

    public final int getType() {
        return this.type;
    }

    // 0: string, 1: int, 2: float slot; any other type has no value
    public final Object getValue() {
        int i = this.type;
        // Example: type 1 with intValue 7 returns Integer 7; type 2 returns floatValue boxed as an
        // Integer, since that slot is stored as an int.
        return i != 0 ? i != 1 ? i != 2 ? null : Integer.valueOf(this.floatValue) : Integer.valueOf(this.intValue) : this.strValue;
    }

    @Override
    public void reader(NativeDataReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        this.key = reader.readString();
        // The reads must follow the order the sender wrote; shifting one read misaligns every
        // later field.
        this.type = reader.readInt();
        this.strValue = reader.readString();
        this.intValue = reader.readInt();
        this.floatValue = reader.readInt();
    }

    public final void setFloatValue(int i) {
        this.floatValue = i;
    }

    public final void setIntValue(int i) {
        this.intValue = i;
    }

    public final void setKey(String str) {
        this.key = str;
    }

    public final void setStrValue(String str) {
        this.strValue = str;
    }

    public final void setType(int i) {
        this.type = i;
    }

    @Override
    public void writer(NativeDataWriter nativeDataWriter) {
        Intrinsics.checkNotNullParameter(nativeDataWriter, "writer");
    }
}
