package canvas;

import android.view.View;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

/** The watermark text: offers an ad that removes the watermark. */
public class TitleClickListener implements View.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public TitleClickListener(BlendPhotoCanvas activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showWatchAdDialog();
    }
}
