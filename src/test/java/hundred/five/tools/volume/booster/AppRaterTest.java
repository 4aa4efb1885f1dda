/*
 * Walks AppRater through its prompt cycle on a real MainActivity. The first doRate shows nothing,
 * and the second shows the rating dialog with the other-app button hidden. maybe_later closes that
 * dialog, while i_love_it closes it and opens the store listing, after which no prompt appears
 * again.
 */
package hundred.five.tools.volume.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vintage.audio.tools.volumeboosterpro.MainActivity;
import vintage.audio.tools.volumeboosterpro.R;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void promptsFromSecondCallUntilLoved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = main.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // The headphone hint from setup is the latest dialog, so later comparisons against it tell
        // whether doRate showed a new one.
        Dialog hint = ShadowDialog.getLatestDialog();
        AppRater rater = new AppRater(main);
        rater.doRate();
        assertEquals(hint, ShadowDialog.getLatestDialog());

        rater.doRate();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(View.GONE, rate.findViewById(R.id.another_cool_app_btn).getVisibility());
        rate.findViewById(R.id.maybe_later).performClick();
        assertFalse(rate.isShowing());

        // Zeroing the stored first-launch date before making a new AppRater brings the prompt back
        // after maybe_later.
        prefs.edit().putLong("date_firstlaunch", 0).commit();
        new AppRater(main).doRate();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.i_love_it).performClick();
        assertFalse(rate.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=vintage.audio.tools.volumeboosterpro", store.getDataString());

        // Even with the date zeroed again, i_love_it ends the prompts: the latest dialog is still
        // the one already closed.
        prefs.edit().putLong("date_firstlaunch", 0).commit();
        new AppRater(main).doRate();
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }
}
