/*
 * Reads a key, its text value and a type tag, then derives obj, the value EventReceiver hands to
 * EventManager.setUserProperty for message 3012. Null strings fall back to defaults, and any type
 * other than "string" turns the text into an Integer when it parses.
 */
package com.ixtafen.tj.findsister.info.yifan;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import kotlin.jvm.internal.Intrinsics;

public final class MsgKeyValueNativeData implements NativeData {
    private Object obj;
    private String key = "";
    /**
     * Also used when the stream yields a null type, in which case obj stays the raw text.
     */
    private String type = "string";
    private String value = "";

    public final String getKey() {
        return this.key;
    }

    public final Object getObj() {
        return this.obj;
    }

    public final String getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public void reader(NativeDataReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        String readString = reader.readString();
        if (readString == null) {
            readString = "";
        }
        this.key = readString;
        String readValue = reader.readString();
        if (readValue == null) {
            readValue = "";
        }
        this.value = readValue;
        String readType = reader.readString();
        if (readType == null) {
            readType = "string";
        }
        this.type = readType;
        // Any type other than "string" is treated as an integer, falling back to the raw text
        if (!Intrinsics.areEqual(readType, "string")) {
            try {
                // Example: type "int" with value "42" gives Integer 42; value "4.2" or "" throws
                // NumberFormatException, which is printed and falls through to keep the text.
                this.obj = Integer.valueOf(Integer.parseInt(this.value));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for type "string" or after a failed parse, so obj is never left null once reader
        // runs.
        this.obj = this.value;
    }

    public final void setKey(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.key = str;
    }

    public final void setObj(Object obj) {
        this.obj = obj;
    }

    public final void setType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.type = str;
    }

    public final void setValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.value = str;
    }

    @Override
    public void writer(NativeDataWriter nativeDataWriter) {
        // No fields are written, so values set through the setters are not sent anywhere by this
        // method.
        Intrinsics.checkNotNullParameter(nativeDataWriter, "writer");
    }
}
