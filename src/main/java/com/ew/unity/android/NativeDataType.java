package com.ew.unity.android;

/**
 * One kind of value AnyNativeData can carry: its type id on the wire, its Java classes, and how it
 * is read and written.
 */
public interface NativeDataType {

    int type();

    Class<?> valueType();

    /**
     * The primitive array class for array values of this type, or null when arrays hold objects.
     */
    Class<?> primitiveType();

    Object read(NativeDataReader reader);

    void write(NativeDataWriter writer, Object value);
}
