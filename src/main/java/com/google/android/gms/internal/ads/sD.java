package com.google.android.gms.internal.ads;

import com.dalladex.blendme.Subscription;

import g1.c_2;

/** Keeps the year plan's billing client connected, as cG does for the month plan. */
public final class sD extends cG {

    public sD(Subscription activity, c_2 client, int attempts, boolean reconnect) {
        super(activity, client, attempts, reconnect, "year");
    }

    @Override
    protected cG next() {
        return new sD(activity, client, attempts - 1, true);
    }
}
