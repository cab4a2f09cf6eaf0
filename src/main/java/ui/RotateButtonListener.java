package ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.dalladex.blendme.BlendShapesActivity;

/** Turns the photo a quarter turn clockwise and shows it again (the tracing starts afresh). */
public class RotateButtonListener implements View.OnClickListener {
    BlendShapesActivity activity;

    public RotateButtonListener(BlendShapesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap source = activity.sourceBitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        activity.sourceBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        activity.showImage(activity.sourceBitmap);
    }
}
