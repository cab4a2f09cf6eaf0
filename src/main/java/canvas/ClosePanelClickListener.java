package canvas;

import android.view.View;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

/** The brush panel's close button: closes the panel as back does while it is open. */
public class ClosePanelClickListener implements View.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public ClosePanelClickListener(BlendPhotoCanvas activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
