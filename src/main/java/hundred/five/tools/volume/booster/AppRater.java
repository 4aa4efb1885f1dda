package hundred.five.tools.volume.booster;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import vintage.audio.tools.volumeboosterpro.R;

public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 2;
    private final static int LAUNCHES_UNTIL_PROMPT = 2;
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Per-instance guard: once this object has shown the dialog, its later doRate calls do
     * nothing, not even count launches.
     */
    private Boolean showDialog = true;

    public AppRater(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    public void doRate() {
        if (showDialog) {
            if (prefs.getBoolean("dontshowagain", false)) {
                return;
            }

            SharedPreferences.Editor editor = prefs.edit();

            // Increment launch counter
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);
            editor.apply();

            // Get date of first launch
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

            // Wait at least n days before opening
            if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                // The stored time stays 0 until the first prompt, so the first dialog depends only
                // on the count: launch 1 gives count 1 and skips, launch 2 gives count 2 and
                // shows; after that a new prompt needs 2 × 86,400,000 ms since the last one.
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    showRateDialog();
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());
                    editor.commit();
                    showDialog = false;
                }
            }
        }

    }

    private void showRateDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog);

        Button i_love_it = dialog.findViewById(R.id.i_love_it);
        i_love_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("dontshowagain", true);
                editor.apply();
                dialog.dismiss();
            }
        });

        Button maybe_later = dialog.findViewById(R.id.maybe_later);
        maybe_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button other_app = dialog.findViewById(R.id.another_cool_app_btn);
        other_app.setVisibility(View.GONE);


        dialog.show();
    }
}
