package drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalladex.blendme.CropClasses.FreeCropView;

/**
 * The blend shapes screen's tracing view: FreeCropView under the name BlendShapesActivity uses.
 * It draws the photo, collects the traced outline in the static points list and shows the
 * magnifier (editImage inside maskContainer) while tracing.
 */
public class DrawView extends FreeCropView {

    public DrawView(Context context, Bitmap bitmap, ImageView editImage, RelativeLayout maskContainer) {
        super(context, bitmap, editImage, maskContainer);
    }
}
