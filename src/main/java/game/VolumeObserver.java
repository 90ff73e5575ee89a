/*
 * Watches system volume-change broadcasts for the music stream and reports each change to one
 * listener as a previous and a current level. The observer keeps the last seen level, and
 * registerReceiver must run before any change is tracked. pause suppresses callbacks but does not
 * stop the level from updating. unregisterReceiver detaches the receiver and drops the listener.
 */
package game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeObserver {
    public final Context context;
    public VolumeReceiver receiver;
    public final AudioManager audioManager;
    public VolumeListener listener;
    public int volume;
    public boolean paused;
    public boolean registered = false;

    public VolumeObserver(Context context) {
        this.context = context;
        // Uses the application context's AudioManager; if none is returned, every volume read
        // yields -1.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        volume = getCurrentVolume();
    }

    public int getCurrentVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return -1;
    }

    public VolumeListener getListener() {
        return listener;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void registerReceiver() {
        try {
            receiver = new VolumeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");

            context.registerReceiver(receiver, filter);
            // Set only after registration succeeds, so unregisterReceiver does nothing after a
            // failed registration.
            registered = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void unregisterReceiver() {
        if (registered) {
            try {
                // The listener is cleared and the flag reset only if unregistering succeeds; on
                // failure both stay as they were.
                context.unregisterReceiver(receiver);
                listener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface VolumeListener {
        void onVolumeChanged(int prevVolume, int currVolume);
    }

    public static class VolumeReceiver extends BroadcastReceiver {
        /**
         * Held weakly so that the registered receiver does not keep the observer alive; once the
         * observer is collected, broadcasts are ignored.
         */
        public final WeakReference<VolumeObserver> observer;

        public VolumeReceiver(VolumeObserver observer) {
            this.observer = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            VolumeObserver observer = this.observer.get();
            if (observer == null) {
                return;
            }
            String action = intent.getAction();
            if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == AudioManager.STREAM_MUSIC) {
                    int currVolume = observer.getCurrentVolume();
                    int prevVolume = observer.volume;
                    // Stored before the paused and listener checks, so after resume the first
                    // callback reports the level from the last broadcast, not the level at pause.
                    observer.volume = currVolume;

                    if (observer.paused) return;

                    VolumeListener listener = observer.getListener();
                    if (listener == null) return;
                    // A drop to 0 is not reported, but the next rise is reported from 0, for
                    // example from 0 to 3; a read of -1 is never reported.
                    if (currVolume > 0) {
                        // fire an event only when the music volume is higher than 0
                        listener.onVolumeChanged(prevVolume, currVolume);
                    }
                }
            }
        }
    }
}
