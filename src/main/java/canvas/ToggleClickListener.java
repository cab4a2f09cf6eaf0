/*
 * Flips the canvas mode between 1 and 2 on each tap, and labels the toggle button with the name of
 * the new mode.
 */
package canvas;

import android.view.View;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

/** Switches the brush between erasing and restoring the texture. */
public class ToggleClickListener implements View.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public ToggleClickListener(BlendPhotoCanvas activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Any mode other than 1 counts as restoring, so it switches to 1.
        boolean erase = activity.canvasView.getMode() != 1;
        activity.canvasView.setMode(erase ? 1 : 2);
        activity.binding.toggleButton.setText(erase ? "Erase" : "Restore");
    }
}
