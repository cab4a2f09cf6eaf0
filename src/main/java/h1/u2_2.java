package h1;

import com.dalladex.blendme.Subscription;

import g1.c_2;

/**
 * Once the week plan's client is set up, queries its subscriptions; the answer saves the week plan's
 * premium flag.
 */
public final class u2_2 implements c_2.StateListener {

    private final Subscription activity;
    private final c_2 client;

    public u2_2(Subscription activity) {
        this.activity = activity;
        this.client = activity.weeklyClient;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        if (responseCode == c_2.OK) {
            A2.c_2 params = new A2.c_2(2);
            params.b = "subs";
            client.e(params.b(), new q2_2(activity, 0));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
