package v4;

/** Something that happened in a module: who and what. */
public final class EventRecord {
    public final String source;
    public final String action;

    public EventRecord(String source, String action) {
        this.source = source;
        this.action = action;
    }

    @Override
    public String toString() {
        return source + ":" + action;
    }
}
