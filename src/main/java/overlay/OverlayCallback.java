/*
 * Overlay events: media listener registration, plus close and show notices.
 */
package overlay;

import app.resource2.CachedMedia;

public interface OverlayCallback {
    void addListener(CachedMedia media);
    void removeListener(CachedMedia media);
    void onClose();
    void onShow();
}
