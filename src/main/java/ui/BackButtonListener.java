/*
 * Forwards each click to BlendShapesActivity.goBack with the tapped view; the activity is fixed at
 * construction.
 */
package ui;

import android.view.View;

import com.dalladex.blendme.BlendShapesActivity;

/** Back leaves the blend shapes screen. */
public class BackButtonListener implements View.OnClickListener {
    BlendShapesActivity activity;

    public BackButtonListener(BlendShapesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack(v);
    }
}
