package ui;

import android.view.View;

import com.dalladex.blendme.BlendShapesActivity;

/** Closes the result panel and starts a fresh tracing on the photo. */
public class CloseButtonListener implements View.OnClickListener {
    BlendShapesActivity activity;

    public CloseButtonListener(BlendShapesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overlayLayout.setVisibility(View.INVISIBLE);
        activity.resetDrawView();
    }
}
