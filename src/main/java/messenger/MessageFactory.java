package messenger;

/**
 * Receives the messages MessageCenter posts to its namespace.
 */
public abstract class MessageFactory {

    public abstract String onGetNameSpace();

    public abstract void onReceive(Message message);
}
