/*
 * Listens for the system volume-change broadcast and passes only changes of the music stream to
 * one static callback set by init.
 */
package hundred.five.tools.volume.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class SoundChangeReceiver extends BroadcastReceiver {

    private static OnVolumeChanged callBack;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the stream extra counts as a music change, since the default is
        // STREAM_MUSIC.
        int streamType = intent.getIntExtra(
                "android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC);
        if (null != callBack) {
            if (AudioManager.STREAM_MUSIC == streamType) {
                callBack.onVolumeChanged(streamType);
            }
        }
    }

    /**
     * 初始化监听广播以及对应回调
     */
    public static void init(Context context, OnVolumeChanged callBack) {
        SoundChangeReceiver receiver = new SoundChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(receiver, filter);

        // Every registered instance reads this one field, so a later init replaces the earlier
        // callback.
        SoundChangeReceiver.callBack = callBack;
    }

    public interface OnVolumeChanged {

        void onVolumeChanged(int streamType);

    }
}
