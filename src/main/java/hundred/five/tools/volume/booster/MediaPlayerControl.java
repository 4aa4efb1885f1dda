/*
 * Sends simulated media-key presses for previous, play/pause and next through AudioManager, so
 * whichever app handles media buttons reacts. Each method builds a down and an up KeyEvent with
 * the same uptime timestamp and repeat count 0, then dispatches them in that order as one full
 * press. The static fields only keep the most recent events and manager; every call overwrites
 * them, so nothing carries over between calls.
 */
package hundred.five.tools.volume.booster;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

public class MediaPlayerControl {
    private static KeyEvent downEvent;
    private static KeyEvent upEvent;
    private static AudioManager audio;

    public static void prevSong(Context context) {
        long eventtime = SystemClock.uptimeMillis();

        downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
        upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);

        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Down goes before up; together the pair reads as one tap of the key.
        audio.dispatchMediaKeyEvent(downEvent);
        audio.dispatchMediaKeyEvent(upEvent);
    }

    public static void playPause(Context context) {
        long eventtime = SystemClock.uptimeMillis();
        downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
        upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);

        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.dispatchMediaKeyEvent(downEvent);
        audio.dispatchMediaKeyEvent(upEvent);
    }

    public static void nextSong(Context context) {
        long eventtime = SystemClock.uptimeMillis();
        downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
        upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);

        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.dispatchMediaKeyEvent(downEvent);
        audio.dispatchMediaKeyEvent(upEvent);
    }
}
