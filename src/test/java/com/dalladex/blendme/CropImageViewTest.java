/*
 * Checks CropImageView in Robolectric on a two-colour bitmap shown in a view of the same size, so
 * crop sizes and colours can be read in bitmap pixels. framedView builds that view with a 1:1
 * ratio, fixed or free, and touch sends single-pointer events straight to onTouchEvent. The tests
 * then read getCroppedImage after the default frame, after a corner drag and after a rotation.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalladex.blendme.CropClasses.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    // 200x100: left half red, right half blue; the view is the same size, so 1 px = 1 px.
    private CropImageView framedView(boolean fixed) {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 100; y++)
                bitmap.setPixel(x, y, Color.RED);
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        // The view gets its 200x100 bounds before the image is set, and they match the bitmap, so
        // view coordinates equal bitmap coordinates.
        view.layout(0, 0, 200, 100);
        view.setImageBitmap(bitmap);
        view.setAspectRatio(1, 1);
        view.setFixedAspectRatio(fixed);
        return view;
    }

    private void touch(CropImageView view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Calls onTouchEvent directly rather than dispatchTouchEvent, so only the view's own
        // handler sees the event; down time and event time are both now.
        view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void fixedFrameCropsTheCentredSquareAndACornerDragKeepsTheRatio() {
        CropImageView view = framedView(true);
        Bitmap cropped = view.getCroppedImage();
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        // The default fixed 1:1 frame is the centred square x 50..150, so crop x 10 is bitmap x 60
        // (red) and crop x 90 is bitmap x 140 (blue).
        assertEquals(Color.RED, cropped.getPixel(10, 50));
        assertEquals(Color.BLUE, cropped.getPixel(90, 50));

        // Dragging the bottom-right corner 50 px left with the ratio fixed takes the height down
        // to 50 as well, leaving a 50x50 frame at x 50..100, wholly in the red half.
        touch(view, MotionEvent.ACTION_DOWN, 150, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        cropped = view.getCroppedImage();
        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(45, 45));
    }

    @Test
    public void rotateTurnsTheImageClockwiseAndFreeFrameTakesAllOfIt() {
        CropImageView view = framedView(false);
        // A clockwise quarter turn makes the 200x100 image 100x200 with its red half on top, and
        // the free frame takes all of it, so crop y 10 is red and y 190 is blue.
        view.rotateImage(90);
        Bitmap cropped = view.getCroppedImage();
        assertEquals(100, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(50, 10));
        assertEquals(Color.BLUE, cropped.getPixel(50, 190));
    }
}
