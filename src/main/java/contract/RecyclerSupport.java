package contract;

/**
 * A question whose recycler mode can be switched on and off.
 */
public interface RecyclerSupport {

    boolean isRecyclerEnabled();

    void setRecyclerEnabled(boolean enabled);
}
