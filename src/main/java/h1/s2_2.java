package h1;

import android.view.View;

import com.dalladex.blendme.Subscription;

/**
 * Restore purchases: queries the three plans again, which saves their premium flags.
 */
public final class s2_2 implements View.OnClickListener {

    private final Subscription activity;

    public s2_2(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.queryWeekly();
        activity.queryMonthly();
        activity.queryYearly();
    }
}
