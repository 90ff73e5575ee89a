/*
 * Appends typed values in call order to a native buffer created when the writer is constructed,
 * then hands them out as a byte array or as a pointer from move. Booleans are written as one byte
 * and strings as UTF-8 byte arrays, with a null string passed as a null array. An object is
 * preceded by a presence flag and a sequence by an int count of -1 for null, matching what
 * NativeDataReader expects. destroy frees the buffer at most once and finalize calls it.
 */
package com.ew.unity.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class NativeDataWriter {

    /**
     * Created as part of construction, so every writer starts with a native buffer; set to 0 by
     * destroy.
     */
    private long mPtr = nCreate();

    public void destroy() {
        if (mPtr == 0) {
            return;
        }

        nDestroy(mPtr);
        mPtr = 0;
    }

    /**
     * Frees a pointer previously returned by move; it neither uses nor checks mPtr, so it still
     * works after destroy.
     */
    public void destroyMove(long dataPtr) {
        nDestroyMove(dataPtr);
    }

    /**
     * Returns 0 after destroy instead of throwing. mPtr is left unchanged, so this writer's own
     * handle still needs destroy.
     */
    public long move() {
        if (mPtr == 0) {
            return 0;
        }

        return nMove(mPtr);
    }

    @Override
    public void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    private void check() {
        if (mPtr == 0) {
            throw new NullPointerException("native is destroy");
        }
    }

    /**
     * Never returns null: a destroyed writer and a null from native code both yield an empty
     * array.
     */
    @NonNull
    public byte[] getBytes() {
        if (mPtr == 0) {
            return new byte[0];
        }

        byte[] bt = nGetBytes(mPtr);
        if (bt == null) {
            return new byte[0];
        }

        return bt;
    }

    public long getNativePtr() {
        return mPtr;
    }

    public void write(boolean value) {
        this.write(value ? (byte) 1 : (byte) 0);
    }

    public void write(byte v) {
        check();
        nWriteByte(mPtr, v);
    }

    public void writeBytes(@Nullable byte[] bts) {
        check();
        nWriteBytes(mPtr, bts);
    }

    public void write(int v) {
        check();
        nWriteInt(mPtr, v);
    }

    public void writeIntArray(@Nullable int[] arr) {
        check();
        nWriteIntArray(mPtr, arr);
    }

    public void write(float v) {
        check();
        nWriteFloat(mPtr, v);
    }

    public void writeFloatArray(@Nullable float[] arr) {
        check();
        nWriteFloatArray(mPtr, arr);
    }

    public void write(double v) {
        check();
        nWriteDouble(mPtr, v);
    }

    public void write(long v) {
        check();
        nWriteLong(mPtr, v);
    }

    /**
     * A null string reaches native code as a null array rather than as an empty one; otherwise the
     * string is encoded as UTF-8, so "é" becomes two bytes.
     */
    public void writeString(@Nullable String str) {
        byte[] bytes = null;
        if (str != null) {
            bytes = str.getBytes(StandardCharsets.UTF_8);
        }

        writeBytes(bytes);
    }

    public void write(short v) {
        check();
        nWriteShort(mPtr, v);
    }

    private native long nCreate();

    private native void nDestroy(long ptr);

    private native void nDestroyMove(long dataPtr);

    private native byte[] nGetBytes(long ptr);

    private native void nWriteByte(long ptr, byte v);

    private native void nWriteShort(long ptr, short v);

    private native void nWriteInt(long ptr, int v);

    private native void nWriteFloat(long ptr, float v);

    private native void nWriteDouble(long ptr, double v);

    private native void nWriteLong(long ptr, long v);

    private native void nWriteBytes(long ptr, byte[] v);

    private native void nWriteFloatArray(long ptr, float[] v);

    private native void nWriteIntArray(long ptr, int[] v);

    private native long nMove(long ptr);

    /**
     * The flag byte (1 or 0) comes first and the object's own fields follow through data.writer,
     * the same order in which readNativeData reads them.
     */
    public <T extends NativeData> void writeNativeData(@Nullable T data) {
        boolean isNull = data == null;
        this.write(!isNull);
        if (!isNull) {
            data.writer(this);
        }
    }

    public <T extends NativeData> void writeNativeDataArray(T[] arr) {
        int size;

        // A null array is written as count -1. Because the loop is skipped for a count of 0 or
        // less, an empty array writes only the 0, and each null element writes just a 0 flag.
        if (arr == null) {
            size = -1;
        } else {
            size = arr.length;
        }

        write(size);

        if (size <= 0) {
            return;
        }

        for (T t : arr) {
            writeNativeData(t);
        }
    }

    /**
     * Same count rule as writeNativeDataArray; elements are written in the collection's iteration
     * order.
     */
    public <T extends NativeData> void writeNativeDataList(@Nullable Collection<T> list) {
        int size;
        if (list == null) {
            size = -1;
        } else {
            size = list.size();
        }

        write(size);

        if (size <= 0) {
            return;
        }

        for (T t : list) {
            writeNativeData(t);
        }
    }

}
