package messenger;

/**
 * Keys and values of message data: KEY_SOURCE names who sent a message.
 */
public final class MessageKeys {
    public static final String KEY_SOURCE = "source";

    private MessageKeys() {
    }

    public static final class SourceValues {
        public static final String SDK_AD = "sdk_ad";

        private SourceValues() {
        }
    }
}
