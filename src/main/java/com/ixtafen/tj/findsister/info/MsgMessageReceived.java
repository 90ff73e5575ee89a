/*
 * Reads an event message from a NativeDataReader into fields for an event id, a validity flag, an
 * end time, a description and an int array. reader pulls the values in a fixed sequence and
 * replaces null strings or arrays with defaults, so after a read no getter returns null.
 */
package com.ixtafen.tj.findsister.info;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import org.jetbrains.annotations.NotNull;

/**
 * 从安卓返回ios使用
 */
public final class MsgMessageReceived implements NativeData {
    @NotNull
    private String eventId="";
    /**
     * vaild starts true, so an object that has not been read reports valid until reader or
     * setVaild changes it.
     */
    private boolean  vaild =true;
    @NotNull
    private String des="";
    @NotNull
    private int[] subInfos;
    private long endSeconds;

    @NotNull
    public final String getDes() {
        return this.des;
    }

    public final void setDes(@NotNull String des) {
        this.des = des;
    }

    public final long getEndSeconds() {
        return this.endSeconds;
    }

    public final void setEndSeconds(long endSeconds) {
        this.endSeconds = endSeconds;
    }

    @NotNull
    public final String getEventId() {
        return this.eventId;
    }

    public final void setEventId(@NotNull String eventId) {
        this.eventId = eventId;
    }

    @NotNull
    public final int[] getSubInfos() {
        return this.subInfos;
    }

    public final void setSubInfos(@NotNull int[] subInfos) {
        this.subInfos = subInfos;
    }

    public final boolean getVaild() {
        return this.vaild;
    }

    @Override
    public void reader(@NotNull NativeDataReader reader) {
        // Fields are read one after another as string, boolean, long, string, int array; changing
        // this order changes which incoming value lands in which field.
        String readEventId = reader.readString();
        if(readEventId==null){
            // A missing event id becomes "emptyEvent" rather than the empty string, so it differs
            // from the default that an unread object has.
            readEventId = "emptyEvent";
        }
        this.eventId = readEventId;

        this.vaild = reader.readBoolean();
        this.endSeconds = reader.readLong();
        String readDes = reader.readString();
        if(readDes ==null){
            readDes ="";
        }

        this.des = readDes;
        this.subInfos = reader.readIntArray();

        // A null array is swapped for an empty one, so getSubInfos can be iterated without a null
        // check.
        if(this.subInfos==null){
            this.subInfos =new int[0];
        }
    }

    @Override
    public void writer(@NotNull NativeDataWriter writer) {
    }

    public final void setVaild(boolean vaild) {
        this.vaild = vaild;
    }

    public MsgMessageReceived(){
        subInfos = new int[0];
    }
}
