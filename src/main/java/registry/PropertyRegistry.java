/*
 * Holds mappers from a property name to the storage that reads it; PrefsStore.resolve asks DEFAULT
 * and falls back to the stored value when find gives null.
 */
package registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;
import storage.StoredValue;

/**
 * Maps a property name to the storage that holds it; the first mapper that answers wins.
 */
public class PropertyRegistry {
    public static final PropertyRegistry DEFAULT = new PropertyRegistry();

    public final List<Function1<String, StoredValue<String, Object>>> mappers = new CopyOnWriteArrayList<>();

    /**
     * A mapper already in the list, by equals, is not added again, so registering it twice leaves
     * one entry.
     */
    public void register(Function1<String, StoredValue<String, Object>> mapper) {
        if (!mappers.contains(mapper)) {
            mappers.add(mapper);
        }
    }

    public StoredValue<String, Object> find(String name) {
        for (Function1<String, StoredValue<String, Object>> mapper : mappers) {
            StoredValue<String, Object> storage = mapper.invoke(name);
            if (storage != null) {
                return storage;
            }
        }
        return null;
    }
}
