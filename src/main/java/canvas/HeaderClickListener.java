/*
 * Passes a click on the header arrow to the canvas activity's back handling, so the arrow and the
 * back key share one path.
 */
package canvas;

import android.view.View;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

/** The header's back arrow: does what back does. */
public class HeaderClickListener implements View.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public HeaderClickListener(BlendPhotoCanvas activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Any change to the activity's back handling also changes what this arrow does.
        activity.onBackPressed();
    }
}
