/*
 * Forwards the artist and track extras of each "com.android.music.metachanged" broadcast to one
 * static callback. Each init call registers another receiver and replaces the callback, so every
 * registered receiver reports to the latest one.
 */
package hundred.five.tools.volume.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public class SongInfoReceiver extends BroadcastReceiver {

    private static OnMetaChanged callBack;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The callback stays null until init has stored one.
        if (null != callBack) {
            // A missing extra reaches the callback as null.
            callBack.onMetaChanged(intent.getStringExtra("artist"), intent.getStringExtra("track"));
        }
    }

    /**
     * Listens for the track change broadcast that music players send. Exported, since it comes
     * from other apps.
     */
    public static void init(Context context, OnMetaChanged callBack) {
        SongInfoReceiver receiver = new SongInfoReceiver();
        ContextCompat.registerReceiver(context, receiver, new IntentFilter("com.android.music.metachanged"), ContextCompat.RECEIVER_EXPORTED);

        SongInfoReceiver.callBack = callBack;
    }

    public interface OnMetaChanged {

        void onMetaChanged(String artist, String track);

    }
}
