package h1;

import android.view.View;

import com.dalladex.blendme.Subscription;

/**
 * Continue: buys the marked plan (the month plan until another is chosen).
 */
public final class r2_2 implements View.OnClickListener {

    private final Subscription activity;

    public r2_2(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        z2.choose(activity, activity.step);
    }
}
