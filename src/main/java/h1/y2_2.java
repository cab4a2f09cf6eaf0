package h1;

import android.view.View;

import com.dalladex.blendme.Subscription;

/**
 * The close button: leaves the screen as back does.
 */
public final class y2_2 implements View.OnClickListener {

    private final Subscription activity;

    public y2_2(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
