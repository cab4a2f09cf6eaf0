package h1;

import com.dalladex.blendme.Subscription;

import util.Globals;

/**
 * Subscription's delayed tasks: 0 and 1 query the month and year plans, 6 (after a restart)
 * queries all three, the others show the Globals prices as they are then.
 */
public final class t2_2 implements Runnable {

    private final Subscription activity;
    private final int index;

    public t2_2(Subscription activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 0) {
            activity.queryMonthly();
        } else if (index == 1) {
            activity.queryYearly();
        } else if (index == 6) {
            activity.queryWeekly();
            activity.queryMonthly();
            activity.queryYearly();
        } else {
            activity.binding.weekPriceText.setText("Week " + Globals.weekPrice);
            activity.binding.monthPriceText.setText("Month " + Globals.monthPrice);
            activity.binding.yearPriceText.setText("Year " + Globals.yearPrice);
        }
    }
}
