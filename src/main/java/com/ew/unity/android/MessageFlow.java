/*
 * Routes messages by integer id to registered callbacks through one static map guarded by a single
 * lock. Messages enter through msgCallback, either from GameUtils.msgCallback or from the
 * sendMessage overloads, which wrap a string or bytes in a ByteBuffer. Each delivery builds a
 * Message and calls every callback for that id synchronously, on the calling thread, while the
 * lock is held. Message decodes its payload according to its type byte. DisposeManager keeps weak
 * references to callbacks so a group can be unregistered together.
 */
package com.ew.unity.android;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MessageFlow {
    /**
     * Guards msgMap and every list in it; each read or write of the map happens inside
     * synchronized(LOCK).
     */
    private static final Object LOCK = new Object();
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, List<MessageCallback>> msgMap = new HashMap<>();

    /**
     * Ids with no callbacks drop the message silently. Callbacks run while LOCK is held, so a slow
     * callback blocks all other registration and delivery. Callbacks must not register or
     * unregister for their own id from onReceived, because the list is being iterated and the
     * ArrayList iterator can throw ConcurrentModificationException.
     */
    public static void msgCallback(int msgId, int arg, ByteBuffer msg, byte type) {
        synchronized (LOCK) {
            List<MessageCallback> list = msgMap.get(msgId);
            if (list == null)
                return;
            Message message = new Message(msgId, arg, msg, type);
            for (MessageCallback back : list)
                back.onReceived(message);
        }
    }

    /**
     * A callback already in the list for this id (by equals) is not added again, so it is called
     * once per message. The same callback may still be registered under several ids.
     */
    public static void register(int msgId, MessageCallback callback) {
        synchronized (LOCK) {
            List<MessageCallback> list = msgMap.get(msgId);
            if (list == null) {
                list = new ArrayList<>();
                msgMap.put(msgId, list);
            }
            if (list.contains(callback))
                return;
            list.add(callback);
        }
    }

    /**
     * Delivers locally, with no payload and type TYPE_NOTING; code arrives as the Message state.
     */
    public static void sendMessage(int msgId, int code) {
        msgCallback(msgId, code, null, Message.TYPE_NOTING);
    }

    /**
     * A null string still yields a Message of TYPE_STRING, whose covertData returns null.
     */
    public static void sendMessage(int msgId, int code, @Nullable String msg) {
        ByteBuffer buffer = null;
        if (msg != null)
            buffer = ByteBuffer.wrap(msg.getBytes(Charset.forName("UTF-8")));
        msgCallback(msgId, code, buffer, Message.TYPE_STRING);
    }

    public static void sendMessage(int msgId, int code, @Nullable byte[] bytes) {
        ByteBuffer buffer = null;
        if (bytes != null)
            buffer = ByteBuffer.wrap(bytes);
        msgCallback(msgId, code, buffer, Message.TYPE_BYTES);
    }

    /**
     * Drops every callback for the id at once.
     */
    public static void unregister(int msgId) {
        synchronized (LOCK) {
            msgMap.remove(msgId);
        }
    }

    /**
     * Leaves an empty list in the map when the last callback is removed; msgCallback then iterates
     * nothing for that id.
     */
    public static void unregister(int msgId, MessageCallback callback) {
        synchronized (LOCK) {
            List<MessageCallback> list = msgMap.get(msgId);
            if (list == null)
                return;
            list.remove(callback);
        }
    }

    /**
     * Removes the callback, matched by identity, from every id, and deletes ids left with no
     * callbacks. At most one occurrence per id is removed, which matches what register allows.
     */
    public static void unregister(MessageCallback callback) {
        synchronized (LOCK) {
            for (Iterator<Map.Entry<Integer, List<MessageCallback>>> iterator = msgMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Integer, List<MessageCallback>> entry = iterator.next();
                for (Iterator<MessageCallback> backIt = entry.getValue().iterator(); backIt.hasNext(); ) {
                    MessageCallback back = backIt.next();
                    if (back == callback) {
                        backIt.remove();
                        break;
                    }
                }
                if (entry.getValue().size() < 1)
                    iterator.remove();
            }
        }
    }

    public interface MessageCallback {
        void onReceived(@NonNull Message msg);
    }

    /**
     * Carries one delivery: the id, the int passed as arg or code (exposed as state), a type byte,
     * and the payload as a byte array.
     */
    public static final class Message {
        public static final byte TYPE_NOTING = 3;

        public static final byte TYPE_BYTES = 2;

        public static final byte TYPE_STRING = 1;

        public static final byte TYPE_NATIVE_DATA = 4;

        private final int msgId;
        private final int state;
        private final byte[] msg;
        private final byte type;

        /**
         * A heap buffer's whole backing array is kept without copying, which for sendMessage's
         * wrapped arrays is exactly the payload. Other buffers are copied from position to limit,
         * which advances their position.
         */
        private Message(int msgId, int state, ByteBuffer msg, byte type) {
            this.msgId = msgId;
            this.state = state;
            if (msg == null)
                this.msg = null;
            else if (msg.hasArray())
                this.msg = msg.array();
            else {
                this.msg = new byte[msg.remaining()];
                msg.get(this.msg);
            }
            this.type = type;
        }

        public int getState() {
            return this.state;
        }

        public int getMsgId() {
            return this.msgId;
        }

        public byte getType() {
            return this.type;
        }

        @Nullable
        public byte[] getRawData() {
            return this.msg;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public <T> T covertData() {
            if (this.msg == null)
                return null;
            switch (this.type) {
                case TYPE_STRING:
                    return (T) new String(this.msg, 0, this.msg.length, Charset.forName("UTF-8"));
                case TYPE_BYTES:
                    return (T) this.msg;
                case TYPE_NOTING:
                    return null;
                case TYPE_NATIVE_DATA:
                    throw new IllegalArgumentException("please call CovertNativeData");
                default:
                    throw new IllegalStateException("type error.");
            }
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public <T extends NativeData> T covertNativeData(Class<T> cls) {
            if (this.type != TYPE_NATIVE_DATA)
                throw new IllegalStateException("type is not NativeData");
            if (this.getRawData() == null)
                return null;
            T nativeData;
            try {
                nativeData = cls.newInstance();
                NativeDataReader reader = new NativeDataReader(this.getRawData());
                try {
                    nativeData.reader(reader);
                } finally {
                    reader.destroy();
                }
            } catch (IllegalAccessException | InstantiationException e) {
                throw new RuntimeException(e);
            }
            return (T) nativeData;
        }
    }

    /**
     * Tracks callbacks through weak references, so a holder can unregister a whole group at once
     * without keeping the callbacks alive.
     */
    public static class DisposeManager {
        private final LinkedList<WeakReference<MessageCallback>> references = new LinkedList<>();

        /**
         * Removes this callback's entries and, along the way, any whose callback was already
         * collected. With dispose set, a live match is also unregistered from every id in
         * MessageFlow, taking LOCK while this manager's monitor is held.
         */
        private synchronized void remove(MessageCallback callback, boolean dispose) {
            for (Iterator<WeakReference<MessageCallback>> iterator = this.references.iterator(); iterator.hasNext(); ) {
                MessageCallback back = iterator.next().get();
                if (back == null || callback == back) {
                    iterator.remove();
                    if (dispose && back != null)
                        MessageFlow.unregister(callback);
                }
            }
        }

        public synchronized void add(MessageCallback callback) {
            references.add(new WeakReference<>(callback));
        }

        /**
         * Unregisters each still-live callback from every id, then drops all references, including
         * collected ones.
         */
        public synchronized void clear() {
            for (WeakReference<MessageCallback> reference : references) {
                MessageCallback back = reference.get();
                if (back == null)
                    continue;
                MessageFlow.unregister(back);
            }
            references.clear();
        }

        /**
         * dispose also unregisters the callback from MessageFlow; remove only stops tracking it
         * and leaves its registrations in place.
         */
        public void dispose(MessageCallback callback) {
            remove(callback, true);
        }

        public void remove(MessageCallback callback) {
            remove(callback, false);
        }
    }
}
