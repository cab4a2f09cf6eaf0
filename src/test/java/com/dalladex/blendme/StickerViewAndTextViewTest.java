package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StickerViewAndTextViewTest {

    /** Starts the editor as EchoEffects does: cat 2 and the directory holding temp_img.png. */
    static StickerViewAndTextView start(int color) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = app.getDir("BlendMe", Context.MODE_PRIVATE);
        Bitmap image = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, StickerViewAndTextView.class)
                .putExtra("imageToShare-uri", dir.getAbsolutePath()).putExtra("cat", 2);
        StickerViewAndTextView activity = Robolectric.buildActivity(StickerViewAndTextView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsWithTheImageAndBackOpensAndClosesTheExitPanel() throws Exception {
        StickerViewAndTextView activity = start(Color.rgb(200, 40, 40));
        assertNotNull(activity.sourceBitmap);
        assertEquals(View.INVISIBLE, activity.exitLayout.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.exitLayout.getVisibility());
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.exitLayout.getVisibility());
    }
}
