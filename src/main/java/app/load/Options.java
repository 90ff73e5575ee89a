package app.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A collection of unique {@link Option}s and their values.
 */
public final class Options implements Key {
    /**
     * Keyed by Option, whose equality is its key, so putting an option whose key is already
     * present replaces the old value.
     */
    public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    /**
     * Unchecked cast. The value must match the option's type, which put enforces for values stored
     * through it.
     */
    public static <T> void updateDiskCacheKey(
            @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest messageDigest) {
        option.update((T) value, messageDigest);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Each option writes its own key bytes and value in map order, so equal option sets feed
        // the digest the same way.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateDiskCacheKey((Option<Object>) key, value, messageDigest);
        }
    }

    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // Falls back to the option's default, which may be null, when no value was put.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(@NonNull Options other) {
        // Values from other replace any values already held for options with the same key.
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    /**
     * Sets the value of the given option, replacing any value it already had.
     *
     * @param <T> The type of the data associated with the {@link Option}.
     * @param option The non-null {@link Option} to set.
     * @param value The data associated with the {@link Option}.
     */
    @NonNull
    public <T> Options put(@NonNull Option<T> option, @NonNull T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}
