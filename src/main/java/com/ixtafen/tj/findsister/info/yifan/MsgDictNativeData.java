/*
 * Decodes a list of MsgValueNativeData entries into an event name plus a parameter map, which
 * EventReceiver passes to EventLogger.logEvent for message 3011. reader takes the first entry's
 * string value as the name, and puts each later entry that has a non-null value into the map under
 * its key. writer writes no fields, so the class only carries data inward.
 */
package com.ixtafen.tj.findsister.info.yifan;

import android.util.Base64;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MsgDictNativeData implements NativeData {
    private String eventName = "";
    /**
     * LinkedHashMap keeps parameters in read order; a repeated key keeps its first position but
     * takes the later value.
     */
    private Map<String, Object> map = new LinkedHashMap();

    public final String getEventName() {
        return this.eventName;
    }

    public final Map<String, Object> getMap() {
        return this.map;
    }

    @Override
    public void reader(NativeDataReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        int i = 0;
        // The first entry carries the event name, the rest are its parameters
        for (MsgValueNativeData next : reader.readNativeDataList(MsgValueNativeData.class)) {
            if (i == 0) {
                String strValue = next.getStrValue();
                // The first entry must carry a string value; a null one makes this check throw and
                // stops the read.
                Intrinsics.checkNotNull(strValue);
                this.eventName = strValue;
            } else {
                Object value = next.getValue();
                // Entries whose type code selects no slot give null here and are dropped.
                if (value != null) {
                    Map<String, Object> map = this.map;
                    String key = next.getKey();
                    Intrinsics.checkNotNull(key);
                    map.put(key, value);
                }
            }
            i++;
        }
    }

    public final void setEventName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.eventName = str;
    }

    public final void setMap(Map<String, Object> map) {
        Intrinsics.checkNotNullParameter(map, "<set-?>");
        this.map = map;
    }

    @Override
    public void writer(NativeDataWriter nativeDataWriter) {
        Intrinsics.checkNotNullParameter(nativeDataWriter, "writer");
        Base64.encodeToString(new byte[0], Base64.URL_SAFE);
    }
}
