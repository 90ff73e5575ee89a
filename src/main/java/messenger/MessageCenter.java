package messenger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An in-process message bus: post hands a message, on the caller's thread, to every registered
 * factory of its namespace.
 */
public final class MessageCenter {
    private static final List<MessageFactory> factories = new CopyOnWriteArrayList<>();

    public static void register(MessageFactory factory) {
        factories.add(factory);
    }

    public static void unregister(MessageFactory factory) {
        factories.remove(factory);
    }

    public static void post(String nameSpace, String action, MessageData data) {
        Message message = new Message(action, data);
        for (MessageFactory factory : factories) {
            if (nameSpace.equals(factory.onGetNameSpace())) factory.onReceive(message);
        }
    }
}
