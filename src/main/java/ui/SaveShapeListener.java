package ui;

import android.view.View;

import com.dalladex.blendme.BlendShapesActivity;

/** Applies the chosen shape to the photo and shows the result in the result panel. */
public class SaveShapeListener implements View.OnClickListener {
    BlendShapesActivity activity;

    public SaveShapeListener(BlendShapesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultImage.setImageBitmap(activity.applyShapeMask(activity.currentBitmap));
        activity.overlayLayout.setVisibility(View.VISIBLE);
    }
}
