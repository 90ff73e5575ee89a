/*
 * Serializes values to and from a native data stream by writing an int type id before each value.
 * A single registry maps ids and classes to NativeDataType handlers. write walks the value's
 * runtime class: byte[] becomes one blob, an Object[] becomes a count followed by separately
 * encoded elements, other arrays become a negated id, a length and per-element payloads, and
 * single values become an id plus payload. read mirrors this, switching on the sign and value of
 * the id it reads first. Ids 1 to 9 are built in, and NativeData classes must be added through
 * register before they are written or read.
 */
package com.ew.unity.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Objects;

public final class AnyNativeData {
    /**
     * Maps a wire id to its handler; readImpl looks up the absolute value of the header it reads.
     */
    private final Map<Integer, NativeDataType> indexDict;
    /**
     * Maps a Java class to its handler for writing. Built-in types appear twice, under the wrapper
     * class and the primitive class, so both Integer and the int component of int[] resolve to the
     * same handler.
     */
    private final Map<Class<?>, NativeDataType> typeDict;
    /**
     * Handler for raw byte[] blobs, kept out of both maps. Its id 9 means a byte[] and its
     * negation means an Object[] of mixed values, so both cases are checked before any map lookup.
     */
    private final NativeDataType nBytes;

    /**
     * Only Holder calls this, so one registry exists per process. The ids given here are the wire
     * format: changing any of them breaks reading of data written with the old numbers.
     */
    private AnyNativeData() {
        this.nBytes = new BytesNativeDataType(9);
        this.indexDict = new ArrayMap<>();
        this.typeDict = new ArrayMap<>();
        this.registerInner(new ByteNativeDataType(1));
        this.registerInner(new BoolNativeDataType(2));
        this.registerInner(new Int16NativeDataType(3));
        this.registerInner(new Int32NativeDataType(4));
        this.registerInner(new Int64NativeDataType(5));
        this.registerInner(new Float32NativeDataType(6));
        this.registerInner(new Float64NativeDataType(7));
        this.registerInner(new StringNativeDataType(8));
    }

    /**
     * Reads one value with its header and casts it to whatever T the caller expects. Because of
     * erasure, a wrong T fails with ClassCastException at the call site, not inside this method.
     */
    public static <T> T read(@NonNull NativeDataReader reader) {
        return Holder.sInstance.readImpl(reader);
    }

    @SuppressWarnings("unchecked")
    private <T> T readImpl(NativeDataReader reader) {
        // Header: 0 means null, 9 a byte[] blob, -9 an Object[] of separately tagged values, any
        // other positive id one value of that type, and any other negative id an array of that
        // type.
        int flag = reader.readInt();
        if (flag != 0) {
            if (flag == this.nBytes.type()) {
                return (T) reader.readBytes();
            } else if (flag != -(this.nBytes.type())) {
                // Math.abs turns an array header such as -4 back into the id 4 of its element
                // handler; an id with no handler throws.
                NativeDataType dataType = this.indexDict.get(Math.abs(flag));
                if (dataType == null) {
                    throw new UnsupportedOperationException("Unknown type id: " + flag + ".");
                } else {
                    int n;
                    Class<?> type;
                    // A positive id is followed only by the payload, which the handler reads.
                    if (flag > 0) {
                        return (T) dataType.read(reader);
                    }

                    // Array length; -1 stands for a null array, although writeImpl itself writes a
                    // null array as a bare 0 header. Any other negative length makes
                    // Array.newInstance throw NegativeArraySizeException.
                    n = reader.readInt();
                    if (n == -1) {
                        return null;
                    }

                    // The primitive class is preferred, so an array written from Integer[] is read
                    // back as int[]. Only handlers without a primitive type, such as String and
                    // registered NativeData classes, produce object arrays.
                    if (dataType.primitiveType() != null) {
                        type = dataType.primitiveType();
                    } else {
                        type = dataType.valueType();
                    }

                    // Array.newInstance with a primitive class yields a primitive array, so the
                    // instanceof chain below picks the matching store loop. Each read returns a
                    // boxed value that is cast and unboxed: header -4 with length 2 builds an
                    // int[2] and reads two ints into it.
                    Object array = Array.newInstance(type, n);
                    int i;
                    // String and NativeData elements are stored here as returned, without
                    // unboxing.
                    if (array instanceof Object[]) {
                        for (i = 0; i < n; i++) {
                            ((Object[]) array)[i] = dataType.read(reader);
                        }
                    } else if (array instanceof boolean[]) {
                        for (i = 0; i < n; i++) {
                            ((boolean[]) array)[i] = (boolean) dataType.read(reader);
                        }
                    } else if (array instanceof byte[]) {
                        for (i = 0; i < n; i++) {
                            ((byte[]) array)[i] = (byte) dataType.read(reader);
                        }
                    } else if (array instanceof char[]) {
                        for (i = 0; i < n; i++) {
                            ((char[]) array)[i] = (char) dataType.read(reader);
                        }
                    } else if (array instanceof short[]) {
                        for (i = 0; i < n; i++) {
                            ((short[]) array)[i] = (short) dataType.read(reader);
                        }
                    } else if (array instanceof int[]) {
                        for (i = 0; i < n; i++) {
                            ((int[]) array)[i] = (int) dataType.read(reader);
                        }
                    } else if (array instanceof long[]) {
                        for (i = 0; i < n; i++) {
                            ((long[]) array)[i] = (long) dataType.read(reader);
                        }
                    } else if (array instanceof float[]) {
                        for (i = 0; i < n; i++) {
                            ((float[]) array)[i] = (float) dataType.read(reader);
                        }
                    } else if (array instanceof double[]) {
                        for (i = 0; i < n; i++) {
                            ((double[]) array)[i] = (double) dataType.read(reader);
                        }
                    }
                    return (T) array;
                }
            } else {
                // Mixed Object[]: a count, then each element with its own header, decoded by a
                // recursive call. Elements may therefore be nested arrays, blobs or null (header
                // 0).
                int n = reader.readInt();
                Object[] array = new Object[n];
                for (int i = 0; i < n; i++) {
                    array[i] = this.readImpl(reader);
                }
                return (T) array;
            }
        } else {
            return null;
        }
    }

    /**
     * Adds a handler for a NativeData class under a caller-chosen id. Ids up to 255 are rejected,
     * so they cannot collide with the built-in ids 1 to 9. Returns false and changes nothing if
     * the id or the class is already registered. For example, register(300, Foo.class) succeeds
     * once; a later call with 300 or with Foo.class returns false.
     */
    public static <T extends NativeData> boolean register(int type, @NonNull Class<T> cls) {
        Objects.requireNonNull(cls);
        if (type <= 255) {
            throw new IllegalArgumentException("Id range [256, 2147483647)");
        } else {
            return Holder.sInstance.registerImpl(type, cls);
        }
    }

    private <T extends NativeData> boolean registerImpl(int type, Class<T> cls) {
        Objects.requireNonNull(cls);
        if (this.indexDict.containsKey(type)) {
            return false;
        } else if (this.typeDict.containsKey(cls)) {
            return false;
        } else {
            // Both maps get the same handler, so writing finds it by class and reading finds it by
            // id.
            NativeDataType dataType = new NativeNativeDataType<>(type, cls);
            this.indexDict.put(type, dataType);
            this.typeDict.put(cls, dataType);
            return true;
        }
    }

    /**
     * Unlike registerImpl, this overwrites without checking; it runs only from the constructor,
     * with distinct ids.
     */
    private void registerInner(NativeDataType dataType) {
        this.indexDict.put(dataType.type(), dataType);
        this.typeDict.put(dataType.valueType(), dataType);
        if (dataType.primitiveType() != null) {
            this.typeDict.put(dataType.primitiveType(), dataType);
        }
    }

    /**
     * Passes the runtime class, so the static type does not matter: an Integer held in an Object
     * variable is still written under id 4.
     */
    public static void write(@NonNull NativeDataWriter writer, @Nullable Object t) {
        Holder.sInstance.writeImpl(writer, t == null ? null : t.getClass(), t);
    }

    private void writeImpl(NativeDataWriter writer, Class<?> cls, Object t) {
        // A null value, or a null element inside an Object[], is written as the single header 0.
        if (t != null && cls != null) {
            int index;
            int i;
            int count;
            // byte[] is matched first and goes out as one blob with id 9, so it never reaches the
            // primitive-array path below.
            if (cls.equals(this.nBytes.valueType())) {
                writer.write(this.nBytes.type());
                writer.writeBytes((byte[]) t);
            } else {
                boolean isArr = cls.isArray();
                if (isArr) {
                    // For arrays, the lookup key becomes the component class, e.g. int.class for
                    // int[] or String.class for String[].
                    cls = Objects.requireNonNull(cls.getComponentType(), "Type is null!");
                }
                // Only an array whose component is exactly Object takes the mixed path; String[]
                // or an array of a NativeData class uses the typed path with a negated id. new
                // Object[]{"a", null} writes -9, then 2, then 8 with the string, then 0.
                if (isArr && cls.equals(Object.class)) {
                    Object[] arr = (Object[]) t;
                    writer.write(-this.nBytes.type());
                    writer.write(arr.length);
                    for (Object t2 : arr) {
                        this.writeImpl(writer, t2 == null ? null : t2.getClass(), t2);
                    }
                } else {
                    // Classes never registered throw here, including arrays nested inside typed
                    // arrays such as int[][], whose component int[] has no handler.
                    NativeDataType dataType = this.typeDict.get(cls);
                    if (dataType == null) {
                        throw new UnsupportedOperationException("Unknown type: " + cls);
                    }
                    index = dataType.type();
                    // A single Integer writes 4 and then the value; an int[]{5, 7} writes -4, then
                    // the length 2, then 5 and 7.
                    writer.write(isArr ? -index : index);
                    if (!isArr) {
                        dataType.write(writer, t);
                    } else {
                        writer.write(Array.getLength(t));
                        // Each primitive element is boxed on the call to dataType.write, and the
                        // handler casts it back to its wrapper class.
                        if (t instanceof Object[]) {
                            Object[] arr = (Object[]) t;
                            count = arr.length;
                            for (i = 0; i < count; i++) {
                                dataType.write(writer, arr[i]);
                            }
                        } else if (t instanceof boolean[]) {
                            boolean[] arr = (boolean[]) t;
                            count = arr.length;
                            for (i = 0; i < count; i++) {
                                dataType.write(writer, arr[i]);
                            }
                        } else if (t instanceof byte[]) {
                            byte[] arr = (byte[]) t;
                            count = arr.length;
                            for (i = 0; i < count; i++) {
                                dataType.write(writer, arr[i]);
                            }
                        } else if (t instanceof char[]) {
                            char[] arr = (char[]) t;
                            count = arr.length;
                            for (i = 0; i < count; i++) {
                                dataType.write(writer, arr[i]);
                            }
                        } else if (t instanceof short[]) {
                            short[] arr = (short[]) t;
                            count = arr.length;
                            for (i = 0; i < count; i++) {
                                dataType.write(writer, arr[i]);
                            }
                        } else if (t instanceof int[]) {
                            int[] arr = (int[]) t;
                            count = arr.length;
                            for (i = 0; i < count; i++) {
                                dataType.write(writer, arr[i]);
                            }
                        } else if (t instanceof long[]) {
                            long[] arr = (long[]) t;
                            count = arr.length;
                            for (i = 0; i < count; i++) {
                                dataType.write(writer, arr[i]);
                            }
                        } else if (t instanceof float[]) {
                            float[] arr = (float[]) t;
                            count = arr.length;
                            for (i = 0; i < count; i++) {
                                dataType.write(writer, arr[i]);
                            }
                        } else if (t instanceof double[]) {
                            double[] arr = (double[]) t;
                            count = arr.length;
                            for (i = 0; i < count; i++) {
                                dataType.write(writer, arr[i]);
                            }
                        }
                    }
                }
            }
        } else {
            writer.write(0);
        }
    }

    /**
     * Holds the single registry. The JVM builds it once, when Holder is first used by read, write
     * or register, so no registry exists before then.
     */
    public static class Holder {
        private static final AnyNativeData sInstance = new AnyNativeData();

        private Holder() {
        }
    }

    /**
     * Handler created by register for an application NativeData class. It has no primitive type,
     * so arrays of it are read back as arrays of that class. The payload is delegated to the
     * reader's and writer's NativeData methods.
     */
    public static class NativeNativeDataType<T extends NativeData> implements NativeDataType {
        private final int type;
        private final Class<T> clazz;

        public NativeNativeDataType(int type, Class<T> clazz) {
            this.type = type;
            this.clazz = clazz;
        }

        @Override
        public int type() {
            return this.type;
        }

        @Override
        public Class<?> valueType() {
            return this.clazz;
        }

        @Override
        public Class<?> primitiveType() {
            return null;
        }

        @Override
        public Object read(NativeDataReader reader) {
            return reader.readNativeData(this.clazz);
        }

        @Override
        public void write(NativeDataWriter writer, Object value) {
            // The cast requires value to implement NativeData; writeImpl only reaches it for a
            // class found through typeDict, which register limits to NativeData subclasses.
            writer.writeNativeData((NativeData) value);
        }
    }

    /**
     * Handler for whole byte[] blobs. readImpl and writeImpl use only its id and value class, and
     * call readBytes and writeBytes themselves.
     */
    public static class BytesNativeDataType implements NativeDataType {
        private final int type;

        public BytesNativeDataType(int type) {
            this.type = type;
        }

        @Override
        public int type() {
            return this.type;
        }

        @Override
        public Class<?> valueType() {
            return byte[].class;
        }

        @Override
        public Class<?> primitiveType() {
            return byte[].class;
        }

        @Override
        public Object read(NativeDataReader reader) {
            return reader.readBytes();
        }

        @Override
        public void write(NativeDataWriter writer, Object value) {
            writer.writeBytes((byte[]) value);
        }
    }

    /**
     * Handler for String values under id 8. With no primitive type, a String[] is read back as
     * String[].
     */
    public static class StringNativeDataType implements NativeDataType {
        private final int type;

        public StringNativeDataType(int type) {
            this.type = type;
        }

        @Override
        public int type() {
            return this.type;
        }

        @Override
        public Class<?> valueType() {
            return String.class;
        }

        @Override
        public Class<?> primitiveType() {
            return null;
        }

        @Override
        public Object read(NativeDataReader reader) {
            return reader.readString();
        }

        @Override
        public void write(NativeDataWriter writer, Object value) {
            writer.writeString((String) value);
        }
    }

    /**
     * The numeric and boolean handlers follow one pattern: valueType is the wrapper class and
     * primitiveType the primitive. write casts to the wrapper before unboxing, so it accepts only
     * that exact wrapper; a Long passed to the Int32 handler throws ClassCastException.
     */
    public static class Float64NativeDataType implements NativeDataType {
        private final int type;

        public Float64NativeDataType(int type) {
            this.type = type;
        }

        @Override
        public int type() {
            return this.type;
        }

        @Override
        public Class<?> valueType() {
            return Double.class;
        }

        @Override
        public Class<?> primitiveType() {
            return double.class;
        }

        @Override
        public Object read(NativeDataReader reader) {
            return reader.readDouble();
        }

        @Override
        public void write(NativeDataWriter writer, Object value) {
            writer.write((double) (Double) value);
        }
    }

    public static class Float32NativeDataType implements NativeDataType {
        private final int type;

        public Float32NativeDataType(int type) {
            this.type = type;
        }

        @Override
        public int type() {
            return this.type;
        }

        @Override
        public Class<?> valueType() {
            return Float.class;
        }

        @Override
        public Class<?> primitiveType() {
            return float.class;
        }

        @Override
        public Object read(NativeDataReader reader) {
            return reader.readFloat();
        }

        @Override
        public void write(NativeDataWriter writer, Object value) {
            writer.write((float) (Float) value);
        }
    }

    public static class Int64NativeDataType implements NativeDataType {
        private final int type;

        public Int64NativeDataType(int type) {
            this.type = type;
        }

        @Override
        public int type() {
            return this.type;
        }

        @Override
        public Class<?> valueType() {
            return Long.class;
        }

        @Override
        public Class<?> primitiveType() {
            return long.class;
        }

        @Override
        public Object read(NativeDataReader reader) {
            return reader.readLong();
        }

        @Override
        public void write(NativeDataWriter writer, Object value) {
            writer.write((long) (Long) value);
        }
    }

    public static class Int32NativeDataType implements NativeDataType {
        private final int type;

        public Int32NativeDataType(int type) {
            this.type = type;
        }

        @Override
        public int type() {
            return this.type;
        }

        @Override
        public Class<?> valueType() {
            return Integer.class;
        }

        @Override
        public Class<?> primitiveType() {
            return int.class;
        }

        @Override
        public Object read(NativeDataReader reader) {
            return reader.readInt();
        }

        @Override
        public void write(NativeDataWriter writer, Object value) {
            writer.write((int) (Integer) value);
        }
    }

    public static class Int16NativeDataType implements NativeDataType {
        private final int type;

        public Int16NativeDataType(int type) {
            this.type = type;
        }

        @Override
        public int type() {
            return this.type;
        }

        @Override
        public Class<?> valueType() {
            return Short.class;
        }

        @Override
        public Class<?> primitiveType() {
            return short.class;
        }

        @Override
        public Object read(NativeDataReader reader) {
            return reader.readShort();
        }

        @Override
        public void write(NativeDataWriter writer, Object value) {
            writer.write((short) (Short) value);
        }
    }

    public static class BoolNativeDataType implements NativeDataType {
        private final int type;

        public BoolNativeDataType(int type) {
            this.type = type;
        }

        @Override
        public int type() {
            return this.type;
        }

        @Override
        public Class<?> valueType() {
            return Boolean.class;
        }

        @Override
        public Class<?> primitiveType() {
            return boolean.class;
        }

        @Override
        public Object read(NativeDataReader reader) {
            return reader.readBoolean();
        }

        @Override
        public void write(NativeDataWriter writer, Object value) {
            writer.write((boolean) (Boolean) value);
        }
    }

    /**
     * Id 1 covers single Byte values and Byte[] arrays. byte[] itself bypasses this handler and
     * goes out as a blob with id 9.
     */
    public static class ByteNativeDataType implements NativeDataType {
        private final int type;

        public ByteNativeDataType(int type) {
            this.type = type;
        }

        @Override
        public int type() {
            return this.type;
        }

        @Override
        public Class<?> valueType() {
            return Byte.class;
        }

        @Override
        public Class<?> primitiveType() {
            return byte.class;
        }

        @Override
        public Object read(NativeDataReader reader) {
            return reader.readByte();
        }

        @Override
        public void write(NativeDataWriter writer, Object value) {
            writer.write((byte) (Byte) value);
        }
    }
}
