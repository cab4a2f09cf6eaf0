/*
 * Switches the editor's bottom area from textures to the brush panel. It tints the colour button
 * and its label as selected, hides the texture list, shows the brush options, and starts the
 * panel's slide-in animation. It then enables touches on the canvas in erase mode.
 */
package canvas;

import android.view.View;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;
import com.dalladex.blendme.R;

import util.AnimationHandlers;

/** Opens the brush panel in place of the textures; the canvas takes strokes, erasing first. */
public class ColorClickListener implements View.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public ColorClickListener(BlendPhotoCanvas activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // A second tap while the panel is open would restart the animation and reset the mode, so
        // it is ignored.
        if (activity.binding.colorPanel.getVisibility() == View.VISIBLE)
            return;
        int selected = activity.getResources().getColor(R.color.text_select);
        activity.binding.colorButton.setColorFilter(selected);
        activity.binding.colorText.setTextColor(selected);
        activity.binding.texturesRecycler.setVisibility(View.GONE);
        activity.binding.textureLayout.setVisibility(View.GONE);
        activity.binding.colorOptionsLayout.setVisibility(View.VISIBLE);
        activity.binding.colorPanel.setVisibility(View.VISIBLE);
        // The returned handler is stored on the activity so other code there can reach the running
        // animation.
        activity.handler = AnimationHandlers.start(activity.binding.colorPanel, activity.slideOpen);
        activity.canvasView.setActive(true);
        // Mode 1 is erase; the toggle's label is set to match.
        activity.canvasView.setMode(1);
        activity.binding.toggleButton.setText("Erase");
    }
}
