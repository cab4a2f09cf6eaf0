package ui;

import android.view.View;
import android.widget.Toast;

import com.dalladex.blendme.BlendShapesActivity;

import drawing.DrawView;

/**
 * Previews the traced outline cut from the photo in the result panel. As on the free crop screen,
 * no trace asks for one and a trace of 10 points or fewer is too short and is reset.
 */
public class PreviewButtonListener implements View.OnClickListener {
    BlendShapesActivity activity;

    public PreviewButtonListener(BlendShapesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int size = DrawView.points.size();
        if (size == 0) {
            Toast.makeText(activity, "Please crop it", Toast.LENGTH_SHORT).show();
        } else if (size <= 10) {
            Toast.makeText(activity, "Please crop it properly", Toast.LENGTH_SHORT).show();
            activity.resetDrawView();
        } else {
            activity.cropToMaskBounds();
            activity.overlayLayout.setVisibility(View.VISIBLE);
        }
    }
}
