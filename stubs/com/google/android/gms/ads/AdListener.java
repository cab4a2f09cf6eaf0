/* Stand-in for the Google Mobile Ads SDK (no ad server here): only the members the app calls; every load answers no fill. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** The older SDK's form, which the older InterstitialAd calls. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
