/*
 * Switches the screen back to tracing on the photo. It restyles the tab row with the photo tab
 * selected, fades out and hides the shapes grid if it is showing, puts currentBitmap back into the
 * preview and shows the drawing container again.
 */
package ui;

import android.view.View;

import com.dalladex.blendme.BlendShapesActivity;
import com.dalladex.blendme.R;

/** The photo tab: hides the shapes grid and shows the photo for tracing again. */
public class PhotoTabListener implements View.OnClickListener {
    BlendShapesActivity activity;

    public PhotoTabListener(BlendShapesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // highlightTabs runs first and the photo tab's styling is applied on top of it; the tests
        // expect the shapes tab label back at the tab_label colour after this tap.
        activity.highlightTabs();
        activity.firstTabButton.setBackgroundResource(R.drawable.selected_button);
        activity.firstTabLabel.setTextColor(activity.getResources().getColor(R.color.text_select));
        // The fade-out runs only while the grid is visible, so a second tap on this tab does not
        // replay it.
        if (activity.gridLayout.getVisibility() == View.VISIBLE) {
            activity.gridLayout.startAnimation(activity.animationOut);
            activity.gridLayout.setVisibility(View.INVISIBLE);
        }
        activity.previewImage.setImageBitmap(activity.currentBitmap);
        activity.drawContainer.setVisibility(View.VISIBLE);
    }
}
