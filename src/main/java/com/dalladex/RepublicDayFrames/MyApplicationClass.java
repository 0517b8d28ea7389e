/*
 * One static field shared by every class in the process; it is null until some code assigns it.
 */
package com.dalladex.RepublicDayFrames;

import com.google.android.gms.ads.InterstitialAd;

/** Holds the interstitial ad that the screens share, so that one loaded ad can be shown by any of them. */
public class MyApplicationClass {
    public static InterstitialAd interstitialAd_admob;
}
