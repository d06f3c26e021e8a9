// Stand-in for the StartApp ad SDK's interstitial (an ad service is not rebuilt here): it has no ad to
// show, so showAd reports adNotDisplayed and the app goes on to its next screen; the rest does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(null);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
