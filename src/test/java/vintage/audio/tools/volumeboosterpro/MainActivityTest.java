/*
 * Drives MainActivity through Robolectric and reads the results from several places: the "MATVol"
 * preferences, AudioManager stream volumes, the resources views were drawn from, dialogs, toasts,
 * and started services or activities. Preferences written before start are what the activity reads
 * during setup, and each start builds a new activity over the same application. The helpers turn
 * views into values that can be checked: image gives a drawable's resource id, idle advances the
 * main looper clock, and turn feeds move events to the dial.
 */
package vintage.audio.tools.volumeboosterpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opened before each test on the same file the activity uses, so edits here set up its state
     * or read it back.
     */
    private SharedPreferences settings;

    @Before
    public void openSettings() {
        settings = app.getSharedPreferences("MATVol", Context.MODE_PRIVATE);
    }

    private MainActivity start() {
        // setup takes the activity through create, start and resume, so whatever those steps show
        // or register is in place on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AudioManager audio(MainActivity activity) {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private static int image(MainActivity activity, int id) {
        // getCreatedFromResId returns the resource id the drawable was loaded from, which the
        // tests compare against R.mipmap ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String info(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.infoTextView)).getText().toString();
    }

    private static void idle(int seconds) {
        // Runs the tasks posted to the paused main looper that fall due within this many seconds
        // of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Drags a finger clockwise around the dial; the first move only sets the direction. */
    private static void turn(MainActivity activity, int moves) {
        View dial = activity.findViewById(R.id.potentiometerView);
        for (int i = 1; i <= moves; ++i) {
            // Move i lies at 3i degrees on a circle of radius 50 px around the dial centre; since
            // y grows downward, rising angles go clockwise on screen.
            double theta = Math.toRadians(i * 3);
            float x = dial.getWidth() / 2f + 50 * (float) Math.cos(theta);
            float y = dial.getHeight() / 2f + 50 * (float) Math.sin(theta);
            long now = SystemClock.uptimeMillis();
            // Only ACTION_MOVE events are sent, with no down or up, and downTime equals eventTime.
            dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
    }

    @Test
    public void turningTheDialSetsEnabledStreamsAndStoresVolume() {
        // Volume 0 and a disabled ring stream (stream_1) are stored before start, so the activity
        // opens with them.
        settings.edit().putInt("volume", 0).putBoolean("stream_1", false).commit();
        MainActivity activity = start();
        AudioManager audio = audio(activity);
        // Ring is set after start, so its untouched value can be checked after the turn.
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);

        turn(activity, 46);
        // The dial stores 499 of 1000; music gets 0.499 of 15, which is 7.485 and is set as 7.
        assertEquals(499, settings.getInt("volume", -1));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("3.49 of 7 is set as 3", 3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals("a disabled stream keeps its volume", 3, audio.getStreamVolume(AudioManager.STREAM_RING));

        // At its stop the dial reports 1010, which is snapped to 1000.
        turn(activity, 60);
        // Snapped to 1000, so music lands on its maximum.
        assertEquals(1000, settings.getInt("volume", -1));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void streamSwitchesFlipStoreSwapIconsAndApplyVolume() {
        settings.edit().putInt("volume", 500).commit();
        MainActivity activity = start();
        AudioManager audio = audio(activity);
        int[] switches = {R.id.mediaCheckBox, R.id.ringCheckBox, R.id.alarmCheckBox};
        int[] icons = {R.id.mediaImageView, R.id.ringImageView, R.id.alarmImageView};
        int[] enabled = {R.mipmap.music_enabled, R.mipmap.phone_enabled, R.mipmap.alarm_enabled};
        int[] disabled = {R.mipmap.music_disabled, R.mipmap.phone_disabled, R.mipmap.alarm_disabled};
        int[] streams = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM};
        // What volume 500, half the dial, gives on music, ring and alarm in turn.
        int[] halfVolumes = {7, 3, 3};
        // Each switch starts on. One click turns it off, stores false under stream_i and swaps
        // both icons; a second click turns it back on and applies the stored volume again.
        for (int i = 0; i < 3; ++i) {
            assertEquals(R.mipmap.button_on, image(activity, switches[i]));
            activity.findViewById(switches[i]).performClick();
            assertFalse(settings.getBoolean("stream_" + i, true));
            assertEquals(R.mipmap.button_off, image(activity, switches[i]));
            assertEquals(disabled[i], image(activity, icons[i]));

            // Zeroing first makes the volume check below prove that re-enabling set it.
            audio.setStreamVolume(streams[i], 0, 0);
            activity.findViewById(switches[i]).performClick();
            assertTrue(settings.getBoolean("stream_" + i, false));
            assertEquals(R.mipmap.button_on, image(activity, switches[i]));
            assertEquals(enabled[i], image(activity, icons[i]));
            assertEquals(halfVolumes[i], audio.getStreamVolume(streams[i]));
        }
    }

    @Test
    public void boostButtonFlipsStoresAndRefreshesNotification() {
        // With launch_count preset to 1, turning boost off brings up the rating dialog asserted
        // below.
        app.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 1).commit();
        MainActivity activity = start();
        AudioManager audio = audio(activity);
        // Starts from setup are cleared, so the next started service is the one from the click.
        shadowOf(activity).clearStartedServices();

        // Boost starts on, so this first click turns it off.
        activity.findViewById(R.id.boostImageView).performClick();
        assertFalse(settings.getBoolean("boosted", true));
        assertEquals("Volume Booster\nOFF", info(activity));
        assertEquals("Boost OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.button_disabled, image(activity, R.id.boostImageView));
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals(NotificationService.ACTION_INIT, service.getAction());
        assertNotNull("turning boost off asks for a rating", ShadowDialog.getLatestDialog().findViewById(R.id.i_love_it));

        // A stored volume of 200 and music at 3 show that turning boost on sets the dial to 1000
        // and music to its maximum.
        settings.edit().putInt("volume", 200).commit();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        activity.findViewById(R.id.boostImageView).performClick();
        assertTrue(settings.getBoolean("boosted", false));
        assertEquals(1000, settings.getInt("volume", -1));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume Booster\nON", info(activity));
        assertEquals("Boost ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.button_enabled, image(activity, R.id.boostImageView));
    }

    @Test
    public void mediaControlsSendKeyPairsAndAskForRatingEveryThirdPress() {
        app.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 1).commit();
        MainActivity activity = start();
        // The hint shown at setup is the baseline: no new dialog may appear before the third
        // press.
        Dialog hint = ShadowDialog.getLatestDialog();
        AudioManager audio = audio(activity);
        View play = activity.findViewById(R.id.playImageView);
        ViewGroup controls = (ViewGroup) play.getParent();
        // Previous is the first child of the controls row, and next is the sibling right after
        // play.
        View[] buttons = {controls.getChildAt(0), play, controls.getChildAt(controls.indexOfChild(play) + 1)};
        assertEquals(R.mipmap.play, image(activity, R.id.playImageView));

        int[] keys = {KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT};
        for (int i = 0; i < 3; ++i) {
            assertEquals(hint, ShadowDialog.getLatestDialog());
            // Cleared before each press, so entries 0 and 1 are that press's down and up events.
            shadowOf(audio).clearDispatchedMediaKeyEvents();
            buttons[i].performClick();
            KeyEvent down = shadowOf(audio).getDispatchedMediaKeyEvents().get(0);
            KeyEvent up = shadowOf(audio).getDispatchedMediaKeyEvents().get(1);
            assertArrayEquals(new int[] {KeyEvent.ACTION_DOWN, keys[i], KeyEvent.ACTION_UP, keys[i]},
                    new int[] {down.getAction(), down.getKeyCode(), up.getAction(), up.getKeyCode()});
        }
        // The third press brings up the rating dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.i_love_it));

        shadowOf(audio).setIsMusicActive(true);
        // Within one second of looper time after music becomes active, the play icon turns to
        // pause.
        idle(1);
        assertEquals(R.mipmap.pause, image(activity, R.id.playImageView));
    }

    @Test
    public void trackChangeShowsSongAndBoostChangeShowsStateForTwoSeconds() {
        MainActivity activity = start();
        activity.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Artist").putExtra("track", "Track"));
        // idle(0) runs the broadcast delivery; the info text shows the track above the artist.
        idle(0);
        assertEquals("Track\nArtist", info(activity));

        // The boost state replaces the song text for two seconds: it is still shown at one second
        // and gone at two.
        activity.findViewById(R.id.boostImageView).performClick();
        assertEquals("Volume Booster\nOFF", info(activity));
        idle(1);
        assertEquals("Volume Booster\nOFF", info(activity));
        idle(1);
        assertEquals("Track\nArtist", info(activity));

        // Without an artist extra, only the track line is shown.
        activity.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "Only track"));
        idle(0);
        assertEquals("Only track", info(activity));
    }

    @Test
    public void outsideMusicVolumeChangeMovesTheDial() {
        MainActivity activity = start();
        AudioManager audio = audio(activity);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // Both a ring change and a music change are broadcast; the turn below shows that the dial
        // ended at the music volume.
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_RING));
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        idle(0);
        // Reading with a default of 1000 passes whether "volume" is unset or 1000, so moving the
        // dial from a broadcast stored no other value.
        assertEquals("the dial does not feed back into the volume", 1000, settings.getInt("volume", 1000));

        // 7 of 15 is 46 percent, progress 460; one step further gives 471.
        turn(activity, 2);
        assertEquals(471, settings.getInt("volume", -1));
    }

    @Test
    public void headphoneHintClosesAndStopButtonStopsIt() {
        start();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        String text = ((TextView) hint.findViewById(R.id.textView1)).getText().toString();
        // The hint mentions headphones and contains no raw "<font", so any markup in it was
        // rendered rather than shown as text.
        assertTrue(text, text.contains("headphones") && !text.contains("<font"));
        // gotIt closes the hint for this launch only; the next start shows it again.
        hint.findViewById(R.id.gotItButton).performClick();
        assertFalse(hint.isShowing());

        start();
        hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.stopItButton).performClick();
        assertFalse(hint.isShowing());
        // stopIt stores showPopupDialog as false, so the third start shows no new dialog.
        assertFalse(settings.getBoolean("showPopupDialog", true));

        start();
        assertEquals(hint, ShadowDialog.getLatestDialog());
    }

    @Test
    public void headphoneHintIsNotShownWithWiredHeadset() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The headset is switched on before setup, since the hint is decided while the activity is
        // being set up.
        audio(controller.get()).setWiredHeadsetOn(true);
        controller.setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void musicPlayerButtonOpensPlayerOrSaysNoneFound() {
        MainActivity activity = start();
        ViewGroup controls = (ViewGroup) activity.findViewById(R.id.playImageView).getParent();
        // The music player button is the last child of the controls row.
        View player = controls.getChildAt(controls.getChildCount() - 1);
        player.performClick();
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(activity).getNextStartedActivity().getAction());

        // checkActivities(true) makes starting an activity that cannot be resolved throw, so the
        // click takes the not-found path and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        player.performClick();
        assertEquals("No music player found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationPermissionIsRequestedUnlessGranted() {
        MainActivity activity = start();
        // With the permission not granted, the first start requests POST_NOTIFICATIONS.
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }
}
