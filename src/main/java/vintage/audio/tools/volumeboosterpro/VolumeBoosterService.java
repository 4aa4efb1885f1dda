package vintage.audio.tools.volumeboosterpro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;

import hundred.five.tools.volume.booster.Booster;

import java.util.Calendar;

public class VolumeBoosterService extends Service
{
    /**
     * These are static, so every instance and static caller shares them; init reassigns them on
     * each call.
     */
    private static AudioManager audio = null;
    private static AlarmManager alarmManager = null;
    private static SharedPreferences mySettings = null;
    private static Calendar calendar;

    public static void init(Context context)
    {
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // retrieve and read user variables from storage
        mySettings = context.getSharedPreferences("MATVol", Context.MODE_PRIVATE);

        calendar = Calendar.getInstance();
    }

    @Override
    public void onCreate()
    {
        init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int id) {
        // Calculate boost
        try {
            init(this);
            // The "boosted" flag turns the boost on or off and, like the main screen and the
            // notification, defaults to on. The level is the "boost" that setVolume stores, 100
            // until one is stored.
            checkBoost(mySettings.getBoolean("boosted", true) ? mySettings.getInt("boost", 100) : 0);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() { }

    private static void checkBoost(int boost)
    {
        // 0 means no session has been received, the same default SessionIdReceiver stores.
        int audioSession = mySettings.getInt("audioSession", 0);

        //the session boost is only started when a session is known
        Booster.boostEqualizer(boost);
        Booster.boostLoudness(boost);
        if (audioSession != 0) Booster.startBoost(boost, audioSession);
    }

    private static void setNextUpdate(Context context)
    {
        Intent it = null;
        PendingIntent pi = null;

        try
        {
            // Set new Refresh
            it = new Intent(context.getApplicationContext(), VolumeBoosterService.class);
            pi = PendingIntent.getService(context.getApplicationContext(), 0, it, PendingIntent.FLAG_MUTABLE);
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.SECOND, 60);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void setVolume(int percentage, int boost, Context context, boolean viaBroadcast)
    {
        // Called first so that the audio service and preferences are set before the writes and
        // volume change below.
        init(context);

        //set the boost
        SharedPreferences.Editor editor = mySettings.edit();
        // apply writes to disk in the background, while the in-memory value is visible to this
        // preferences file at once.
        editor.putInt("boost", boost);
        editor.apply();

        //tell the service to check the boost
        if (viaBroadcast) context.sendBroadcast(new Intent("hundred.five.ltd.volumebooster.BOOST"));
        else
        {
            Intent intent = new Intent(context, VolumeBoosterService.class);
            context.startService(intent);
        }

        //set the volume
        float volume = (percentage / 100F) * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }
}
