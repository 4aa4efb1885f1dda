/*
 * Starts VolumeBoosterService and checks the effects it makes, as recorded by EffectShadows. It
 * also checks how broadcasts and setVolume store settings in "MATVol" and start the service. The
 * service boosts the output mix (session 0) and the session stored under audioSession, at the
 * percent stored under boost. That percent is 100 when unset, and 0 is used when boosted is false.
 * Percent maps linearly to gain: 100 gives 8000 mB and 30 gives 2400.
 */
package vintage.audio.tools.volumeboosterpro;

import static hundred.five.tools.volume.booster.EffectShadows.assertBoost;
import static hundred.five.tools.volume.booster.EffectShadows.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;

import hundred.five.tools.volume.booster.Booster;
import hundred.five.tools.volume.booster.EffectShadows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EffectShadows.Loudness.class, EffectShadows.Bass.class, EffectShadows.Eq.class})
public class VolumeBoosterServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("MATVol", Context.MODE_PRIVATE);

    @Before
    public void releaseOutputMixEffects() {
        // Output-mix effects outlive a test, so each test first releases them and empties the
        // record.
        Booster.stopBoost();
        EffectShadows.SESSIONS.clear();
    }

    private void startCommand() {
        // Each call builds a new service and runs create and one start command.
        Robolectric.buildService(VolumeBoosterService.class).create().startCommand(0, 1);
    }

    private String nextStartedService() {
        // Idling first delivers pending broadcasts, so the services their receivers start are
        // recorded; null means no started service is left.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void boostsOutputMixAndStoredSessionFullyByDefault() {
        settings.edit().putInt("audioSession", 42).commit();
        startCommand();
        assertEquals(8000, last(LoudnessEnhancer.class, 0).getTargetGain(), 0);
        Equalizer equalizer = last(Equalizer.class, 0);
        assertEquals(equalizer.getBandLevelRange()[1], equalizer.getBandLevel((short) 0));
        // Session 42 gets the full boost too: 8000 mB, bands at their top and bass 1000.
        assertBoost(42, 8000, 1f, 1000);
    }

    @Test
    public void unboostedAppliesZeroAndWithoutSessionBoostsOnlyOutputMix() {
        settings.edit().putBoolean("boosted", false).commit();
        startCommand();
        assertEquals(0, last(LoudnessEnhancer.class, 0).getTargetGain(), 0);
        assertEquals(0, last(Equalizer.class, 0).getBandLevel((short) 0));
        // The two records are the output-mix loudness enhancer and equalizer, so no bass boost is
        // made on session 0 and no effect is made on any other session.
        assertEquals(2, EffectShadows.SESSIONS.size());
    }

    @Test
    public void sessionBroadcastThroughManifestStoresSessionAndStartsService() {
        app.sendBroadcast(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42));
        assertEquals(VolumeBoosterService.class.getName(), nextStartedService());
        assertEquals(42, settings.getInt("audioSession", 0));

        app.sendBroadcast(new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION));
        assertEquals(VolumeBoosterService.class.getName(), nextStartedService());
        assertEquals("a missing session is stored as none", 0, settings.getInt("audioSession", -1));
    }

    @Test
    public void boostRequestsByBroadcastOrDirectlyStartServiceAndSetMusicVolume() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        app.sendBroadcast(new Intent("hundred.five.ltd.volumebooster.BOOST"));
        assertEquals(VolumeBoosterService.class.getName(), nextStartedService());
        // A second read finds nothing, so the broadcast started the service only once.
        assertNull("the receiver is registered once", nextStartedService());

        // Stores 80 as the boost level and sets music to 50 percent of its range of 15.
        VolumeBoosterService.setVolume(50, 80, app, true);
        assertEquals(VolumeBoosterService.class.getName(), nextStartedService());
        assertNull(nextStartedService());
        assertEquals(80, settings.getInt("boost", 0));
        assertEquals("7.5 of 15 rounds to 8", 8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        VolumeBoosterService.setVolume(20, 30, app, false);
        assertEquals(VolumeBoosterService.class.getName(), nextStartedService());
        assertEquals(30, settings.getInt("boost", 0));
        // 20 percent of 15 is exactly 3.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        startCommand();
        // 30 percent of 8000 mB is 2400.
        assertEquals("the stored level sets the boost", 2400, last(LoudnessEnhancer.class, 0).getTargetGain(), 0);
    }
}
