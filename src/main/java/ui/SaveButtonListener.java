package ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.dalladex.blendme.BlendShapesActivity;

/**
 * Saves the result shown in the result panel and hands it back to the screen that started this
 * one: RESULT_OK with "image_Uri", the directory holding it. It is written under the name the
 * photo came in (temp_img1.png for "imagesel", else temp_img.png).
 */
public class SaveButtonListener implements View.OnClickListener {
    BlendShapesActivity activity;

    public SaveButtonListener(BlendShapesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap result = ((BitmapDrawable) activity.resultImage.getDrawable()).getBitmap();
        String path;
        if ("imagesel".equals(activity.comingFrom)) {
            path = BlendShapesActivity.saveTempImage1(activity, result);
        } else {
            path = activity.saveTempImage(result);
        }
        Intent intent = new Intent();
        intent.putExtra("image_Uri", path);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
