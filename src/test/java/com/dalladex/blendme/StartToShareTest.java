/*
 * Drives the whole user path under Robolectric: launcher to splash, home screen, a gallery photo
 * traced in CropView, blended in SingleBlendActivity, saved from StickerViewAndTextView through a
 * MediaStore row on the shadow content resolver, and finally opened in ShareActivity. The helper
 * next pops the intent the previous screen started, checks its target class, then builds, sets up
 * and idles that activity. The photo is one solid colour, so the saved PNG's centre pixel can show
 * that the picture survived every step.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartToShareTest {

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Idling after setup lets work the new screen posted during its start-up finish before the
        // caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void fromTheLauncherAPhotoIsCutBlendedSavedAndShared() throws Exception {
        // Opaque colour with green channel 0xC0 and red 0x20; the final assertion accepts green
        // within 8 of 0xC0 and red below 0x30 rather than an exact match.
        int green = 0xFF20C040;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalladex.blendme");
        SplashScreenAd splash = Robolectric.buildActivity(SplashScreenAd.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity home = next(splash, MainActivity.class);

        Intent crop = MainActivityTest.pick(home, R.id.blend, MainActivityTest.galleryPhoto(home, 1, 280, 210, green));
        // Consumes the same started intent from the home screen's queue; the crop screen is built
        // from the value pick returned.
        shadowOf(home).getNextStartedActivity();
        CropView cropView = Robolectric.buildActivity(CropView.class, crop).setup().get();
        CropViewTest.trace(cropView, CropViewTest.box());
        CropViewTest.done(cropView);

        SingleBlendActivity blend = next(cropView, SingleBlendActivity.class);
        blend.findViewById(R.id.done).performClick();
        // 600 ms of looper time lets the delayed work after done run before next looks for the
        // editor's intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        StickerViewAndTextView editor = next(blend, StickerViewAndTextView.class);
        File saved = new File(editor.getCacheDir().getParentFile(), "saved.png");
        Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // The shadow resolver hands this file stream to any caller opening an output stream on row
        // 1 of the external images table, so the save lands in saved.png.
        shadowOf(editor.getContentResolver()).registerOutputStream(uri, new FileOutputStream(saved));
        editor.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        int middle = png.getPixel(png.getWidth() / 2, png.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Math.abs(Color.green(middle) - 0xC0) < 8 && Color.red(middle) < 0x30);
        // A fresh read stream for the same Uri lets ShareActivity load the saved image when it
        // opens it.
        shadowOf(editor.getContentResolver()).registerInputStream(uri, new FileInputStream(saved));
        ShareActivity share = next(editor, ShareActivity.class);
        assertEquals(png.getWidth(), ((BitmapDrawable) share.sharedImage.getDrawable()).getBitmap().getWidth());
    }
}
