/*
 * Pairs an action with optional MessageData; MessageCenter builds one per post, and the getters
 * read the data's map.
 */
package messenger;

/**
 * One posted message: an action and its data.
 */
public final class Message {
    private final String action;
    private final MessageData data;

    Message(String action, MessageData data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    /**
     * Null when the message carries no data or the key is absent.
     */
    public Object get(String key) {
        return data == null ? null : data.values.get(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }
}
