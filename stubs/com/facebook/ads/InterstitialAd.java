/* Stand-in for Facebook Audience Network (no ad server here): only the members the app calls; every load answers no fill. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
    }

    public void show() {
    }
}
