/*
 * Writes an 8 x 6 red PNG to the cache folder and opens ShareActivity with its file Uri as the
 * imageToShare-uri extra. It checks that the image view shows that bitmap. Pressing share must
 * start a chooser whose wrapped ACTION_SEND intent carries the same Uri as EXTRA_STREAM.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void showsTheSavedImageAndSharesItThroughActionSend() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "BlendMe_7.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The Uri travels as a string, so the activity must parse it back into a Uri equal to this
        // one for the EXTRA_STREAM check to pass.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("imageToShare-uri", uri.toString());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        // The drawable must be a BitmapDrawable, otherwise the cast throws and the test fails.
        Bitmap shown = ((BitmapDrawable) activity.sharedImage.getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(3, 3));

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
