/*
 * Runs NotificationService commands and checks three results: the notification it posts, the
 * boosted flag it stores and the text on a resumed MainActivity. command builds a fresh service
 * for each action and runs create and one start command. It then checks that VolumeBoosterService
 * was started and returns the notification posted under id 710927, or null when none was posted.
 * assertShows checks the notification text, its single button's title and the action of the intent
 * that button sends.
 */
package vintage.audio.tools.volumeboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("MATVol", Context.MODE_PRIVATE);

    private Notification command(String action) {
        // Cleared, so the started service checked below comes from this command alone.
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(NotificationService.class, new Intent(app, NotificationService.class).setAction(action))
                .create().startCommand(0, 1);
        assertEquals(VolumeBoosterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(710927);
    }

    private static void assertShows(Notification notification, String text, String action, String command) {
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, notification.actions.length);
        assertEquals(action, notification.actions[0].title);
        assertEquals(command, shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction());
    }

    @Test
    public void commandsPostNotificationStoreBoostAndRefreshResumedScreen() {
        // A resumed activity lets the checks see whether the service also refreshed its info text.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView info = main.findViewById(R.id.infoTextView);

        Notification notification = command(NotificationService.ACTION_STOP);
        // STOP shows boost off with an ON button that sends START, and START shows the reverse.
        assertShows(notification, "Boost: OFF", "ON", NotificationService.ACTION_START);
        assertFalse(settings.getBoolean("boosted", true));
        assertEquals("Volume Booster\nOFF", info.getText().toString());
        // Tapping the notification body opens SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        assertShows(command(NotificationService.ACTION_START), "Boost: ON", "OFF", NotificationService.ACTION_STOP);
        assertTrue(settings.getBoolean("boosted", false));
        assertEquals("Volume Booster\nON", info.getText().toString());
    }

    @Test
    public void initShowsStoredBoostAndTextOnlyWhenOn() {
        NotificationService.init(app);
        // With no stored boosted flag, INIT shows boost on.
        assertShows(command(NotificationService.ACTION_INIT), "Boost: ON", "OFF", NotificationService.ACTION_STOP);

        settings.edit().putBoolean("boosted", false).commit();
        // When boost is off, INIT leaves the text empty but still offers ON.
        assertShows(command(NotificationService.ACTION_INIT), "", "ON", NotificationService.ACTION_START);
    }

    @Test
    public void commandWithoutActionOnlyStartsBoosterService() {
        // A command with no action still starts VolumeBoosterService, which is checked inside
        // command, but posts no notification.
        assertNull(command(null));
    }
}
