/*
 * Passes each tap on to the canvas view's undo, which decides what gets taken back.
 */
package canvas;

import android.view.View;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

/** Takes back the last brush stroke. */
public class UndoClickListener implements View.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public UndoClickListener(BlendPhotoCanvas activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.canvasView.undo();
    }
}
