/*
 * Shows the splash layout while a ten-second countdown runs alongside the consent-gathering flow,
 * which, when ads may be requested, initializes the Mobile Ads SDK once and asks the application
 * to load an ad. The countdown hands over to the ad early when fewer than five seconds remain and
 * an ad is available, and otherwise does so when it expires. Once the ad flow completes, the main
 * screen opens if ads may be requested. If consent finishes after the countdown has run out, the
 * consent callback opens the main screen itself. secondsRemaining is the state shared between the
 * timer and that callback.
 */
package vintage.audio.tools.volumeboosterpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {

    private static final String LOG_TAG = "SplashActivity";

    // Time in milliseconds, for the splash screen counter
    private static final long COUNTER_TIME_MILLISECONDS = 10000;

    // Time in seconds remaining on the splash screen counter
    private long secondsRemaining;

    // Helper class to manage GDPR consent
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    // True once the Mobile Ads SDK initialization has been started
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        createTimer(COUNTER_TIME_MILLISECONDS);

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        googleMobileAdsConsentManager.gatherConsent(this, consentError -> {
            if(consentError != null) {
                Log.w(LOG_TAG, String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
            }

            if(googleMobileAdsConsentManager.canRequestAds()) {
                initializeMobileAdsSdk();
            }

            if(secondsRemaining <= 0) {
                startMainActivity();
            }
        });

        // Covers consent already granted on an earlier run, so the SDK can start before the
        // gathering callback fires; the AtomicBoolean in initializeMobileAdsSdk turns the
        // callback's later call into a no-op.
        if(googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }


    }

    private void createTimer(long milliseconds) {

        new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Rounds up to whole seconds: 9,400 ms left gives 9 + 1 = 10, and 3,999 ms gives
                // 4, the first value that passes the check below.
                secondsRemaining = ((millisUntilFinished / 1000) + 1);

                if(5 > secondsRemaining && isAdAvailable()) {
                    cancel();
                    showAd();
                }
            }

            @Override
            public void onFinish() {
                secondsRemaining = 0;
                showAd();
            }
        }.start();
    }

    private boolean isAdAvailable() {
        return ((MyApplication) getApplication()).isAdAvailable();
    }

    private void showAd() {
        ((MyApplication) getApplication()).showAdIfAvailable(
            this,
            new MyApplication.OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                    if(googleMobileAdsConsentManager.canRequestAds()) {
                        startMainActivity();
                    }
                }
            }
        );
    }

    private void initializeMobileAdsSdk() {
        if(isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

        // Request an ad
        ((MyApplication) getApplication()).loadAd(this);
    }

    public void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
