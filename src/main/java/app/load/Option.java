/*
 * Names one load setting by a string key, with an optional default and an updater that receives
 * the key bytes and a value together with a digest. Equality and hashing use the key alone, so
 * options with the same key but different defaults or updaters count as the same option in a map.
 */
package app.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Writes nothing, so an option built without its own updater leaves the digest unchanged.
     */
    public static final Updater2<Object> EMPTY_UPDATER = new Updater2<Object>() {
        @Override
        public void update(
                @NonNull byte[] keyBytes,
                @NonNull Object value,
                @NonNull MessageDigest messageDigest) {
                // Do nothing.
            }
    };

    @NonNull
    public static <T> Option<T> of(@NonNull String key) {
        // The default is null, so reading this option from Options where it was never put yields
        // null.
        return new Option<>(key, null, Option.<T>getEmptyUpdater());
    }

    @NonNull
    public static <T> Option<T> of(@NonNull String key, @NonNull T defaultValue) {
        return of(key, defaultValue, Option.<T>getEmptyUpdater());
    }

    @NonNull
    public static <T> Option<T> of(
            @NonNull String key, @Nullable T defaultValue, @NonNull Updater2<T> updater) {
        return new Option<>(key, /*defaultValue=*/ defaultValue, updater);
    }

    @NonNull
    public static <T> Updater2<T> getEmptyUpdater() {
        return (Updater2<T>) EMPTY_UPDATER;
    }

    @NonNull
    public final String key;
    @Nullable
    public final T value;
    @NonNull
    public final Updater2<T> updater;

    @Nullable
    public volatile byte[] keyBytes;

    public Option(
            @NonNull String key,
            @Nullable T value,
            @NonNull Updater2<T> updater) {
        // The key must be non-empty and the updater non-null, or construction fails.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    @Nullable
    public T getValue() {
        return value;
    }

    @NonNull
    public final byte[] getKeyBytes() {
        // Encoded lazily with Key.CHARSET. Two threads may both encode, but they store equal
        // arrays, and volatile makes the stored array visible to other threads.
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" +
                "key='" + key + '\'' +
                '}';
    }

    /**
     * Hands the cached key bytes and the value to the updater, which decides what enters the
     * digest.
     */
    public void update(@NonNull T value, @NonNull MessageDigest md) {
        updater.update(getKeyBytes(), value, md);
    }

    /**
     * Writes the key bytes and value of an {@link Option} into a {@link MessageDigest}.
     *
     * @param <T> The type of the option's value.
     */
    public interface Updater2<T> {
        void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
