/*
 * A Builder fills the package-visible map that Message reads by key.
 */
package messenger;

import java.util.HashMap;
import java.util.Map;

/**
 * The keyed values a message carries.
 */
public final class MessageData {
    final Map<String, Object> values = new HashMap<>();

    public static final class Builder {
        private final MessageData data = new MessageData();

        public Builder put(String key, Object value) {
            data.values.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own instance, so later puts through it still change the built
         * data.
         */
        public MessageData build() {
            return data;
        }
    }
}
