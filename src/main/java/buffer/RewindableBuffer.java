/*
 * Wraps a ByteBuffer as a Glide DataRewinder so the same bytes can be read again from the start;
 * the nested Factory reports ByteBuffer as its data class and builds one rewinder around each
 * buffer it is given.
 */
package buffer;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;

/**
 * 支持重置 position=0 的 ByteBuffer。
 */
public class RewindableBuffer implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public RewindableBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Nothing is released here, so the wrapped buffer's lifetime stays with whoever supplied it.
     */
    @Override
    public void cleanup() {
        // Do nothing
    }

    /**
     * Only the position goes back to 0; the limit is left as it was, and the same buffer instance
     * is returned on every call.
     */
    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new RewindableBuffer(data);
        }
    }
}
