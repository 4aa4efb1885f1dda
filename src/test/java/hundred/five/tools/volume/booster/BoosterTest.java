/*
 * Exercises Booster's static effect calls, with EffectShadows recording the session of each effect
 * made. Levels scale linearly from a percent: 100 gives an 8000 mB loudness gain, bands at their
 * top and bass strength 1000, so 50 gives 4000, half the top and 500.
 */
package hundred.five.tools.volume.booster;

import static hundred.five.tools.volume.booster.EffectShadows.assertBoost;
import static hundred.five.tools.volume.booster.EffectShadows.assertStopped;
import static hundred.five.tools.volume.booster.EffectShadows.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EffectShadows.Loudness.class, EffectShadows.Bass.class, EffectShadows.Eq.class})
public class BoosterTest {

    @Before
    public void releaseOutputMixEffects() {
        // Output-mix effects stay alive until stopped, as the second test shows, so each test
        // first releases them and empties the record.
        Booster.stopBoost();
        EffectShadows.SESSIONS.clear();
    }

    @Test
    public void sessionBoostScalesEffectsAndStopReleasesThem() {
        Booster.startBoost(100, 7);
        // Retuning the same session makes no new effects: the record still holds only three at the
        // end.
        Booster.startBoost(50, 7);
        assertBoost(7, 4000, 0.5f, 500);
        Booster.stopBoost(7);
        assertStopped(7);
        assertEquals("stop releases the three effects that start made once", 3, EffectShadows.SESSIONS.size());
    }

    @Test
    public void outputMixBoostsAreKeptUntilStopped() {
        Booster.boostLoudness(50);
        Booster.boostEqualizer(50);
        Booster.boostBass(50);
        assertBoost(0, 4000, 0.5f, 500);

        Booster.stopBoost();
        assertStopped(0);
        Booster.boostLoudness(100);
        assertEquals(8000, last(LoudnessEnhancer.class, 0).getTargetGain(), 0);
    }

    @Test
    public void checkBoostFollowsSessionBroadcasts() {
        // As the assertions show, the arguments are action, percent, previous session and new
        // session; opening boosts the new session at 40, which is 3200 mB.
        Booster.checkBoost(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, 40, 0, 5);
        assertBoost(5, 3200, 0.4f, 400);
        Booster.checkBoost(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, 100, 5, 6);
        assertStopped(5);
        assertBoost(6, 8000, 1f, 1000);

        // A percent of 0 still stops the previous session but makes no effects on the new one.
        Booster.checkBoost(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, 0, 6, 8);
        assertStopped(6);
        assertNull("a zero value boosts nothing", last(LoudnessEnhancer.class, 8));

        Booster.checkBoost(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION, 40, 0, 9);
        assertNull("closing with no previous session stops nothing", last(LoudnessEnhancer.class, 9));
        // Unlike the call above, this one leaves released effects on session 9, which
        // assertStopped needs to find.
        Booster.checkBoost(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION, 40, 8, 9);
        assertStopped(9);
    }
}
