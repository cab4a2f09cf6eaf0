package events;

import android.view.View;
import android.widget.AdapterView;

import com.dalladex.blendme.BlendShapesActivity;

/**
 * A tap on the shapes grid picks shape_(position + firstShape) and previews the photo cut to it.
 */
public class ShapeItemClickListener implements AdapterView.OnItemClickListener {
    BlendShapesActivity activity;
    int firstShape;

    public ShapeItemClickListener(BlendShapesActivity activity, int firstShape) {
        this.activity = activity;
        this.firstShape = firstShape;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.shapeIndex = position + firstShape;
        activity.previewImage.setImageBitmap(activity.applyShapeMask(activity.currentBitmap));
    }
}
