/*
 * Reads a sequence of typed values from a native reader that is either created from a byte array
 * or adopted from an existing handle. Each typed read checks the handle and then asks native code
 * for the next value, so values must be read in the order they were written. Booleans are read as
 * bytes and strings as UTF-8 byte arrays. An object is preceded by a presence flag and a sequence
 * by an int count, mirroring NativeDataWriter. destroy frees the handle at most once and finalize
 * calls it.
 */
package com.ew.unity.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NativeDataReader {

    /**
     * Handle to the native reader, 0 when none was given or after destroy; with 0 every typed read
     * throws in check().
     */
    private long mPtr;

    /**
     * Called by each typed read before any native call, so a destroyed reader fails in Java
     * instead of passing a 0 handle down.
     */
    private void check() {
        if (mPtr == 0) {
            throw new NullPointerException("native ptr is null.");
        }
    }

    /**
     * Zeroing mPtr after nDestroy makes repeated calls, including the one from finalize, return
     * early instead of freeing twice.
     */
    public void destroy() {
        if (mPtr == 0) {
            return;
        }

        nDestroy(mPtr);
        mPtr = 0;
    }

    @Override
    public void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    /**
     * Adopts an existing handle, which this reader's destroy will free; passing 0 gives a reader
     * whose isNull returns true.
     */
    public NativeDataReader(long ptr) {
        mPtr = ptr;
    }

    public NativeDataReader(@NonNull byte[] data) {
        mPtr = nCreateNativeReader(data);
    }

    public boolean isNull() {
        return mPtr == 0;
    }

    /**
     * The default is sent as byte 1 or 0, and any nonzero byte reads as true, so a byte of 2 gives
     * true.
     */
    public boolean readBoolean(boolean def) {
        return readByte(def ? (byte) 1 : (byte) 0) != 0;
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public byte readByte(byte def) {
        check();
        return nReadByte(mPtr, def);
    }

    public byte readByte() {
        check();
        return nReadByte(mPtr);
    }

    @Nullable
    public byte[] readBytes() {
        check();
        return nReadBytes(mPtr);
    }

    public double readDouble(double def) {
        check();
        return nReadDouble(mPtr, def);
    }

    public double readDouble() {
        check();
        return nReadDouble(mPtr);
    }

    public float readFloat(float def) {
        check();
        return nReadFloat(mPtr, def);
    }

    public float readFloat() {
        check();
        return nReadFloat(mPtr);
    }

    @Nullable
    public float[] readFloatArray() {
        check();
        return nReadFloatArray(mPtr);
    }

    public int readInt(int def) {
        check();
        return nReadInt(mPtr, def);
    }

    public int readInt() {
        check();
        return nReadInt(mPtr);
    }

    @Nullable
    public int[] readIntArray() {
        check();
        return nReadIntArray(mPtr);
    }

    public long readLong(long def) {
        check();
        return nReadLong(mPtr, def);
    }

    public long readLong() {
        check();
        return nReadLong(mPtr);
    }

    @Nullable
    public String readString() {
        // A null byte array gives null rather than an empty string; otherwise the bytes are
        // decoded as UTF-8.
        byte[] bts = readBytes();
        if (bts == null) {
            return null;
        }

        return new String(bts, StandardCharsets.UTF_8);
    }

    private native byte nReadByte(long ptr);

    private native byte nReadByte(long ptr, byte def);

    private native int nReadInt(long ptr);

    private native int nReadInt(long ptr, int def);

    private native float nReadFloat(long ptr);

    private native float nReadFloat(long ptr, float def);

    private native double nReadDouble(long ptr);

    private native double nReadDouble(long ptr, double def);

    private native long nReadLong(long ptr);

    private native long nReadLong(long ptr, long def);

    private native short nReadShort(long ptr);

    private native short nReadShort(long ptr, short def);

    private native byte[] nReadBytes(long ptr);

    private native float[] nReadFloatArray(long ptr);

    private native int[] nReadIntArray(long ptr);

    private native long nCreateNativeReader(byte[] bytes);

    private native void nDestroy(long ptr);

    public short readShort() {
        check();
        return nReadShort(mPtr);
    }

    public short readShort(short def) {
        check();
        return nReadShort(mPtr, def);
    }

    @Nullable
    public <T extends NativeData> T readNativeData(Class<T> cls) {
        // a leading flag tells whether an object follows
        boolean hasData = this.readBoolean(false);
        // A false flag returns null without reading further, matching writeNativeData, which
        // writes only the flag 0 for a null object.
        if (!hasData) {
            return null;
        }

        try {
            // newInstance needs an accessible no-argument constructor, and reflection failures are
            // rethrown unchecked; the new object then pulls its own fields from this reader
            // through data.reader.
            T data = cls.newInstance();
            data.reader(this);
            return data;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    public <T extends NativeData> T[] readNativeDataArray(Class<T> cls) {
        // The count is read with fallback -1, and any negative count, such as the -1
        // writeNativeDataArray writes for a null array, returns null.
        int size = readInt(-1);
        if (size < 0) {
            return null;
        }

        // Array.newInstance builds an array of the runtime class, so the cast to T[] holds; a
        // count of 3 gives three slots, each filled by readNativeData and null wherever that
        // element's flag was false.
        @SuppressWarnings("unchecked")
        T[] arr = (T[]) Array.newInstance(cls, size);
        for (int i = 0; i < size; i++) {
            arr[i] = readNativeData(cls);
        }

        return arr;
    }

    @Nullable
    public <T extends NativeData> List<T> readNativeDataList(Class<T> cls) {
        int size = readInt(-1);
        if (size < 0) {
            return null;
        }

        // Same count rule as readNativeDataArray: a negative count gives null, 0 gives an empty
        // list, and null elements are kept in place.
        List<T> ret = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ret.add(readNativeData(cls));
        }

        return ret;
    }

}
