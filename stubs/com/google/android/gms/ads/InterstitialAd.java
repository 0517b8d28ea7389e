// Stand-in for the ad SDK's InterstitialAd (play-services-ads is served by no registry here).
// No ad service is reached: no ad ever loads, so isLoaded() stays false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Every request ends as one with no ad to fill it. */
    public void loadAd(AdRequest adRequest) {
        // The failure is reported at once, inside loadAd, whereas the SDK reports it later,
        // asynchronously.
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
