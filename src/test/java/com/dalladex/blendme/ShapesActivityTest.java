/*
 * Tests ShapesActivity, which shows the photo sharp inside a movable shape frame and blurred
 * around it. start writes a 320 px red and blue checkerboard as temp_img.png and launches the
 * screen. The tests read getScreenShot and probe pixels with sharp and blurred; each expected
 * answer follows from the pixel's distance to the frame. Other tests cover the shape thumbnails,
 * the blur slider, drag and pinch on the frame, the border broadcast, saving through a Gallery
 * provider registered under the media authority, and the back panel.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
public class ShapesActivityTest {

    /** 40 px red and blue squares: the 320 px photo fits the screen as it is. */
    static int photoPixel(int x, int y) {
        // Squares alternate by the parity of their summed indices. For example, (60, 180) lies in
        // square (1, 4), the sum is 5, so the pixel is blue; (0, 0) and (40, 40) are red.
        return (x / 40 + y / 40) % 2 == 0 ? Color.RED : Color.BLUE;
    }

    /**
     * Writes the checkerboard into the BlendMe folder and launches the screen with that folder as
     * image_Uri. It sets the static selected_shape back to 1 so that every test starts on the
     * circle, whatever a previous test left in that field.
     */
    static ShapesActivity start() throws Exception {
        Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 320; x++) {
                photo.setPixel(x, y, photoPixel(x, y));
            }
        }
        File dir = RuntimeEnvironment.getApplication().getDir("BlendMe", 0);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShapesActivity.selected_shape = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShapesActivity.class)
                .putExtra("image_Uri", dir.getAbsolutePath());
        ShapesActivity activity = Robolectric.buildActivity(ShapesActivity.class, intent).setup().get();
        // Idling the main looper runs work posted during setup, so screenshots show the finished
        // frame.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aMissingPhotoClosesTheScreen() {
        File dir = RuntimeEnvironment.getApplication().getDir("NoPhoto", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShapesActivity.class)
                .putExtra("image_Uri", dir.getAbsolutePath());
        // The NoPhoto folder holds no temp_img.png, so the screen is expected to finish itself
        // during setup.
        assertTrue(Robolectric.buildActivity(ShapesActivity.class, intent).setup().get().isFinishing());
    }

    /** The photo shows sharp where it is, blurred (red and blue mixed) where it is not. */
    static boolean sharp(Bitmap shot, int x, int y) {
        return shot.getPixel(x, y) == photoPixel(x, y);
    }

    static boolean blurred(Bitmap shot, int x, int y) {
        int p = shot.getPixel(x, y);
        // A blur mixes neighbouring red and blue squares, so both channels rise above 40, while a
        // pure square has one of the two channels at 0.
        return Color.red(p) > 40 && Color.blue(p) > 40;
    }

    @Test
    public void showsThePhotoSharpInsideTheShapeBlurredAroundItWithABorder() throws Exception {
        Bitmap shot = start().getScreenShot();

        assertEquals(320, shot.getWidth());
        // Shape 1, a circle, drawn at half size about the centre: centre (155, 155), radius 75.
        assertTrue(sharp(shot, 155, 155));
        // (110, 130) is about 51 px from the centre, which is inside radius 75; (60, 180) is about
        // 98 px away and (300, 20) is far outside.
        assertTrue(sharp(shot, 110, 130));
        assertTrue(blurred(shot, 60, 180));
        assertTrue(blurred(shot, 300, 20));
        // (228, 155) lies 73 px right of the centre, on the rim of radius 75, where the border
        // must be bright in all three channels.
        int border = shot.getPixel(228, 155);
        assertTrue(Color.red(border) > 200 && Color.green(border) > 200 && Color.blue(border) > 200);
    }

    @Test
    public void choosingAnotherShapeChangesTheFrameAndMovesTheMarker() throws Exception {
        ShapesActivity activity = start();
        // (90, 90) is about 92 px from the centre, outside the circle, so it starts blurred.
        assertTrue(blurred(activity.getScreenShot(), 90, 90));

        // The third thumbnail is the square: its corner region turns sharp.
        activity.thumbnailButtons[2].performClick();
        Bitmap shot = activity.getScreenShot();

        // Clicking thumbnail index 2 sets the static selected_shape to 3.
        assertEquals(3, ShapesActivity.selected_shape);
        assertTrue(sharp(shot, 90, 90));
        assertTrue(sharp(shot, 155, 155));
        // The marker now sits on overlay 2, and overlay 0 holds none.
        assertNotNull(activity.overlayButtons[2].getDrawable());
        assertNull(activity.overlayButtons[0].getDrawable());
    }

    @Test
    public void theBlurSliderChangesTheBlurRadius() throws Exception {
        ShapesActivity activity = start();
        assertTrue(blurred(activity.getScreenShot(), 60, 180));

        // The blur button swaps the shape strip for the slider, so only one of them is visible at
        // a time.
        activity.blurButton.performClick();
        assertEquals(View.VISIBLE, activity.blurSeekBar.getVisibility());
        assertEquals(View.INVISIBLE, activity.shapeScrollView.getVisibility());
        // Progress 0 is radius 10: 20 px from a square's edges the colour stays pure.
        activity.blurSeekBar.setProgress(0);
        Bitmap small = activity.getScreenShot();
        // (60, 180) is 20 px from each edge of its blue square (x 40 to 80, y 160 to 200), so it
        // stays pure blue. (81, 180) is 1 px into the next red square, so it picks up blue.
        assertEquals(photoPixel(60, 180), small.getPixel(60, 180));
        assertTrue(blurred(small, 81, 180));

        // A high progress blurs far enough that (60, 180) mixes with its neighbours again.
        activity.blurSeekBar.setProgress(90);
        assertTrue(blurred(activity.getScreenShot(), 60, 180));
    }

    /**
     * Builds an event with one finger per (x, y) pair, with ids 0, 1, ... in order, zero down and
     * event times and a precision of 1; an odd trailing value is dropped by the integer halving.
     */
    static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Putting pointer index 1 into the action's index bits marks the second finger going down or
     * up, as multi-touch handlers expect.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    static void touch(View view, int action, float... xy) {
        view.dispatchTouchEvent(event(action, xy));
    }

    @Test
    public void draggingMovesAndPinchingScalesTheFrame() throws Exception {
        ShapesActivity activity = start();
        TutorialView frame = activity.tutorialView;
        // (92, 155) is 63 px left of the centre, inside radius 75, so it starts sharp.
        assertTrue(sharp(activity.getScreenShot(), 92, 155));

        // A 40 px drag moves the half-size frame 20 px right: its left edge passes x = 92.
        touch(frame, MotionEvent.ACTION_DOWN, 150, 150);
        touch(frame, MotionEvent.ACTION_MOVE, 170, 150);
        touch(frame, MotionEvent.ACTION_MOVE, 190, 150);
        touch(frame, MotionEvent.ACTION_UP, 190, 150);
        Bitmap moved = activity.getScreenShot();
        assertTrue(blurred(moved, 92, 155));
        // The centre is now at 175, so (92, 155) is 83 px away and blurred, while (240, 155) is 65
        // px away and sharp.
        assertTrue(sharp(moved, 240, 155));

        // Spreading two fingers grows the frame, so x = 92 is inside it again.
        touch(frame, MotionEvent.ACTION_DOWN, 60, 60);
        touch(frame, SECOND_DOWN, 60, 60, 260, 260);
        // Ten moves take the second finger from (260, 260) to (360, 360), which stretches the span
        // from about 283 px to about 424 px, a ratio of about 1.5.
        for (int step = 1; step <= 10; step++) {
            SystemClock.sleep(10);
            touch(frame, MotionEvent.ACTION_MOVE, 60, 60, 260 + 10 * step, 260 + 10 * step);
        }
        touch(frame, SECOND_UP, 60, 60, 360, 360);
        touch(frame, MotionEvent.ACTION_UP, 60, 60);
        assertTrue(sharp(activity.getScreenShot(), 92, 155));
    }

    @Test
    public void theFrameHearsTheBorderMessageOnlyWhileShown() throws Exception {
        ShapesActivity activity = start();
        TutorialView frame = activity.tutorialView;
        LocalBroadcastManager messages = LocalBroadcastManager.getInstance(activity);
        activity.canvasLayout.removeView(frame);
        // sendBroadcastSync delivers at once. While the frame is detached from the layout, the
        // message leaves visible unchanged.
        messages.sendBroadcastSync(new Intent("custom-message").putExtra("pos", false));
        assertTrue(frame.visible);

        activity.canvasLayout.addView(frame);
        // Once the frame is attached again, the same message with pos false clears visible.
        messages.sendBroadcastSync(new Intent("custom-message").putExtra("pos", false));
        assertFalse(frame.visible);
    }

    /** The gallery: MediaStore rows whose files are kept in the test's cache folder. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Returns the insert Uri with the display name appended, so the saved Uri's last
            // segment is the file name.
            return Uri.withAppendedPath(uri, values.getAsString("_display_name"));
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Creates the file if needed and opens it read-write, so that what the app writes can
            // be decoded back through file().
            return ParcelFileDescriptor.open(file(uri),
                    ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        }
        static File file(Uri uri) {
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getLastPathSegment());
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void saveWritesThePngToTheGalleryAndOpensShare() throws Exception {
        // Registering Gallery under the media authority makes the app's MediaStore insert and its
        // write land in the cache folder.
        Robolectric.setupContentProvider(Gallery.class, "media");
        ShapesActivity activity = start();
        Bitmap screen = activity.getScreenShot();

        activity.saveButton.performClick();
        // idleFor runs everything due within 1.5 s of simulated time, and the share screen is
        // expected to have been started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("imageToShare-uri"));
        // The saved path is the insert Uri plus the display name, so the name must begin with
        // BlendMe_.
        assertTrue(saved.getPath().startsWith("/external/images/media/BlendMe_"));
        Bitmap png;
        try (FileInputStream in = new FileInputStream(Gallery.file(saved))) {
            png = BitmapFactory.decodeStream(in);
        }
        assertEquals(320, png.getWidth());
        // The saved PNG must match the screenshot both inside the shape and in the blurred area.
        assertEquals(screen.getPixel(155, 155), png.getPixel(155, 155));
        assertEquals(screen.getPixel(60, 180), png.getPixel(60, 180));
    }

    @Test
    public void backOpensTheExitPanelNoClosesItYesLeaves() throws Exception {
        ShapesActivity activity = start();
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.exitLayout.getVisibility());
        activity.noButton.performClick();
        assertEquals(View.INVISIBLE, activity.exitLayout.getVisibility());
        // The "no" button only hides the panel; the screen keeps running until "yes" is pressed
        // after another back press.
        assertTrue(!activity.isFinishing());

        activity.onBackPressed();
        activity.yesButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
