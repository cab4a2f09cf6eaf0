/* Stand-in for Facebook Audience Network (no ad server here): only the members the app calls; every load answers no fill. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What the stand-in's ads share: a load answers the listener set by then with no fill, later on the main thread. */
abstract class NoFillAd<L extends AdListener> implements Ad {
    L listener;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }
}
