package storage;

/**
 * One stored value, read from the named store.
 */
public abstract class StoredValue<K, V> {
    public abstract V read(K storeName);
}
