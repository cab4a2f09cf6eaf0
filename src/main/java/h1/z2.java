package h1;

import android.view.View;

import com.dalladex.blendme.R;
import com.dalladex.blendme.Subscription;

import g1.c_2;

/**
 * The week plan: chosen, marked and bought.
 */
public final class z2 implements View.OnClickListener {

    private final Subscription activity;

    public z2(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        choose(activity, 1);
    }

    /**
     * Marks plan step (1 week, 2 month, 3 year): step, the checked flags and the selected
     * background on its layout alone; then starts its purchase on that plan's client.
     */
    static void choose(Subscription activity, int step) {
        activity.step = step;
        activity.weeklyChecked = step == 1;
        activity.monthlyChecked = step == 2;
        activity.yearlyChecked = step == 3;
        int[] layouts = {R.id.week_layout, R.id.month_layout, R.id.year_layout};
        for (int k = 0; k < layouts.length; k++) {
            activity.findViewById(layouts[k]).setBackgroundResource(k == step - 1 ? R.drawable.plan_selected : 0);
        }
        c_2 client = step == 1 ? activity.weeklyClient : step == 2 ? activity.monthlyClient : activity.yearlyClient;
        client.launchBillingFlow(activity, q2_2.PRODUCTS[step - 1]);
    }
}
