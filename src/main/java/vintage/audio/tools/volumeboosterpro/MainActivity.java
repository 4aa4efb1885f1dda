/*
 * Sets the media, ring and alarm stream volumes together from one rotary knob, and toggles a saved
 * "boosted" flag that the notification service also reads and writes. Knob positions use a 0–1000
 * scale, and setVolume scales them to each stream's own maximum. The knob value and the per-stream
 * toggles live in the "MATVol" preferences. onCreate must run getMaxVolumes and loadStreams before
 * the first setVolumes, because those two fill the arrays that setVolume reads. Song metadata and
 * outside volume changes arrive through receiver callbacks, and both write to infoTextView, which
 * switches between boost status and track text through a delayed Handler post.
 */
package vintage.audio.tools.volumeboosterpro;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import hundred.five.tools.volume.booster.AppRater;
import hundred.five.tools.volume.booster.MediaPlayerControl;
import hundred.five.tools.volume.booster.SongInfoReceiver;
import hundred.five.tools.volume.booster.SoundChangeReceiver;

public class MainActivity extends AppCompatActivity {

	private ImageView boostBtn = null;

	/**
	 * Length of each parallel array below. Index 0 is media, 1 is ring and 2 is alarm, matching
	 * streamIds, checkBoxIds and both icon arrays.
	 */
	private final int streamCount = 3;

	private final int[] checkBoxIds = {R.id.mediaCheckBox, R.id.ringCheckBox, R.id.alarmCheckBox};

	/**
	 * Which streams the knob drives. loadStreams overwrites these from the "stream_i" preference
	 * keys, so these values are only defaults.
	 */
	private boolean[] streams = {true, true, true};

	private AudioManager audio;
	private final int[] streamIds = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM};

	/**
	 * Each stream's maximum volume index, filled by getMaxVolumes. The initial 1s only count if
	 * setVolume runs before that.
	 */
	private int[] maxVolumes = {1, 1, 1};
	/**
	 * After getMaxVolumes this holds the smallest of the three maxima.
	 */
	private int minVolume = 1000;

	private SharedPreferences mySettings;

	/**
	 * Mirrors the "boosted" preference. NotificationService can change that preference while this
	 * screen is away, so the onResume callback reads it again.
	 */
	private Boolean boosted = false;
	private PotentiometerView potentiometer = null;

	private ImageView[] icons;

	private final int[] iconsEnabled = {R.mipmap.music_enabled, R.mipmap.phone_enabled, R.mipmap.alarm_enabled};
	private final int[] iconsDisabled = {R.mipmap.music_disabled, R.mipmap.phone_disabled, R.mipmap.alarm_disabled};

	private AppRater appRater = null;
	private Vibrator vib = null;

	private Dialog popupDialog;

	/**
	 * Asks AudioManager once for each stream's maximum. setVolume multiplies the knob share by
	 * these values.
	 */
	protected void getMaxVolumes() {
		for (int i = 0; i < streamCount; ++i) {
			maxVolumes[i] = audio.getStreamMaxVolume(streamIds[i]);
			if (minVolume > maxVolumes[i]) {
				minVolume = maxVolumes[i];
			}
		}
	}

	private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

	/**
	 * Registered as a field initializer because the Activity Result API requires registration
	 * before the activity is started. The grant result is ignored.
	 */
	private final ActivityResultLauncher<String> requestPermissionLauncher =
			registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
			});

	private void checkPermissions()
	{
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			// Asks only on Android 13 (TIRAMISU) and later, where POST_NOTIFICATIONS is a runtime
			// permission. Older versions are asked nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);

		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Must run before setVolumes below, because setVolume scales by maxVolumes.
		getMaxVolumes();

		// icons must exist before loadStreams, which sets each icon's image.
		icons = new ImageView[streamCount];
		icons[0] = findViewById(R.id.mediaImageView);
		icons[1] = findViewById(R.id.ringImageView);
		icons[2] = findViewById(R.id.alarmImageView);

		mySettings = getSharedPreferences("MATVol", MODE_PRIVATE);
		loadStreams();

		appRater = new AppRater(this);
		// Creates the notification channel before the service below is started and posts to it.
		NotificationService.init(this);

		checkPermissions();

		// Defaults to true when no value has been saved yet.
		boosted = mySettings.getBoolean("boosted", true);
		NotificationService.start(MainActivity.this, NotificationService.ACTION_INIT);

		int volume = mySettings.getInt("volume", 1000);
		boostBtn = findViewById(R.id.boostImageView);
		boostBtn.setImageResource(boosted ? R.mipmap.button_enabled : R.mipmap.button_disabled);

		infoTextView = findViewById(R.id.infoTextView);
		updateVolumeInfo();

		potentiometer = findViewById(R.id.potentiometerView);
		// setProgress only turns the pointer and does not call the listener, so placing the saved
		// position here sets no volume.
		potentiometer.setProgress(volume);
		potentiometer.setPotentiometerListener(new PotentiometerView.PotentiometerListener() {
			public void onPotentiometerChanged(int value) {
				// Snaps the top of the range to full volume. The view reports up to about 1010 at
				// its end stop, so anything above 990 becomes exactly 1000.
				if (990 < value) {
					value = 1000;
				}
				setVolumes(value);
				saveVolume(value);
			}
		});
		// Applies the saved knob value to the enabled streams on every launch.
		setVolumes(volume);

		handler = new Handler();
		songInfoRunnable = new Runnable() {
			@Override
			public void run() {
				updateSongInfo();
			}
		};
		// Three identical refreshers, so onButtonClick can post the play-button check at three
		// different delays.
		playButtonRunnable1 = new Runnable() {
			public void run() {
				MainActivity.this.updatePlayButton();
			}
		};
		playButtonRunnable2 = new Runnable() {
			public void run() {
				MainActivity.this.updatePlayButton();
			}
		};
		playButtonRunnable3 = new Runnable() {
			public void run() {
				MainActivity.this.updatePlayButton();
			}
		};

		// Stores the track metadata in fields so that the delayed restore in updateVolumeInfo can
		// show it again.
		SongInfoReceiver.init(this, new SongInfoReceiver.OnMetaChanged() {
			@Override
			public void onMetaChanged(String artist, String track) {
				MainActivity.this.artist = artist;
				MainActivity.this.track = track;
				MainActivity.this.updateSongInfo();
			}
		});

		SoundChangeReceiver.init(this, new SoundChangeReceiver.OnVolumeChanged() {
			@Override
			public void onVolumeChanged(int stream) {
				// Converts the changed stream's level to the knob's 0–1000 scale, cutting to a
				// whole percent first. For example, level 7 of 15 gives ratio 0.467, per 46 and
				// progress 460.
				int vol = audio.getStreamVolume(stream);
				int max = audio.getStreamMaxVolume(stream);
				float ratio = vol / (float) max;
				int per = (int) (100 * ratio);
				potentiometer.setProgress(per * 10);
				updateVolumeInfo();
			}
		});

		checkExternalDevice();

		googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
	}

	private String artist = null;
	private String track = null;
	private TextView infoTextView = null;
	private Handler handler = null;
	private Runnable songInfoRunnable = null;
	private Runnable playButtonRunnable1 = null;
	private Runnable playButtonRunnable2 = null;
	private Runnable playButtonRunnable3 = null;

	/**
	 * Puts the track on the first line and the artist below it. With only an artist known, the
	 * text starts with a newline.
	 */
	private void updateSongInfo() {
		String text = track != null ? track : "";
		if (artist != null) {
			text += "\n" + artist;
		}
		infoTextView.setText(text);
	}

	/**
	 * Replaces the song text with the boost status. If song info is known, it comes back after two
	 * seconds. Removing the pending post first stops rapid calls from stacking restores, so the
	 * timer counts from the latest call.
	 */
	private void updateVolumeInfo() {
		String text = "Volume Booster\n";
		text += boosted ? "ON" : "OFF";
		infoTextView.setText(text);

		if(track != null || artist != null) {
			handler.removeCallbacks(songInfoRunnable);
			handler.postDelayed(songInfoRunnable, 2000);
		}
	}
	/**
	 * Maps a 0–1000 knob value to stream i's own range and truncates. For example, 500 with a
	 * maximum of 15 gives 7.5, which is set as 7. Any exception from setStreamVolume is swallowed,
	 * and that stream keeps its old level.
	 */
	protected void setVolume(int i, int volume, int flags) {
		float share = volume / 1000f;
		float vol = share * maxVolumes[i];
		try {
			audio.setStreamVolume(streamIds[i], (int) vol, flags);
		} catch (Exception e) {
		}
	}

	/**
	 * Only the first enabled stream gets FLAG_REMOVE_SOUND_AND_VIBRATE. The flag then resets to 0,
	 * so later streams are set with no flags. With every stream disabled, nothing changes.
	 */
	protected void setVolumes(int progress) {
		int flag = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;
		for (int i = 0; i < streamCount; ++i) {
			if (streams[i]) {
				setVolume(i, progress, flag);
				flag = 0;
			}
		}
	}

	protected void saveVolume(int progress) {
		SharedPreferences.Editor edit = mySettings.edit();
		edit.putInt("volume", progress);
		edit.apply();
	}

	protected void loadStreams() {
		for (int i = 0; i < streamCount; ++i) {
			ImageView iv = findViewById(checkBoxIds[i]);
			// The current array value is the default, so a stream with no saved key keeps its
			// initial state.
			boolean b = mySettings.getBoolean("stream_" + i, streams[i]);
			iv.setImageResource(b ? R.mipmap.button_on : R.mipmap.button_off);
			icons[i].setImageResource(b ? iconsEnabled[i] : iconsDisabled[i]);
			streams[i] = b;
		}
	}

	protected void saveStream(int i, boolean b) {
		SharedPreferences.Editor edit = mySettings.edit();
		edit.putBoolean("stream_" + i, b);
		// Also updates the in-memory flag, so setVolumes sees the change at once.
		streams[i] = b;
		edit.apply();
	}

	/**
	 * Toggles the media stream. Disabling it leaves its current level alone. Enabling it applies
	 * the saved knob value and shows the system volume UI.
	 */
	public void onMediaCheckboxClicked(View view) {
		if (streams[0]) {
			saveStream(0, false);
			((ImageView) view).setImageResource(R.mipmap.button_off);
			icons[0].setImageResource(R.mipmap.music_disabled);
		} else {
			saveStream(0, true);
			int vol = mySettings.getInt("volume", 1000);
			setVolume(0, vol, AudioManager.FLAG_SHOW_UI);
			((ImageView) view).setImageResource(R.mipmap.button_on);
			icons[0].setImageResource(R.mipmap.music_enabled);
		}
		vib.vibrate(30);
	}

	/**
	 * Same toggle as the media checkbox, for the ring stream at index 1.
	 */
	public void onRingCheckboxClicked(View view) {
		if (streams[1]) {
			saveStream(1, false);
			((ImageView) view).setImageResource(R.mipmap.button_off);
			icons[1].setImageResource(R.mipmap.phone_disabled);
		} else {
			saveStream(1, true);
			int vol = mySettings.getInt("volume", 1000);
			setVolume(1, vol, AudioManager.FLAG_SHOW_UI);
			((ImageView) view).setImageResource(R.mipmap.button_on);
			icons[1].setImageResource(R.mipmap.phone_enabled);
		}
		vib.vibrate(30);
	}

	/**
	 * Same toggle as the media checkbox, for the alarm stream at index 2.
	 */
	public void onAlarmCheckboxClicked(View view) {
		if (streams[2]) {
			saveStream(2, false);
			((ImageView) view).setImageResource(R.mipmap.button_off);
			icons[2].setImageResource(R.mipmap.alarm_disabled);
		} else {
			saveStream(2, true);
			int vol = mySettings.getInt("volume", 1000);
			setVolume(2, vol, AudioManager.FLAG_SHOW_UI);
			((ImageView) view).setImageResource(R.mipmap.button_on);
			icons[2].setImageResource(R.mipmap.alarm_enabled);
		}
		vib.vibrate(30);
	}

	/**
	 * Turning boost on saves and shows full volume, but sets only the media stream to its maximum,
	 * whatever the stream toggles say. Turning it off leaves volumes as they are and may ask for a
	 * rating. The new flag is written before the service starts, so its ACTION_INIT branch reads
	 * the new value.
	 */
	public void onSpeakersClick(View view)
	{
		boosted = !boosted;
		if(boosted) {
			saveVolume(1000);
			potentiometer.setProgress(1000);
			setVolume(0, 1000, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}

		updateVolumeInfo();
		boostBtn.setImageResource(boosted ? R.mipmap.button_enabled : R.mipmap.button_disabled);
		vib.vibrate(40);

		SharedPreferences.Editor edit = mySettings.edit();
		edit.putBoolean("boosted", boosted);
		edit.apply();

		// update notification
		NotificationService.start(MainActivity.this, NotificationService.ACTION_INIT);

		String msg = boosted ? "Boost ON" : "Boost OFF";
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		if(!boosted) {
			appRater.doRate();
		}
	}

	@Override
	protected void onResume() {

		// Set before super.onResume so the service can refresh the button and status while this
		// screen is visible. onPause clears it, so no callback reaches a paused screen.
		NotificationService.notificationUpdate = new NotificationService.NotificationUpdate() {
			@Override
			public void onNotificationUpdate() {
				boosted = mySettings.getBoolean("boosted", true);
				boostBtn.setImageResource(boosted ? R.mipmap.button_enabled : R.mipmap.button_disabled);
				updateVolumeInfo();
			}
		};

		super.onResume();
		updatePlayButton();
	}

	@Override
	public void onPause() {
		NotificationService.notificationUpdate = null;
		super.onPause();
	}

	/**
	 * Builds the headset hint dialog anew on each call. Its stop button saves showPopupDialog as
	 * false, so checkExternalDevice skips the dialog from then on.
	 */
	private void initPopupDialog()
	{
		popupDialog = new Dialog(MainActivity.this, R.style.CustomAlertDialog);
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupDialog.setContentView(R.layout.popup_dialog);

		popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		TextView textView = popupDialog.findViewById(R.id.textView1);
		String text = getString(R.string.for_maximum_results_2_colors);
		textView.setText(Html.fromHtml(text));

		Button gotIt = popupDialog.findViewById(R.id.gotItButton);
		gotIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupDialog.dismiss();
			}
		});

		Button stopIt = popupDialog.findViewById(R.id.stopItButton);
		stopIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = mySettings.edit();
				edit.putBoolean("showPopupDialog", false);
				edit.apply();
				popupDialog.dismiss();
			}
		});
	}

	protected void checkExternalDevice()
	{
		// The hint appears only when no wired headset is detected and the user has not opted out.
		if(!audio.isWiredHeadsetOn()) {
			if(mySettings.getBoolean("showPopupDialog", true)) {
				initPopupDialog();
				popupDialog.show();
			}
		}
	}

	public void onSettingsButtonClick(View view)
	{
		try {
			// Opens whatever app handles the music player action. If none does, startActivity
			// throws ActivityNotFoundException, which is caught here to show a toast.
			Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
			startActivity(intent);
		} catch(Exception ignored) {
			Toast.makeText(this, "No music player found", Toast.LENGTH_LONG).show();
		}
	}

	private void updatePlayButton()
	{
		// Shows whether any app is playing music at the moment, not only the one these buttons
		// control.
		boolean isPlaying = ((AudioManager)getSystemService(AUDIO_SERVICE)).isMusicActive();
		ImageView iv = findViewById(R.id.playImageView);
		iv.setImageResource(isPlaying ? R.mipmap.pause : R.mipmap.play);
	}

	private int btnCnt = 0;
	/**
	 * Media commands take effect after a delay, so the play icon is checked again at one, two and
	 * three seconds. Every third press, counted across prev, play and next, opens the rating
	 * prompt and resets the count.
	 */
	public void onButtonClick()
	{
		handler.removeCallbacks(playButtonRunnable1);
		handler.postDelayed(playButtonRunnable1, 1000);
		handler.postDelayed(playButtonRunnable2, 2000);
		handler.postDelayed(playButtonRunnable3, 3000);
		btnCnt++;
		if(3 == btnCnt) {
			appRater.doRate();
			btnCnt = 0;
		}
		vib.vibrate(10);
	}

	public void onPlayButtonClick(View v)
	{
		MediaPlayerControl.playPause(this);
		onButtonClick();
	}

	public void onPrevButtonClick(View v)
	{
		MediaPlayerControl.prevSong(this);
		onButtonClick();
	}

	public void onNextButtonClick(View v)
	{
		MediaPlayerControl.nextSong(this);
		onButtonClick();
	}
}
