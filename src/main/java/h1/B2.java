package h1;

import android.view.View;

import com.dalladex.blendme.Subscription;

/**
 * The year plan: chosen, marked and bought (see z2.choose).
 */
public final class B2 implements View.OnClickListener {

    private final Subscription activity;

    public B2(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        z2.choose(activity, 3);
    }
}
