/*
 * Hides the exit confirmation layout and leaves the editor as it is.
 */
package canvas;

import android.view.View;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

/** The exit panel's No: stays in the editor. */
public class ButtonClickListener implements View.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public ButtonClickListener(BlendPhotoCanvas activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.binding.exitLayout.setVisibility(View.GONE);
    }
}
