/*
 * One listener class serves four sliders, each routed by the index given at construction, and
 * forwards progress straight to the canvas setters. Each of those setters except brush size
 * recomposes the picture at once. Changes are ignored until the activity's canvas exists.
 */
package canvas;

import android.widget.SeekBar;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

/** The editor's sliders: 0 brush size, 1 opacity, 2 brightness, 3 contrast. */
public class SliderChangeListener implements SeekBar.OnSeekBarChangeListener
{
    private final BlendPhotoCanvas activity;
    private final int slider;

    public SliderChangeListener(BlendPhotoCanvas activity, int slider)
    {
        this.activity = activity;
        this.slider = slider;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress can change before the canvas view is built, for example when initial slider
        // values are set; those changes are dropped.
        if (activity.canvasView == null)
            return;
        switch (slider)
        {
            case 0: activity.canvasView.setBrushSize(progress); break;
            // Opacity is also kept in activity.alpha, so the activity holds the last value as well
            // as the canvas.
            case 1: activity.alpha = progress; activity.canvasView.setOpacity(progress); break;
            case 2: activity.canvasView.setBrightness(progress); break;
            // The default branch handles index 3 and any other index, which all go to contrast.
            default: activity.canvasView.setContrast(progress); break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
