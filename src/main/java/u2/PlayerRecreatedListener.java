package u2;

/**
 * Told when UnityActivity has replaced its player with a new one, so the new view can be shown.
 */
public interface PlayerRecreatedListener {

    void onPlayerRecreated();
}
