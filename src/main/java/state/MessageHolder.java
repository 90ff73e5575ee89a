package state;

/** A console row or tag that carries a tip, shown when it is tapped. */
public interface MessageHolder {
    String getMsg();
}
