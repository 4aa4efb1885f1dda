// Stand-in for Google's User Messaging Platform (consent) SDK, which no registry here serves: only
// the members the app calls.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
