/* Stand-in for the Google Mobile Ads SDK (no ad server here): only the members the app calls; every load answers no fill. */
package com.google.android.gms.ads;

import java.util.function.Consumer;

/** How every load of the stand-in ends: the failure callback, with no fill, on the main thread. */
public final class LoadAdStandIn {
    private LoadAdStandIn() {
    }

    public static void answerNoFill(Consumer<LoadAdError> onAdFailedToLoad) {
        MobileAds.later(() -> onAdFailedToLoad.accept(MobileAds.noFill()));
    }
}
