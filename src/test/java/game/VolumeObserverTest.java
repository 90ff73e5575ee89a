/*
 * Checks that VolumeObserver reports music-volume changes only from the volume-changed broadcast,
 * as previous and current values. It also checks that pause holds back reports and resume brings
 * them back. The test sets the volume through AudioManager and then sends the broadcast by hand,
 * so each change is reported only when that broadcast arrives.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import dev.AppRunner;

/** The volume keys reach the observer through the system broadcast it registers for. */
@RunWith(AppRunner.class)
public class VolumeObserverTest {
    @Test
    public void musicVolumeChangeIsReportedAndPauseSilencesIt() {
        Application app = ApplicationProvider.getApplicationContext();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to 3 before the observer exists, and the first report gives 3 as prev,
        // so the observer took its starting value from AudioManager.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        VolumeObserver observer = new VolumeObserver(app);
        int[] seen = new int[2];
        // The lambda can't assign a captured local, so the values go into a one-element-per-value
        // array.
        observer.setListener((prev, curr) -> { seen[0] = prev; seen[1] = curr; });
        observer.registerReceiver();

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        sendVolumeChanged(app, AudioManager.STREAM_MUSIC);
        assertArrayEquals(new int[] {3, 5}, seen);

        observer.pause();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        sendVolumeChanged(app, AudioManager.STREAM_MUSIC);
        assertArrayEquals("paused: nothing reported", new int[] {3, 5}, seen);
        observer.resume();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        // A ring-stream broadcast reports nothing, and it does not use up the music change to 4,
        // which the next music broadcast still reports.
        sendVolumeChanged(app, AudioManager.STREAM_RING);
        assertArrayEquals("other streams are ignored", new int[] {3, 5}, seen);
        sendVolumeChanged(app, AudioManager.STREAM_MUSIC);
        // prev is 2, not 5, so the change made while paused moved the stored value even though
        // nothing was reported.
        assertArrayEquals("the baseline followed the paused change", new int[] {2, 4}, seen);
    }

    private static void sendVolumeChanged(Context context, int stream) {
        context.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", stream));
        // Idling the main looper delivers the broadcast to the registered receiver before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
