package h1;

import android.view.View;

import com.dalladex.blendme.Subscription;

/**
 * The month plan: chosen, marked and bought (see z2.choose).
 */
public final class A2_2 implements View.OnClickListener {

    private final Subscription activity;

    public A2_2(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        z2.choose(activity, 2);
    }
}
