/*
 * Installed through @Config, the three shadows put each new effect and its session into SESSIONS
 * and then run the real constructor, so the effect still behaves as Robolectric normally makes it.
 * last scans that record for the newest effect of a type on a session, and assertBoost and
 * assertStopped build on it. The map is static and shared by every test in the process, so the
 * tests empty it in their setup.
 */
package hundred.five.tools.volume.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric's effect shadows record no session on API 35: these record the session of each
 * effect as it is made, in order, for the tests to read.
 */
public class EffectShadows {

    /**
     * Insertion order is what lets last return the newest effect; nothing in this class removes
     * entries.
     */
    public static final Map<AudioEffect, Integer> SESSIONS = new LinkedHashMap<>();

    /** The last effect of this type made on the session, or null. */
    public static <T extends AudioEffect> T last(Class<T> type, int session) {
        // The whole map is scanned and each match overwrites found, so the latest one made wins;
        // the result is null when no effect of that type was made on the session.
        T found = null;
        for (Map.Entry<AudioEffect, Integer> made : SESSIONS.entrySet()) {
            if (type.isInstance(made.getKey()) && made.getValue() == session) {
                found = type.cast(made.getKey());
            }
        }
        return found;
    }

    /** Asserts loudness in mB, every equalizer band at this share of its top and the bass strength. */
    public static void assertBoost(int session, int gain, float share, int bass) {
        LoudnessEnhancer loudness = last(LoudnessEnhancer.class, session);
        assertTrue(loudness.getEnabled());
        assertEquals(gain, loudness.getTargetGain(), 0);
        Equalizer equalizer = last(Equalizer.class, session);
        assertTrue(equalizer.getEnabled());
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            // The expected level is the band's top times share, cut to a short: a top of 1500 at
            // share 0.4 expects 600.
            assertEquals((short) (equalizer.getBandLevelRange()[1] * share), equalizer.getBandLevel(band));
        }
        assertTrue(last(BassBoost.class, session).getEnabled());
        assertEquals(bass, last(BassBoost.class, session).getRoundedStrength());
    }

    /** Asserts that the last effect of each type on the session was released. */
    public static void assertStopped(int session) {
        for (Class<? extends AudioEffect> type : new Class[] {LoudnessEnhancer.class, Equalizer.class, BassBoost.class}) {
            try {
                // A released effect throws IllegalStateException here, which the empty catch
                // accepts. A live one falls through to the AssertionError. A type never made on
                // the session gets null from last, which ends in a NullPointerException.
                last(type, session).getEnabled();
                throw new AssertionError(type.getSimpleName() + " on session " + session + " is not released");
            } catch (IllegalStateException released) {
            }
        }
    }

    @Implements(LoudnessEnhancer.class)
    public static class Loudness extends ShadowAudioEffect {
        @RealObject private LoudnessEnhancer real;

        @Implementation
        protected void __constructor__(int session) {
            SESSIONS.put(real, session);
            // ClassParameter picks the int overload, so the real constructor runs with the same
            // session that was recorded.
            Shadow.invokeConstructor(LoudnessEnhancer.class, real, ClassParameter.from(int.class, session));
        }
    }

    @Implements(BassBoost.class)
    public static class Bass extends ShadowAudioEffect {
        @RealObject private BassBoost real;

        @Implementation
        protected void __constructor__(int priority, int session) {
            SESSIONS.put(real, session);
            Shadow.invokeConstructor(BassBoost.class, real, ClassParameter.from(int.class, priority), ClassParameter.from(int.class, session));
        }
    }

    @Implements(Equalizer.class)
    public static class Eq extends ShadowEqualizer {
        @RealObject private Equalizer real;

        @Implementation
        protected void __constructor__(int priority, int session) {
            SESSIONS.put(real, session);
            Shadow.invokeConstructor(Equalizer.class, real, ClassParameter.from(int.class, priority), ClassParameter.from(int.class, session));
        }
    }
}
