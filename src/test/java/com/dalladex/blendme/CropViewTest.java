/*
 * Drives the CropView activity through Robolectric. open writes a two-colour photo as temp_img.png
 * into the app's BlendMe directory and starts CropView with an isBlendMe mode and that directory.
 * trace sends down, move and up events to its FreeCropView and redraws the view after each one,
 * and done clicks Done and then runs the main looper on so delayed work finishes. The tests check
 * the outline kept in the static FreeCropView.points, the magnifier, the soft-edged and trimmed
 * cut written back to disk, the screen each mode opens, the result returned to the double-exposure
 * screen, and the reset, back and missing-photo paths.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;
import com.dalladex.blendme.CropClasses.FreeCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CropViewTest {
    static final int BLUE = 0xFF0000FF, RED = 0xFFFF0000;

    /** Opens CropView as MainActivity does, on a 280 x 210 photo: blue left of x 140, red right of it. */
    static CropView open(int mode) throws Exception {
        // The default height of 210 gives a 280x210 photo; the panorama case passes 70 instead.
        return open(mode, 210);
    }

    static CropView open(int mode, int height) throws Exception {
        // Red fills the photo first, then a Canvas rect paints x 0..139 blue over the full height,
        // leaving red at x 140..279.
        Bitmap photo = Bitmap.createBitmap(280, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        Paint blue = new Paint();
        blue.setColor(BLUE);
        new Canvas(photo).drawRect(0, 0, 140, height, blue);
        File dir = RuntimeEnvironment.getApplication().getDir("BlendMe", 0);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            // PNG is lossless, so the photo CropView decodes has exactly these two colours.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // image_Uri carries the directory and not a file URI; the file is always named
        // temp_img.png inside it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropView.class)
                .putExtra("isBlendMe", mode).putExtra("image_Uri", dir.getAbsolutePath());
        // setup() runs create, start, resume and visible, so the layout exists before any touch is
        // sent.
        return Robolectric.buildActivity(CropView.class, intent).setup().get();
    }

    /** Traces through touch events (down, moves, up unless held), drawing the view between them as a frame would. */
    static void trace(CropView crop, int[][] points) {
        trace(crop, points, true);
    }

    static void trace(CropView crop, int[][] points, boolean lift) {
        // One scratch frame is reused; drawing into it after each event runs the view's draw pass
        // between events as on a device, and the frame itself is never inspected.
        Bitmap frame = Bitmap.createBitmap(280, 210, Bitmap.Config.ARGB_8888);
        for (int k = 0; k < points.length; k++) {
            // The first point is DOWN; the last is UP only when lift is true, otherwise MOVE so
            // the finger stays down; every other point is MOVE.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : lift && k == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step 10 ms per point from 0, and dispatchTouchEvent sends the event
            // through normal dispatch.
            crop.freeCropView.dispatchTouchEvent(MotionEvent.obtain(0, k * 10L, action, points[k][0], points[k][1], 0));
            crop.freeCropView.draw(new Canvas(frame));
        }
    }

    /** The outline of the box 60,50 - 200,160, 20 points, not back at the start (lifting closes it). */
    static int[][] box() {
        // Each side has 5 points starting at a corner: x steps by 28 (60..172 along the top,
        // 200..88 along the bottom) and y steps by 22 (50..138 down the right, 160..72 up the
        // left), so all four corners are visited once.
        int[][] p = new int[20][];
        for (int i = 0; i < 5; i++) {
            p[i] = new int[]{60 + 28 * i, 50};
            p[5 + i] = new int[]{200, 50 + 22 * i};
            p[10 + i] = new int[]{200 - 28 * i, 160};
            p[15 + i] = new int[]{60, 160 - 22 * i};
        }
        return p;
    }

    static void done(CropView crop) {
        crop.findViewById(R.id.done).performClick();
        // 1200 ms of main-looper time lets the work that Done posts finish before any result is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    @Test
    public void tracingAddsOutlinePointsAndShowsTheMagnifierWhileTheFingerIsDown() throws Exception {
        CropView crop = open(5);
        ImageView magnifier = crop.findViewById(R.id.imageview_magnifire);
        int[][] box = box();
        // Three points with the finger still down: the magnifier is visible and shows a 100 px
        // wide zoom.
        trace(crop, new int[][]{box[0], box[1], box[2]}, false);
        assertEquals(View.VISIBLE, magnifier.getVisibility());
        Bitmap zoom = ((BitmapDrawable) magnifier.getDrawable()).getBitmap();
        assertEquals(100, zoom.getWidth());
        // The second DOWN at box[3] continues the same outline instead of starting a new one: 5
        // points in all, box[3] at index 3, and no closing point is added to so short an outline.
        trace(crop, new int[][]{box[3], box[4]});
        assertEquals(View.INVISIBLE, magnifier.getVisibility());
        assertEquals(5, FreeCropView.points.size());
        assertEquals(box[3][0], FreeCropView.points.get(3).x);
        // The magnifier is drawn over the bottom button bar.
        RelativeLayout screen = crop.findViewById(R.id.activity_crop_view);
        View bar = (View) crop.findViewById(R.id.done).getParent().getParent();
        // Later children of a RelativeLayout are drawn on top, so a higher index than the bar's
        // puts the magnifier above it.
        assertTrue(screen.indexOfChild(crop.findViewById(R.id.magnifire_layout)) > screen.indexOfChild(bar));

        // A panorama lower than the magnifier's 100 px square: the square shrinks to the photo.
        CropView wide = open(5, 70);
        // With a photo only 70 px high, the zoom bitmap is 70 wide rather than 100.
        trace(wide, new int[][]{{20, 20}, {30, 30}}, false);
        zoom = ((BitmapDrawable) ((ImageView) wide.findViewById(R.id.imageview_magnifire)).getDrawable()).getBitmap();
        assertEquals(70, zoom.getWidth());
    }

    @Test
    public void doneCutsTheTracedRegionWithASoftEdgeTrimsItSavesItAndOpensSingleBlend() throws Exception {
        CropView crop = open(5);
        trace(crop, box());
        // The 20 traced points plus one added on lift to close the outline back to its start make
        // 21.
        assertEquals(21, FreeCropView.points.size());
        done(crop);

        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(SingleBlendActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(crop.isFinishing());
        // The cut is written as temp_img.png inside the directory passed on as image_Uri.
        Bitmap cut = BitmapFactory.decodeStream(new FileInputStream(new File(next.getStringExtra("image_Uri"), "temp_img.png")));
        int w = cut.getWidth(), h = cut.getHeight();
        // The 140 x 110 box plus its soft edge (about 45 px each side), not the whole 280 x 210 photo.
        assertTrue(w + "x" + h, w > 140 && w < 240 && h > 110 && h < 205);
        // The middle of the cut is the photo's x 130; 40 px either side lies inside the box.
        int left = cut.getPixel(w / 2 - 40, h / 2), right = cut.getPixel(w / 2 + 40, h / 2);
        // Photo x 130 - 40 = 90 is blue and 130 + 40 = 170 is red, both well inside the box; the
        // thresholds allow for PNG and blending rounding.
        assertTrue(Integer.toHexString(left), Color.alpha(left) > 230 && Color.blue(left) > 230 && Color.red(left) < 10);
        assertTrue(Integer.toHexString(right), Color.alpha(right) > 230 && Color.red(right) > 230 && Color.blue(right) < 10);
        // Outside the outline: transparent; the edge is soft (partly transparent).
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        assertEquals(0, Color.alpha(cut.getPixel(w - 1, h - 1)));
        // Row 2 lies in the soft margin above the box's top edge, so its alpha is partial rather
        // than 0 or full.
        int edge = Color.alpha(cut.getPixel(w / 2 - 40, 2));
        assertTrue("edge alpha " + edge, edge > 0 && edge < 200);
    }

    @Test
    public void doneOpensDoubleExposureOrEchoByMode() throws Exception {
        // Mode 0 must open BlendPhotoCanvas and mode 2 EchoEffects; each pass opens a fresh
        // CropView, traces the box and checks that the cut file was written.
        Object[][] routes = {{0, "com.dalladex.blendme.BlendModes.BlendPhotoCanvas"}, {2, EchoEffects.class.getName()}};
        for (Object[] route : routes) {
            CropView crop = open((Integer) route[0]);
            trace(crop, box());
            done(crop);
            Intent next = shadowOf(crop).getNextStartedActivity();
            assertEquals(route[1], next.getComponent().getClassName());
            assertTrue(new File(next.getStringExtra("image_Uri"), "temp_img.png").isFile());
        }
    }

    @Test
    public void theDoubleExposureImagesListTakesASecondPhotoCutInModeOne() throws Exception {
        new BlendPhotoCanvasTest().clearStatics();
        BlendPhotoCanvas canvas = BlendPhotoCanvasTest.start();
        RecyclerView images = canvas.binding.imagesRecycler;
        int tiles = images.getAdapter().getItemCount();
        // Tapping the last tile of the images list starts a gallery pick with ACTION_PICK.
        BlendPhotoCanvasTest.tap(images, tiles - 1);
        Intent gallery = shadowOf(canvas).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The picked image's colour 0xFF20C040 is what the blend bitmap's centre is checked
        // against below; accepting it makes the canvas start CropView for a result with isBlendMe
        // 1.
        shadowOf(canvas).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(MainActivityTest.galleryPhoto(canvas, 7, 280, 210, 0xFF20C040)));
        ShadowActivity.IntentForResult cropStart = shadowOf(canvas).getNextStartedActivityForResult();
        assertEquals(1, cropStart.intent.getIntExtra("isBlendMe", -1));
        // Cleared so that checks of started activities further on see only new ones.
        shadowOf(canvas).clearNextStartedActivities();

        // The crop screen is built from the very intent the canvas sent, as the system would do.
        CropView crop = Robolectric.buildActivity(CropView.class, cropStart.intent).setup().get();
        trace(crop, box());
        done(crop);
        // In mode 1, Done returns result code 50 to the caller and finishes instead of starting
        // another screen.
        assertEquals(50, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        // The crop's result is fed back to the canvas by hand, under the original request intent.
        shadowOf(canvas).receiveResult(cropStart.intent, 50, shadowOf(crop).getResultIntent());

        // The cut is the blend image now (stretched to the canvas square), and a tile of its own.
        assertEquals(tiles + 1, images.getAdapter().getItemCount());
        // The list has one more tile than before the pick.
        Bitmap blend = canvas.blendBitmap;
        assertEquals(0xFF20C040, blend.getPixel(blend.getWidth() / 2, blend.getHeight() / 2));
        // The top-left corner lies outside the traced outline, so it is transparent in the blend
        // image.
        assertEquals(0, Color.alpha(blend.getPixel(0, 0)));
    }

    @Test
    public void doneWithoutATraceOrWithAShortOneAsksForACropAndResetsTheShortOne() throws Exception {
        CropView crop = open(5);
        // No points at all: only a toast, and nothing is started.
        done(crop);
        assertEquals("Please crop it", ShadowToast.getTextOfLatestToast());

        // Ten points, the top side and the right side, are too few: Done clears the points and
        // puts a new FreeCropView in as crop_it's only child.
        trace(crop, Arrays.copyOf(box(), 10));
        View traced = crop.freeCropView;
        done(crop);
        assertEquals("Please crop it properly", ShadowToast.getTextOfLatestToast());
        assertEquals(0, FreeCropView.points.size());
        RelativeLayout cropIt = crop.findViewById(R.id.crop_it);
        assertEquals(1, cropIt.getChildCount());
        // assertNotSame shows the view was replaced, not merely cleared.
        assertNotSame(traced, cropIt.getChildAt(0));
        assertNull(shadowOf(crop).getNextStartedActivity());

        // An open outline of 12 points, from the box's lower left corner up and round to its right
        // edge: lifting closes only longer ones, yet Done takes it. It is cut as traced, with no
        // wedge out to the photo's top left corner (which would show in the cut's top left).
        int[][] box = box(), outline = new int[12][];
        // (15 + i) % 20 runs through 15..19 and then 0..6, wrapping past the end of box().
        for (int i = 0; i < 12; i++)
            outline[i] = box[(15 + i) % 20];
        trace(crop, outline);
        assertEquals(12, FreeCropView.points.size());
        done(crop);
        Intent next = shadowOf(crop).getNextStartedActivity();
        Bitmap cut = BitmapFactory.decodeStream(new FileInputStream(new File(next.getStringExtra("image_Uri"), "temp_img.png")));
        // An alpha under 16 allows a faint soft-edge fringe but rules out the wedge.
        assertTrue(Integer.toHexString(cut.getPixel(20, 20)), Color.alpha(cut.getPixel(20, 20)) < 16);
    }

    @Test
    public void resetClearsTheOutlineAndBackFinishes() throws Exception {
        CropView crop = open(2);
        trace(crop, box());
        // Reset empties the shared points list and leaves a single child in crop_it.
        crop.findViewById(R.id.reset).performClick();
        assertEquals(0, FreeCropView.points.size());
        assertEquals(1, ((RelativeLayout) crop.findViewById(R.id.crop_it)).getChildCount());
        crop.onBackPressed();
        assertTrue(crop.isFinishing());

        // Without its photo free crop closes instead of crashing.
        Intent noPhoto = new Intent(RuntimeEnvironment.getApplication(), CropView.class)
                .putExtra("isBlendMe", 5).putExtra("image_Uri", new File("no-photo").getAbsolutePath());
        // Only create() runs: the activity has already finished during onCreate because no
        // temp_img.png exists.
        assertTrue(Robolectric.buildActivity(CropView.class, noPhoto).create().get().isFinishing());
    }
}
