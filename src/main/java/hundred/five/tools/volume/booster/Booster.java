package hundred.five.tools.volume.booster;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;

import java.util.HashMap;
import java.util.Map;

/**
 * Three effects (loudness, equalizer, bass) scaled by a percent. The static fields hold the
 * instances used by the no-session methods; the maps hold those startBoost made for each session,
 * for stopBoost(int) to stop and release.
 */
public class Booster {

    private static LoudnessEnhancer loudness;
    private static Equalizer equalizer;
    private static BassBoost bass;
    private static final Map<Integer, LoudnessEnhancer> sessionLoudness = new HashMap<>();
    private static final Map<Integer, Equalizer> sessionEqualizers = new HashMap<>();
    private static final Map<Integer, BassBoost> sessionBass = new HashMap<>();

    /**
     * Reacts to an audio effect control session broadcast.
     * On open or display: stops the boost on the previous session if it differs from the current one,
     * then starts the boost on the current session if value is non-zero.
     * On close: stops the boost on the current session if the previous session id is non-zero.
     *
     * @param action                receiving broadcast action
     * @param value                 boost value in percent
     * @param prev_audio_session_id previous audioSessionId
     * @param audio_session_id      current music player audio sessionId
     */
    public static void checkBoost(String action, int value, int prev_audio_session_id, int audio_session_id) {
        if (action.equals(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION) ||
                action.equals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)) {
            // Stops the old session's effects only when the player switched to a new one. An id of
            // 0 means no previous session.
            if (audio_session_id != prev_audio_session_id) {
                if (prev_audio_session_id != 0) {
                    stopBoost(prev_audio_session_id);
                }
            }
            // A value of 0 leaves the new session unboosted instead of applying zero gain.
            if (value != 0) {

                startBoost(value, audio_session_id);
            }
        } else if (action.equals(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)) {
            if (prev_audio_session_id != 0) {
                stopBoost(audio_session_id);
            }
        }
    }

    public static void startBoost(int value, int audio_session_id) {
        // Example: value 50 gives 0.5, a loudness target gain of 4000 mB, bass strength 500, and
        // half of each equalizer band's upper level.
        float percentage = (float) value / 100;
        float loudness_factor = percentage * 8000;
        float topValue;
        // Each effect has its own try, so one that fails to attach does not prevent the others
        // from being applied. A session's effects are made once and kept until stopBoost(int).
        try {
            LoudnessEnhancer loudnessEnhancer = sessionLoudness.get(audio_session_id);
            if (loudnessEnhancer == null) {
                loudnessEnhancer = new LoudnessEnhancer(audio_session_id);
                sessionLoudness.put(audio_session_id, loudnessEnhancer);
            }
            if (!loudnessEnhancer.getEnabled()) {
                loudnessEnhancer.setEnabled(true);
            }
            if (loudness_factor != loudnessEnhancer.getTargetGain()) {
                loudnessEnhancer.setTargetGain((int) loudness_factor);
            }
        } catch (Exception ignore) {
        }
        try {
            // Integer.MAX_VALUE is the highest priority, to claim the effect over other apps on
            // this session.
            Equalizer equalizer = sessionEqualizers.get(audio_session_id);
            if (equalizer == null) {
                equalizer = new Equalizer(Integer.MAX_VALUE, audio_session_id);
                sessionEqualizers.put(audio_session_id, equalizer);
            }
            topValue = equalizer.getBandLevelRange()[1];
            topValue = topValue * percentage;

            short numberOfBands = equalizer.getNumberOfBands();
            for (short i = 0; i < numberOfBands; i++) {
                // Every band gets the same level, so this is a flat lift, not a curve.
                equalizer.setBandLevel(i, (short) topValue);
            }
            equalizer.setEnabled(true);
        } catch (Exception ignore) {
        }

        topValue = 1000 * percentage;
        try {
            BassBoost bassBoost = sessionBass.get(audio_session_id);
            if (bassBoost == null) {
                bassBoost = new BassBoost(Integer.MAX_VALUE, audio_session_id);
                sessionBass.put(audio_session_id, bassBoost);
            }
            // BassBoost strength runs 0–1000, hence the 1000 scale.
            bassBoost.setStrength((short) topValue);
            bassBoost.setEnabled(true);
        } catch (Exception ignore) {
        }
    }

    /**
     * Stops and releases the effects startBoost kept for the session, or new ones where it kept
     * none. Each effect has its own try, as in startBoost.
     */
    public static void stopBoost(int audio_session_id) {
        try {
            LoudnessEnhancer loudnessEnhancer = sessionLoudness.remove(audio_session_id);
            if (loudnessEnhancer == null) loudnessEnhancer = new LoudnessEnhancer(audio_session_id);
            loudnessEnhancer.setTargetGain(0);
            loudnessEnhancer.setEnabled(false);
            loudnessEnhancer.release();
        } catch (Exception ignore) {
        }
        try {
            Equalizer equalizer = sessionEqualizers.remove(audio_session_id);
            if (equalizer == null) equalizer = new Equalizer(Integer.MAX_VALUE, audio_session_id);
            equalizer.setEnabled(false);
            equalizer.release();
        } catch (Exception ignore) {
        }
        try {
            BassBoost bassboost = sessionBass.remove(audio_session_id);
            if (bassboost == null) bassboost = new BassBoost(Integer.MAX_VALUE, audio_session_id);
            bassboost.setStrength((short) 0);
            bassboost.setEnabled(false);
            bassboost.release();
        } catch (Exception ignore) {
        }
    }

    private static LoudnessEnhancer getLoudnessEnhancer() {
        LoudnessEnhancer loudnessEnhancer = null;
        try {
            // Session 0 attaches to the global output mix instead of a single player.
            loudnessEnhancer = new LoudnessEnhancer(0);
        } catch (Exception ignore) {
        }
        return loudnessEnhancer;
    }

    private static Equalizer getEqualizer() {
        Equalizer equalizer = null;
        try {
            equalizer = new Equalizer(Integer.MAX_VALUE, 0);
        } catch (Exception ignore) {
        }
        return equalizer;
    }

    private static BassBoost getBass() {
        BassBoost bassBoost = null;
        try {
            bassBoost = new BassBoost(Integer.MAX_VALUE, 0);
        } catch (Exception ignore) {
        }
        return bassBoost;
    }

    /**
     * Same 8000 mB scale as startBoost. The instance is created lazily and kept for stopBoost.
     */
    public static void boostLoudness(int value) {
        float p = (float) value / 100;
        float topValue = p * 8000;
        if (loudness == null)
            loudness = getLoudnessEnhancer();
        if (loudness != null) {
            try {
                loudness.setEnabled(true);
                loudness.setTargetGain((int) topValue);
                if (!loudness.getEnabled()) {
                    loudness.setEnabled(true);
                }
            } catch (Exception ignore) {
            }
        }
    }

    public static void boostBass(int value) {
        float p = (float) value / 100;
        float topValue = p * 1000;
        if (bass == null)
            bass = getBass();
        if (bass != null) {
            try {
                bass.setStrength((short) topValue);
                bass.setEnabled(true);
            } catch (Exception ignore) {
            }
        }
    }

    public static void boostEqualizer(int value) {
        if (equalizer == null)
            equalizer = getEqualizer();
        if (equalizer != null) {
            try {
                float p = (float) value / 100;
                float topValue = equalizer.getBandLevelRange()[1];
                topValue = topValue * p;

                short numberOfBands = equalizer.getNumberOfBands();
                for (short i = 0; i < numberOfBands; i++) {
                    equalizer.setBandLevel(i, (short) topValue);
                }
                equalizer.setEnabled(true);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Releases only the effects created by the no-session methods, and nulls them so the next
     * boost recreates them.
     */
    public static void stopBoost() {
        if (equalizer != null) {
            equalizer.setEnabled(false);
            equalizer.release();
            equalizer = null;
        }
        if (loudness != null) {
            loudness.setTargetGain(0);
            loudness.setEnabled(false);
            loudness.release();
            loudness = null;
        }
        if (bass != null) {
            bass.setStrength((short) 0);
            bass.setEnabled(false);
            bass.release();
            bass = null;
        }
    }
}
