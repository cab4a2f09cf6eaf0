package canvas;

import android.view.View;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

/** Takes back every brush stroke: the whole texture shows again. */
public class ResetClickListener implements View.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public ResetClickListener(BlendPhotoCanvas activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.canvasView.reset();
    }
}
