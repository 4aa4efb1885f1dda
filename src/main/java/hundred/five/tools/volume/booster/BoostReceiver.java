/*
 * Starts VolumeBoosterService whenever a broadcast with the custom BOOST action arrives; init
 * registers a new instance at runtime as exported, so other apps can send that action, and each
 * init call adds one more registration.
 */
package hundred.five.tools.volume.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import vintage.audio.tools.volumeboosterpro.VolumeBoosterService;

public class BoostReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, VolumeBoosterService.class);
        context.startService(i);
    }


    public static void init(Context context) {
        BoostReceiver receiver = new BoostReceiver();
        ContextCompat.registerReceiver(context, receiver, new IntentFilter("hundred.five.ltd.volumebooster.BOOST"), ContextCompat.RECEIVER_EXPORTED);
    }
}
