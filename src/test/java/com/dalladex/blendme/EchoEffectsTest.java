/*
 * Runs the EchoEffects screen under Robolectric, started as CropView starts it, with the directory
 * of EraserTest's photo. Helpers find views, read the bitmap an ImageView shows, render the
 * rootRelative layout to a bitmap, and run the main looper on for delayed work. The tests cover
 * the mirror styles, preset and gallery backgrounds with flip and drag, an unreadable pick, the
 * round trip through Eraser, the watermark with no ad, saving, and leaving.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EchoEffectsTest {

    /**
     * Set by start(), which every test calls first.
     */
    EchoEffects echo;

    /** EchoEffects as CropView starts it, with EraserTest's photo (red left half, blue right half). */
    void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EchoEffects.class)
                .putExtra("image_Uri", EraserTest.writePhoto());
        echo = Robolectric.buildActivity(EchoEffects.class, intent).setup().get();
    }

    View view(int id) {
        return echo.findViewById(id);
    }

    static Bitmap shown(View imageView) {
        // Holds only when the ImageView shows a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    Bitmap composition() {
        View root = view(R.id.rootRelative);
        // Sized to rootRelative's laid-out size, which exists once setup() has run the layout
        // pass.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view and all its children, so the bitmap holds the whole composition as
        // displayed.
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    void later(long ms) {
        // Runs main-looper tasks that fall due within ms, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void mirrorButtonsShowOneEchoStyleWithItsCopiesLaidOut() throws Exception {
        start();
        // The copy is looked for half of 0.66 of the screen width to the left of rootRelative's
        // centre, and that point is sampled as background before any style is chosen.
        int leftCopyX = view(R.id.rootRelative).getWidth() / 2
                - (int) (0.66f * echo.getResources().getDisplayMetrics().widthPixels / 2);
        int y = view(R.id.rootRelative).getHeight() / 2;
        int background = composition().getPixel(leftCopyX, y);

        view(R.id.mirror).performClick();
        // The mirror button shows the static echo_effects_scroll panel of styles.
        assertEquals(View.VISIBLE, EchoEffects.echo_effects_scroll.getVisibility());
        view(R.id.mirror5).performClick();

        assertEquals(View.VISIBLE, view(R.id.echo5).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.echo1).getVisibility());
        // Style 5 puts a copy of the photo (its left, red side) left of the centre.
        assertNotEquals(background, composition().getPixel(leftCopyX, y));
        // Five pixels further left the copy shows pure red from the photo's left half.
        assertEquals(Color.RED, composition().getPixel(leftCopyX - 5, y));
        // The chosen style button gets the selected_button drawable as its background.
        assertEquals(R.drawable.selected_button, shadowOf(view(R.id.mirror5).getBackground()).getCreatedFromResId());
    }

    @Test
    public void presetAndGalleryBackgroundsFlipAndDrag() throws Exception {
        start();
        view(R.id.bg).performClick();
        view(R.id.bg4).performClick();
        // Preset bg4 fills the background with 0xFFB71C1C, and bg2 is left with no background.
        assertEquals(0xFFB71C1C, shown(view(R.id.background)).getPixel(1, 1));
        assertEquals(null, view(R.id.bg2).getBackground());

        view(R.id.gallery).performClick();
        // The gallery button starts an ACTION_PICK; the result handed back is a 30x40 green PNG in
        // the files directory, given as a file Uri.
        Intent pick = shadowOf(echo).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(echo.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap green = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            green.eraseColor(Color.GREEN);
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(echo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Color.GREEN, shown(view(R.id.background)).getPixel(1, 1));

        Bitmap photo = shown(view(R.id.echo1_1));
        assertEquals(Color.RED, photo.getPixel(1, photo.getHeight() / 2));
        view(R.id.flip).performClick();
        // After flip the copy echo7_3 shows blue at its left edge, the photo mirrored left to
        // right.
        assertEquals(Color.BLUE, shown(view(R.id.echo7_3)).getPixel(1, photo.getHeight() / 2));

        View zoomPan = view(R.id.ZoomPan_Layout);
        zoomPan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        zoomPan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 80, 90, 0));
        // Dragging from 50,50 to 80,90 moves ZoomPan_Layout by the finger's 30,40.
        assertEquals(30f, zoomPan.getTranslationX(), 0.01f);
        assertEquals(40f, zoomPan.getTranslationY(), 0.01f);
    }

    @Test
    public void aGalleryPickThatCannotBeReadAsksForAnotherImage() throws Exception {
        start();
        Bitmap background = shown(view(R.id.background));
        view(R.id.gallery).performClick();
        Intent pick = shadowOf(echo).getNextStartedActivity();
        File notAnImage = new File(echo.getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes());
        }
        // A text file decodes to no bitmap: a toast, and the background keeps the very same Bitmap
        // object.
        shadowOf(echo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        assertEquals("Please select another image", ShadowToast.getTextOfLatestToast());
        assertSame(background, shown(view(R.id.background)));
    }

    @Test
    public void eraserRoundTripShowsTheErasedPhoto() throws Exception {
        start();
        view(R.id.eraser).performClick();
        // One second lets the delayed start of Eraser run.
        later(1000);
        Intent toEraser = shadowOf(echo).getNextStartedActivity();
        assertEquals(Eraser.class.getName(), toEraser.getComponent().getClassName());

        Eraser eraser = Robolectric.buildActivity(Eraser.class, toEraser).setup().get();
        eraser.findViewById(R.id.auto_eraser).performClick();
        // Offset 0 puts the brush under the finger; the tap lands at photo 25,50 in the red half.
        eraser.seek_offset.setProgress(0);
        eraser.seek_threshold.setProgress(30);
        float k = eraser.eraserCanvas.getEditedBitmap().getWidth() / 100f;
        eraser.eraserCanvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 25 * k, 50 * k, 0));
        eraser.eraserCanvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 25 * k, 50 * k, 0));
        eraser.findViewById(R.id.done_eraser).performClick();
        later(1000);

        // Eraser's result is fed back by hand under the intent EchoEffects sent.
        shadowOf(echo).receiveResult(toEraser, shadowOf(eraser).getResultCode(), shadowOf(eraser).getResultIntent());
        Bitmap erased = shown(view(R.id.echo1_1));
        // Threshold 30 lies above the 20 that EraserTest needs to clear the darker stripe, so the
        // whole red half goes and the trimmed result is the blue half: taller than wide, blue in
        // the middle.
        assertTrue(erased.getWidth() < erased.getHeight());
        assertEquals(Color.BLUE, erased.getPixel(erased.getWidth() / 2, erased.getHeight() / 2));
    }

    @Test
    public void watermarkWithNoAdToFillSaysSo() throws Exception {
        start();
        later(100);
        // With no ad loaded, watermark shows a toast and leaves rel_watermark visible.
        view(R.id.watermark).performClick();
        assertEquals("No Ad,Please try later", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.rel_watermark).getVisibility());
    }

    @Test
    public void saveHandsTheCompositionToTheTextScreenAndBackAsksBeforeLeaving() throws Exception {
        start();
        view(R.id.save).performClick();
        // 500 ms lets the save write the file and start StickerViewAndTextView with cat 2.
        later(500);
        Intent next = shadowOf(echo).getNextStartedActivity();
        assertEquals(StickerViewAndTextView.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("cat", 0));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(
                new File(next.getStringExtra("imageToShare-uri"), "temp_img.png")));
        // The saved image is as wide as rootRelative.
        assertEquals(view(R.id.rootRelative).getWidth(), saved.getWidth());
        assertEquals(0xFF4A148C, saved.getPixel(1, 1)); // the preset background echo_bg_2

        // The first back shows the exit_layout prompt, the second hides it, the third shows it
        // again, and yes finishes the screen.
        echo.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.exit_layout).getVisibility());
        echo.onBackPressed();
        assertEquals(View.INVISIBLE, view(R.id.exit_layout).getVisibility());
        echo.onBackPressed();
        view(R.id.yes).performClick();
        assertTrue(echo.isFinishing());
    }
}
