/*
 * Ends the editor activity when the exit is confirmed.
 */
package canvas;

import android.view.View;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

/** The exit panel's Yes: leaves the editor. */
public class ExportClickListener implements View.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public ExportClickListener(BlendPhotoCanvas activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
