package storage;

/**
 * One stored value, read from the named store.
 */
public abstract class StorageHelper<K, V> {
    public abstract V read(K storeName);
}
