/*
 * A started service that handles one command per start and then stops itself. START and STOP
 * update the shared "boosted" preference, and every command posts or refreshes a single
 * notification whose button sends the opposite action back to this service. After that it starts
 * VolumeBoosterService. Between these short-lived instances, state survives only through the
 * static serviceOn and notifyText fields and the preferences. The static notificationUpdate
 * callback lets a visible screen react to toggles made from the notification.
 */
package vintage.audio.tools.volumeboosterpro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class NotificationService extends Service {

	public static final String ACTION_START = "action_start";
	public static final String ACTION_STOP = "action_stop";
	public static final String ACTION_INIT = "action_init";

	private SharedPreferences mySettings = null;

	/**
	 * Channel id shared by init and the builder. The two must match, or posts on Android 8 and
	 * later are not shown.
	 */
	static final String channelId = "vintage.audio.tools";

	/**
	 * Static so the next instance, started by a notification tap, knows which state the last
	 * notification showed.
	 */
	private static boolean serviceOn = false;
	private static String notifyText = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		mySettings = getSharedPreferences("MATVol", MODE_PRIVATE);
	}

	private void saveBoost(boolean boosted)
	{
		SharedPreferences.Editor edit = mySettings.edit();
		edit.putBoolean("boosted", boosted);
		edit.apply();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent arrives when the system restarts a sticky service. In that case only
		// stopSelf runs.
		if (intent != null) {
			String action = intent.getAction();

			if (action != null) {
				// Read before any branch, but only the ACTION_INIT branch uses it.
				boolean boosted = mySettings.getBoolean("boosted", true);

				if (action.equalsIgnoreCase(ACTION_START)) {
					serviceOn = true;
					saveBoost(true);
					notifyText = "Boost: ON";
					sendNotification();
					if(null != notificationUpdate) {
						notificationUpdate.onNotificationUpdate();
					}
				} else if (action.equalsIgnoreCase(ACTION_STOP)) {
					serviceOn = false;
					saveBoost(false);
					notifyText = "Boost: OFF";
					sendNotification();

					if(null != notificationUpdate) {
						notificationUpdate.onNotificationUpdate();
					}
				} else if (action.equalsIgnoreCase(ACTION_INIT)) {
					// Syncs with the saved flag without changing it. When boost is off, the
					// notification is still posted, with empty text.
					serviceOn = boosted;
					if (boosted) {
						notifyText = "Boost: ";
						notifyText += boosted ? "ON" : "OFF";
					} else {
						notifyText = "";
					}
					sendNotification();
				}
			}

			// Reuses the intent variable to start VolumeBoosterService after every command,
			// including an unknown or missing action.
			intent = new Intent(this, VolumeBoosterService.class);
			startService(intent);
		}
		// Stops right after handling, so START_STICKY only matters if the process is killed during
		// a command.
		stopSelf();
		return START_STICKY;
	}

	private void sendNotification() {
		Intent toggleIntent = new Intent(this, NotificationService.class);
		// The button sends the opposite of the shown state. While ON, a tap sends ACTION_STOP.
		toggleIntent.setAction((serviceOn) ? ACTION_STOP : ACTION_START);

		PendingIntent togglePendingIntent = PendingIntent.getService(this, 0, toggleIntent, PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Action onoff;
		if (serviceOn) {
			onoff = new NotificationCompat.Action(R.drawable.watch_on, "ON", togglePendingIntent);
		} else {
			onoff = new NotificationCompat.Action(R.drawable.watch_off, "OFF", togglePendingIntent);
		}

		NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
				.addAction(onoff);

		Bitmap bigIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
		Bitmap bgr = BitmapFactory.decodeResource(this.getResources(), R.mipmap.bgr);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(bigIcon)
				.setContentTitle("Volume Booster Pro")
				.setContentText(notifyText)
				.setDefaults(Notification.DEFAULT_LIGHTS);

		// The toggle is action 0, which MediaStyle shows in the compact view.
		notificationBuilder
				.addAction(new NotificationCompat.Action.Builder(

						(serviceOn) ? R.drawable.notify_mute : R.drawable.notify_boost,
						(serviceOn) ? "OFF" : "ON",
						togglePendingIntent).build()
				)

				.setStyle(
						new androidx.media.app.NotificationCompat.MediaStyle()
								.setShowActionsInCompactView(0));

		Intent notificationIntent = new Intent(this, SplashActivity.class);
		// Opens SplashActivity in a fresh task, clearing any existing one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(
				this, 0, notificationIntent, 	PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		notificationBuilder.setContentIntent(contentIntent);

		// A fixed id, so each post replaces the previous notification instead of adding another.
		final int notificationID = 710927;
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(notificationID, notificationBuilder.build());
	}

	/**
	 * Creates the channel only on Android 8 (O) and later, where channels exist. Calling it again
	 * with the same id does not make a second channel.
	 */
	public static void init(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel channel = new NotificationChannel(channelId, "Volume Booster Pro", NotificationManager.IMPORTANCE_LOW);
			channel.enableLights(true);
			channel.enableVibration(true);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			manager.createNotificationChannel(channel);
		}
	}

	/**
	 * The action string chooses the branch that onStartCommand runs.
	 */
	public static void start(Context ctx, String action) {
		Intent intent = new Intent(ctx, NotificationService.class);
		intent.setAction(action);
		ctx.startService(intent);
	}

	/**
	 * MainActivity sets this in onResume and clears it in onPause. Only the START and STOP
	 * branches call it.
	 */
	public static NotificationUpdate notificationUpdate = null;
	public interface NotificationUpdate
	{
		void onNotificationUpdate();
	}
}
