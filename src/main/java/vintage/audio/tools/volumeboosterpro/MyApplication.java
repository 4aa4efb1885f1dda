/*
 * Keeps at most one app open ad in memory and shows it on request, while onCreate registers the
 * boost receiver once for the whole process. loadAd fills appOpenAd through the SDK load callback,
 * showAdIfAvailable puts that ad on screen, and onAdClosed empties it again whether the ad was
 * dismissed or failed to show. The three fields are the state these calls share; after a show,
 * another ad is fetched only by a further loadAd call.
 */
package vintage.audio.tools.volumeboosterpro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import hundred.five.tools.volume.booster.BoostReceiver;

public class MyApplication extends Application {

    // Google's test ad unit for app open ads
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";

    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once here, since each init call adds another receiver.
        BoostReceiver.init(this);
    }

    /**
     * Returns at once while a request is in flight or an ad is already held, so repeated calls
     * make at most one request; a failed load only clears the flag and is not retried.
     */
    public void loadAd(Context context) {
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;
            }
        });
    }

    /**
     * True when an ad is loaded and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Shows the loaded ad and calls the listener once it is closed; without an ad, the listener is
     * called at once.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        // A call made while an ad is on screen returns without calling its listener, so only the
        // first caller hears that the ad finished.
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            listener.onShowAdComplete();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onAdClosed(listener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onAdClosed(listener);
            }
        });
        // Set before show, so a second call during the show is turned away by the guard above.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    /**
     * Reached on dismiss and on failure alike; clearing appOpenAd makes isAdAvailable false and
     * lets the next loadAd fetch a new ad.
     */
    private void onAdClosed(OnShowAdCompleteListener listener) {
        appOpenAd = null;
        isShowingAd = false;
        listener.onShowAdComplete();
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
