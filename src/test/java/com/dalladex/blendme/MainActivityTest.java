/*
 * Drives MainActivity's home buttons through a faked gallery pick and checks which screen each one
 * starts. galleryPhoto registers PNG bytes under a content Uri with the shadow content resolver.
 * pick clicks a button, checks the pick intent, returns the photo as the activity result and hands
 * back whatever screen was started next. The tests then decode temp_img.png from the app's BlendMe
 * folder to confirm that the picked photo was written there. A pick that cannot be decoded must
 * start nothing and show a toast.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Registers a gallery photo of w x h under a content Uri, as a picker would hand it back. */
    static Uri galleryPhoto(Activity activity, int id, int w, int h, int color) {
        // ARGB_8888 keeps the colour exact and PNG is lossless, so pixels read back from the
        // written file equal color.
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Presses a home button, answers the gallery pick with the photo and returns the screen started. */
    static Intent pick(MainActivity home, int buttonId, Uri photo) {
        home.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        assertEquals("image/*", gallery.intent.getType());
        // Clearing the queue means that the following getNextStartedActivity returns only what the
        // result handler starts, or null if it starts nothing.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachButtonWritesThePickedPhotoAndOpensItsScreen() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.blend, R.id.double_exposure, R.id.echo, R.id.shapes};
        // These are the expected isBlendMe extras, in button order; -1 marks the button that opens
        // ShapesActivity and carries no such extra.
        int[] modes = {5, 0, 2, -1};
        for (int i = 0; i < buttons.length; i++) {
            // Each photo gets its own id and a width of 40 + i, so the width check proves that the
            // file holds this pick and not the previous one: the fourth button writes a 43 px wide
            // image.
            Intent next = pick(home, buttons[i], galleryPhoto(home, i, 40 + i, 30, 0xFF00FF00));
            String dir = next.getStringExtra("image_Uri");
            assertEquals(home.getDir("BlendMe", 0).getAbsolutePath(), dir);
            Bitmap written = BitmapFactory.decodeStream(new FileInputStream(new File(dir, "temp_img.png")));
            assertEquals(40 + i, written.getWidth());
            assertEquals(0xFF00FF00, written.getPixel(5, 5));
            if (modes[i] < 0) {
                assertEquals(ShapesActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(false, next.hasExtra("isBlendMe"));
            } else {
                assertEquals(CropView.class.getName(), next.getComponent().getClassName());
                // The default of 99 is not one of the expected values, so a missing extra fails
                // the check instead of passing it.
                assertEquals(modes[i], next.getIntExtra("isBlendMe", 99));
            }
        }
    }

    @Test
    public void anUnreadablePickOpensNothing() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri notAnImage = Uri.parse("content://media/external/images/media/9");
        // These three bytes are not a decodable image, so the pick must fail when it is decoded.
        shadowOf(home.getContentResolver()).registerInputStream(notAnImage, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        assertNull(pick(home, R.id.blend, notAnImage));
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());
    }
}
