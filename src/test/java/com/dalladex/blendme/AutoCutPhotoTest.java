/*
 * Checks AutoCutPhoto end to end. A test photo is written into the directory the screen reads, and
 * the done button is pressed. The saved result must keep the subject and the hole enclosed inside
 * it, while the background that touches the border becomes transparent.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AutoCutPhotoTest {

    /** White photo, a red square touching no border, and a white hole inside the square. */
    static String writePhoto(String name) throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // The background is near-white rather than pure white, so the cut has to count close
        // shades as background too.
        photo.eraseColor(Color.rgb(250, 250, 245));
        for (int x = 15; x < 45; x++) {
            for (int y = 15; y < 45; y++) {
                // The hole covers x and y from 27 to 32, a 6 by 6 patch in the middle of the 30 px
                // square.
                boolean hole = x >= 27 && x < 33 && y >= 27 && y < 33;
                photo.setPixel(x, y, hole ? Color.WHITE : Color.RED);
            }
        }
        File dir = RuntimeEnvironment.getApplication().getDir("BlendMe", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The directory is returned, not the file. The screen receives it as "image_Uri" and finds
        // the file inside it by name.
        return dir.getAbsolutePath();
    }

    @Test
    public void doneReturnsTheSubjectCutFromTheBorderRegionOnly() throws Exception {
        Intent intent = new Intent().putExtra("image_Uri", writePhoto("temp_img.png"));
        AutoCutPhoto activity = Robolectric.buildActivity(AutoCutPhoto.class, intent).setup().get();

        activity.findViewById(R.id.auto_cut_done).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result comes back as a directory under "image_Uri_cut", with the fixed file name
        // temp_img_autoCut.png inside it.
        File file = new File(shadow.getResultIntent().getStringExtra("image_Uri_cut"), "temp_img_autoCut.png");
        Bitmap cut;
        try (FileInputStream in = new FileInputStream(file)) {
            cut = BitmapFactory.decodeStream(in);
        }
        // The width stays 60, so the cut is not cropped down to the subject.
        assertEquals(60, cut.getWidth());
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        // (20, 50) lies below the square, in background that is reached from the border.
        assertEquals(0, Color.alpha(cut.getPixel(20, 50)));
        assertEquals(Color.RED, cut.getPixel(20, 20));
        // Near-white inside the subject is not connected to the border, so it stays.
        assertEquals(Color.WHITE, cut.getPixel(30, 30));
    }
}
