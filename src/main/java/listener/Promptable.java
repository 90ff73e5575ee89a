package listener;

/**
 * A question that can show a prompt to answer it.
 */
public interface Promptable {

    boolean isPrompted();

    void setPrompted(boolean prompted);
}
