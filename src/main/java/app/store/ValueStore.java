/*
 * Holds string pairs in insertion order under the instance lock: put overwrites an existing key's
 * value in place, or appends a new entry after a linear scan.
 */
package app.store;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ValueStore {
    public final List<Entry> entries = new ArrayList<>();

    public synchronized void put(String key, @Nullable String value) {
        for (Entry entry : entries) {
            if (entry.key.equals(key)) {
                entry.value = value;
                return;
            }
        }
        Entry entry = new Entry();
        entry.key = key;
        entry.value = value;
        entries.add(entry);
    }

    /**
     * Copies the list but not the entries, so edits to a returned Entry reach the store.
     */
    public synchronized List<Entry> getEntries() {
        return new ArrayList<>(entries);
    }

    public static class Entry {
        public String key;
        @Nullable
        public String value;
    }
}
