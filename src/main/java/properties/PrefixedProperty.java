package properties;

import prefs.PrefsStore;
import storage.StoredValue;

/**
 * A user property asked for under a prefixed name ("pp_level"); it reads the property stored under
 * its plain name ("level").
 */
public class PrefixedProperty extends StoredValue<String, Object> {
    public final String name;

    public PrefixedProperty(String name) {
        this.name = name;
    }

    @Override
    public Object read(String storeName) {
        return PrefsStore.get(name, storeName);
    }
}
