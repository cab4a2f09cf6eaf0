/*
 * Tests the Eraser screen and its EraserView under Robolectric on a 100x100 photo written as
 * temp_img.png into the app's BlendMe directory. start opens Eraser on that directory and derives
 * k from the edited bitmap's width. touch, stroke and pixel take photo coordinates and scale them
 * by k, so the tests hold at whatever size the view is laid out. The tests cover erasing with an
 * offset, undo and redo, repair, auto erase by colour threshold, the trimmed result of Done, and
 * two-finger zoom and pan.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.dalladex.blendme.CropClasses.EraserView;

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
public class EraserTest {

    static final int RED = 0xFFFF0000, DARK_RED = 0xFFE60000, BLUE = 0xFF0000FF;

    /** A 100x100 photo: left half red with a darker red stripe at the top, right half blue. */
    static String writePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                // Blue for x 50..99; elsewhere DARK_RED in rows 0..9 and RED below.
                photo.setPixel(x, y, x >= 50 ? BLUE : y < 10 ? DARK_RED : RED);
            }
        }
        File dir = RuntimeEnvironment.getApplication().getDir("BlendMe", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the directory, which callers put in image_Uri.
        return dir.getAbsolutePath();
    }

    Eraser eraser;
    EraserView canvas;
    float k; // view pixels per photo pixel

    void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Eraser.class)
                .putExtra("image_Uri", writePhoto());
        eraser = Robolectric.buildActivity(Eraser.class, intent).setup().get();
        canvas = eraser.eraserCanvas;
        // The edited bitmap's width over the photo's 100 px: a 300 px wide bitmap gives k = 3.
        k = canvas.getEditedBitmap().getWidth() / 100f;
    }

    void touch(int action, float x, float y) {
        // Photo coordinates are scaled to view coordinates; both times are 0.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * k, y * k, 0));
    }

    void stroke(float x, float y1, float y2) {
        touch(MotionEvent.ACTION_DOWN, x, y1);
        // A single move halfway between y1 and y2 gives the stroke a middle point before UP.
        touch(MotionEvent.ACTION_MOVE, x, (y1 + y2) / 2);
        touch(MotionEvent.ACTION_UP, x, y2);
    }

    int pixel(float x, float y) {
        // Truncating the scaled coordinates reads the pixel that holds photo point x,y.
        return canvas.getEditedBitmap().getPixel((int) (x * k), (int) (y * k));
    }

    void click(int id) {
        eraser.findViewById(id).performClick();
    }

    @Test
    public void eraseWorksAboveTheFingerAndUndoRedoStepThroughStrokes() throws Exception {
        start();
        click(R.id.eraser);
        ((SeekBar) eraser.findViewById(R.id.seek_offset)).setProgress((int) (30 * k));
        // Seek-bar progress is in view pixels, hence 30 * k.
        stroke(25, 50, 80); // the brush runs 30 photo pixels above: y 20..50

        // Photo 25,35 lies in the erased band; 25,75 was under the finger but below the brush, and
        // the blue half is untouched.
        assertEquals(0, Color.alpha(pixel(25, 35)));
        assertEquals(RED, pixel(25, 75));
        assertEquals(BLUE, pixel(75, 35));

        click(R.id.undo);
        assertEquals(RED, pixel(25, 35));
        click(R.id.redo);
        assertEquals(0, Color.alpha(pixel(25, 35)));
        click(R.id.undo);
        // The second undo has no stroke left to undo and changes nothing.
        click(R.id.undo); // nothing more to undo
        assertEquals(RED, pixel(25, 35));
    }

    @Test
    public void repairBringsBackTheOriginalPixels() throws Exception {
        start();
        ((SeekBar) eraser.findViewById(R.id.seek_offset)).setProgress(0);
        click(R.id.eraser);
        stroke(25, 20, 80);
        assertEquals(0, Color.alpha(pixel(25, 50)));

        click(R.id.repair);
        // Repair over y 30..70 brings the red back there, while y 22, erased but outside the
        // repair stroke, stays clear.
        stroke(25, 30, 70);
        assertEquals(RED, pixel(25, 50));
        assertEquals(0, Color.alpha(pixel(25, 22)));
    }

    @Test
    public void autoEraseClearsTheTouchedColourWithinTheThresholdAndDoneReturnsTheTrimmedResult() throws Exception {
        start();
        click(R.id.auto_eraser);
        ((SeekBar) eraser.findViewById(R.id.seek_offset)).setProgress(0);
        ((SeekBar) eraser.findViewById(R.id.seek_threshold)).setProgress(4); // +-10 of 255: not the stripe
        // One tap at 25,50 clears matching red across the half, down to the corner at 5,95, but
        // not the stripe or the blue.
        touch(MotionEvent.ACTION_DOWN, 25, 50);
        touch(MotionEvent.ACTION_UP, 25, 50);
        assertEquals(0, Color.alpha(pixel(5, 95)));
        assertEquals(DARK_RED, pixel(25, 5));
        assertEquals(BLUE, pixel(75, 50));

        ((SeekBar) eraser.findViewById(R.id.seek_threshold)).setProgress(20); // +-51: the stripe goes
        touch(MotionEvent.ACTION_DOWN, 25, 5);
        touch(MotionEvent.ACTION_UP, 25, 5);
        assertEquals(0, Color.alpha(pixel(25, 5)));
        // The blue at 75,5 survives even at ±51.
        assertEquals(BLUE, pixel(75, 5));

        click(R.id.done_eraser);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        String dir = shadowOf(eraser).getResultIntent().getStringExtra("erase_image");
        Bitmap result = BitmapFactory.decodeStream(new FileInputStream(new File(dir, "temp_img.png")));
        // Only the blue half is left after trimming.
        assertTrue(result.getWidth() <= 50 * k + 1);
        assertEquals(BLUE, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        assertTrue(eraser.isFinishing());
    }

    @Test
    public void doneOnAFullyErasedPhotoStillReturnsAResult() throws Exception {
        start();
        click(R.id.auto_eraser);
        ((SeekBar) eraser.findViewById(R.id.seek_offset)).setProgress(0);
        ((SeekBar) eraser.findViewById(R.id.seek_threshold)).setProgress(50);
        touch(MotionEvent.ACTION_DOWN, 25, 50); // the red half, then the blue half
        // A second DOWN without an UP still erases where it lands; threshold 50 clears both
        // halves.
        touch(MotionEvent.ACTION_DOWN, 75, 50);
        assertEquals(0, Color.alpha(pixel(50, 50)));

        click(R.id.done_eraser);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A fully transparent image still yields RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
    }

    @Test
    public void zoomStateZoomsAndPansAndTheBrushFollowsTheZoom() throws Exception {
        start();
        // The screen opens in zoom state: two fingers spread from 20 to 40 photo pixels apart
        // about the top-left corner, then one finger pans by 10.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer gets id 1; the first keeps the default coordinates 0,0.
        props[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = 20 * k;
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // ACTION_POINTER_DOWN carries pointer index 1 in the bits from 8 up; the second finger is
        // at 20 * k, 0.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
        at[1].x = 40 * k;
        at[1].y = 0;
        // The second finger moves to 40 * k, so the spread grows from 20 to 40, a 2x zoom.
        MotionEvent spread = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0);
        canvas.dispatchTouchEvent(spread);
        touch(MotionEvent.ACTION_UP, 40, 0);

        click(R.id.eraser);
        ((SeekBar) eraser.findViewById(R.id.seek_offset)).setProgress(0);
        // The centre moved 10 and the zoom is 2x about the new centre 20: screen x 60 is photo x 30.
        stroke(60, 40, 80);
        assertEquals(0, Color.alpha(pixel(30, 30)));
        // At 2x, photo x 45 is screen x 90, away from the stroke at 60, so it stays red.
        assertEquals(RED, pixel(45, 30));

        click(R.id.bg_color);
        // bg_color switches mainLayout's background to transparent_2.
        assertEquals(R.drawable.transparent_2, shadowOf(eraser.mainLayout.getBackground()).getCreatedFromResId());
    }
}
