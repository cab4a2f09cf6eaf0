package canvas;

import android.view.View;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

import state.AppState;

/**
 * 1: hides the brush panel once its slide has run. 0: applies a subscription found on restart
 * (no ads, no watermark, premium textures open).
 */
public class UiTask implements Runnable
{
    private final BlendPhotoCanvas activity;
    private final int task;

    public UiTask(BlendPhotoCanvas activity, int task)
    {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run()
    {
        if (task == 1)
        {
            activity.binding.colorPanel.setVisibility(View.GONE);
            return;
        }
        AppState.isPurchased = true;
        AppState.adsDisabled = true;
        activity.binding.adLayout.setVisibility(View.GONE);
        activity.binding.removeWatermarkLayout.setVisibility(View.GONE);
        activity.textureAdapter.notifyDataSetChanged();
    }
}
