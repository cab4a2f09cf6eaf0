package com.google.android.gms.internal.ads;

import com.dalladex.blendme.Subscription;

import g1.c_2;

/**
 * Keeps the month plan's billing client connected: a lost connection is started again while
 * attempts are left and the screen is open. reconnect tells a first connection from a new one.
 * sD and D_2 do the same for the year and week plans.
 */
public class cG implements c_2.StateListener {

    protected final Subscription activity;
    protected final c_2 client;
    protected final int attempts;
    private final boolean reconnect;
    private final String plan;

    public cG(Subscription activity, c_2 client, int attempts, boolean reconnect) {
        this(activity, client, attempts, reconnect, "month");
    }

    protected cG(Subscription activity, c_2 client, int attempts, boolean reconnect, String plan) {
        this.activity = activity;
        this.client = client;
        this.attempts = attempts;
        this.reconnect = reconnect;
        this.plan = plan;
    }

    /** The listener of the next connection attempt. */
    protected cG next() {
        return new cG(activity, client, attempts - 1, true);
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        System.out.println("###### " + plan + " billing set up " + responseCode + (reconnect ? " (reconnected)" : ""));
    }

    @Override
    public void onBillingServiceDisconnected() {
        if (attempts > 0 && !activity.isFinishing()) {
            client.f(next());
        }
    }
}
