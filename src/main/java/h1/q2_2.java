package h1;

import com.dalladex.blendme.Subscription;

import java.util.List;

import g1.c_2;

/**
 * Purchases of one plan, index % 3 picking it (0 week, 1 month, 2 year): 0-2 answer the purchases
 * queries, 3-5 the purchase flows. An OK answer saves the plan's premium flag: whether its product
 * is among the purchases.
 */
public final class q2_2 implements c_2.PurchasesResponseListener, c_2.PurchasesUpdatedListener {

    /** The plans' product ids, week, month, year. */
    public static final String[] PRODUCTS = {"weekly", "monthly", "yearly"};

    private final Subscription activity;
    private final int index;

    public q2_2(Subscription activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onQueryPurchasesResponse(int responseCode, List<String> purchases) {
        save(responseCode, purchases);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<String> purchases) {
        save(responseCode, purchases);
    }

    private void save(int responseCode, List<String> purchases) {
        if (responseCode != c_2.OK) {
            return;
        }
        boolean premium = purchases != null && purchases.contains(PRODUCTS[index % 3]);
        if (index % 3 == 0) {
            activity.saveWeeklyPremium(premium);
        } else if (index % 3 == 1) {
            activity.saveMonthlyPremium(premium);
        } else {
            activity.saveYearlyPremium(premium);
        }
    }
}
