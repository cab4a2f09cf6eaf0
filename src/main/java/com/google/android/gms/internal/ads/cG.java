package com.google.android.gms.internal.ads;

import com.dalladex.blendme.Subscription;

import g1.c_2;

/**
 * Keeps the month plan's billing client connected: a lost connection is started again while
 * attempts are left and the screen is open. reconnect tells a first connection from a new one.
 */
public final class cG implements c_2.StateListener {

    private final Subscription activity;
    private final c_2 client;
    private final int attempts;
    private final boolean reconnect;

    public cG(Subscription activity, c_2 client, int attempts, boolean reconnect) {
        this.activity = activity;
        this.client = client;
        this.attempts = attempts;
        this.reconnect = reconnect;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        System.out.println("###### month billing set up " + responseCode + (reconnect ? " (reconnected)" : ""));
    }

    @Override
    public void onBillingServiceDisconnected() {
        if (attempts > 0 && !activity.isFinishing()) {
            client.f(new cG(activity, client, attempts - 1, true));
        }
    }
}
