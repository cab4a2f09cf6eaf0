package com.google.android.gms.internal.measurement;

import com.dalladex.blendme.Subscription;
import com.google.android.gms.internal.ads.cG;

import g1.c_2;

/** Keeps the week plan's billing client connected, as cG does for the month plan. */
public final class D_2 extends cG {

    public D_2(Subscription activity, c_2 client, int attempts, boolean reconnect) {
        super(activity, client, attempts, reconnect, "week");
    }

    @Override
    protected cG next() {
        return new D_2(activity, client, attempts - 1, true);
    }
}
