package com.google.android.gms.internal.measurement;

import com.dalladex.blendme.Subscription;

import g1.c_2;

/**
 * Keeps the week plan's billing client connected: a lost connection is started again while
 * attempts are left and the screen is open. reconnect tells a first connection from a new one.
 */
public final class D_2 implements c_2.StateListener {

    private final Subscription activity;
    private final c_2 client;
    private final int attempts;
    private final boolean reconnect;

    public D_2(Subscription activity, c_2 client, int attempts, boolean reconnect) {
        this.activity = activity;
        this.client = client;
        this.attempts = attempts;
        this.reconnect = reconnect;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        System.out.println("###### week billing set up " + responseCode + (reconnect ? " (reconnected)" : ""));
    }

    @Override
    public void onBillingServiceDisconnected() {
        if (attempts > 0 && !activity.isFinishing()) {
            client.f(new D_2(activity, client, attempts - 1, true));
        }
    }
}
