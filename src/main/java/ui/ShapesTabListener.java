/*
 * Switches the screen to picking a shape. It restyles the tab row with the shapes tab selected,
 * shows the shapes grid with a fade-in if it was hidden, and hides the drawing container.
 */
package ui;

import android.view.View;

import com.dalladex.blendme.BlendShapesActivity;
import com.dalladex.blendme.R;

/** The shapes tab: shows the shapes grid over the photo, with the tracing put aside. */
public class ShapesTabListener implements View.OnClickListener {
    BlendShapesActivity activity;

    public ShapesTabListener(BlendShapesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.highlightTabs();
        activity.secondTabButton.setBackgroundResource(R.drawable.selected_button);
        activity.secondTabLabel.setTextColor(activity.getResources().getColor(R.color.text_select));
        // The fade-in starts only when the grid was hidden, and after the grid is made visible, so
        // repeat taps do not replay it.
        if (activity.gridLayout.getVisibility() != View.VISIBLE) {
            activity.gridLayout.setVisibility(View.VISIBLE);
            activity.gridLayout.startAnimation(activity.animationIn);
        }
        activity.drawContainer.setVisibility(View.INVISIBLE);
    }
}
