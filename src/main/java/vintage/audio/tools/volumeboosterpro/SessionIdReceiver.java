/*
 * Saves the audio session id carried by an incoming broadcast into the "MATVol" preferences under
 * "audioSession", then starts VolumeBoosterService, whose start command reads that key and adds
 * the session boost only when the id is nonzero.
 */
package vintage.audio.tools.volumeboosterpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;

public class SessionIdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = null;

        //get this audio session
        int session = 0;
        try {
            action = intent.getAction();
            // A missing extra yields 0, which is still saved, so the service then applies only the
            // equalizer and loudness boosts and no session boost.
            session = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        //save this audio session
        SharedPreferences mySettings = context.getSharedPreferences("MATVol", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySettings.edit();
        editor.putInt("audioSession", session);
        editor.apply();

        //tell the service to update the boost
        if(action!=null)
        try {
            // Start service
            Intent i = new Intent(context, VolumeBoosterService.class);
            context.startService(i);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
