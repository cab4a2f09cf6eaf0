package consentupdate;

import android.view.View;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

/** With ads consent given: 1 shows the banner's place, 2 the watermark. */
public class ConsentUpdater
{
    public ConsentUpdater(BlendPhotoCanvas activity, int part)
    {
        (part == 1 ? activity.binding.adLayout : activity.binding.removeWatermarkLayout).setVisibility(View.VISIBLE);
    }
}
