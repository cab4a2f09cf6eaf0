/*
 * Drives BlendShapesActivity under Robolectric. A solid blue photo of a chosen size is written
 * into the BlendMe directory, and the screen is started with "iscomingFrom" and that directory.
 * Each test traces on the draw view or taps tabs, shapes and buttons, then checks the bitmaps
 * shown or saved and the result handed back. The auto cut tests also run AutoCutPhoto on the
 * intent the screen starts and feed its result back. They check too that spent free cuts stay
 * spent across starts.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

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

@RunWith(RobolectricTestRunner.class)
public class BlendShapesActivityTest {

    /**
     * The tests pair temp_img1.png with "imagesel" and temp_img.png with "home", the name the
     * screen reads and saves for each.
     */
    static BlendShapesActivity start(String comingFrom, String file, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File dir = RuntimeEnvironment.getApplication().getDir("BlendMe", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("iscomingFrom", comingFrom).putExtra("image_Uri", dir.getAbsolutePath());
        return Robolectric.buildActivity(BlendShapesActivity.class, intent).setup().get();
    }

    static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap read(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Traces the square (left, top)-(right, bottom) on the draw view, 10 px a step, and lifts. */
    static void trace(View view, int left, int top, int right, int bottom) {
        long t = SystemClock.uptimeMillis();
        // The first corner is repeated at the end, so the fourth side leads back to the start.
        int[][] corners = {{left, top}, {right, top}, {right, bottom}, {left, bottom}, {left, top}};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, top, 0));
        for (int c = 0; c < 4; c++) {
            for (int s = 1; s <= 10; s++) {
                // Each side is split into 10 equal steps. For the 100 to 220 square a step is 12
                // px, which gives 40 move points after the down.
                float x = corners[c][0] + (corners[c + 1][0] - corners[c][0]) * s / 10f;
                float y = corners[c][1] + (corners[c + 1][1] - corners[c][1]) * s / 10f;
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // Lifting one pixel below the start ends the outline right beside where it began.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, left, top + 1, 0));
    }

    @Test
    public void tracingAndPreviewCropsThePhotoToTheOutline() throws Exception {
        BlendShapesActivity activity = start("home", "temp_img.png", 200, 200);
        // The 200 px photo is shown scaled up to 320 px wide, and all touch coordinates are in
        // that scale.
        assertEquals(320, bitmapOf(activity.previewImage).getWidth());

        trace(activity.drawView, 100, 100, 220, 220);
        // The 41-point trace is well past the minimum of more than 10 points that the preview asks
        // for.
        activity.findViewById(R.id.preview_btn).performClick();

        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
        Bitmap cut = bitmapOf(activity.resultImage);
        // The soft edge reaches about 45 px past the 120 px outline, not out to the photo's corner.
        assertTrue(cut.getWidth() + "x" + cut.getHeight(), cut.getWidth() > 120 && cut.getWidth() < 240);
        assertTrue(cut.getHeight() > 120 && cut.getHeight() < 240);
        assertEquals(Color.BLUE, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        // (0, 0) of the cut lies outside the traced outline and comes out transparent.
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));

        // An open outline of 12 points (lifting closes only longer ones) is cut as traced, with
        // no wedge out to the photo's top left corner.
        activity = start("home", "temp_img.png", 200, 200);
        // 12 points pass the more-than-10 check, yet the last point stays far from the first.
        int[][] open = {{100, 100}, {130, 100}, {160, 100}, {190, 100}, {220, 100}, {220, 130},
                {220, 160}, {220, 190}, {220, 220}, {190, 220}, {160, 220}, {130, 220}};
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < open.length; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == open.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, open[k][0], open[k][1], 0));
        }
        activity.findViewById(R.id.preview_btn).performClick();
        cut = bitmapOf(activity.resultImage);
        // Both sides under 240 px show that the cut was not stretched to take in the photo's top
        // left corner.
        assertTrue(cut.getWidth() + "x" + cut.getHeight(), cut.getWidth() < 240 && cut.getHeight() < 240);
    }

    @Test
    public void previewWithoutATraceAsksForOne() throws Exception {
        BlendShapesActivity activity = start("home", "temp_img.png", 200, 200);
        activity.findViewById(R.id.preview_btn).performClick();
        assertEquals("Please crop it", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.overlayLayout.getVisibility());
    }

    @Test
    public void aPhotoTooThinToFitOnlyToasts() throws Exception {
        // A 1 by 2000 photo is too thin to fit, and starting on it ends with this toast.
        start("home", "temp_img.png", 1, 2000);
        assertEquals("Image is Empty. Please Select another Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShapesTabShowsTheGridAndAShapeMasksThePhoto() throws Exception {
        BlendShapesActivity activity = start("home", "temp_img.png", 200, 200);
        activity.findViewById(R.id.tab_shapes).performClick();
        assertEquals(View.VISIBLE, activity.gridLayout.getVisibility());
        // The twenty tiles come from shapeLimit through ShapeGridAdapter.
        assertEquals(20, activity.shapeGrid.getAdapter().getCount());

        // The first tile is shape_1, a circle: the corners are cut away, the middle keeps the photo.
        activity.shapeGrid.performItemClick(null, 0, 0);
        // Grid position 0 gives shape index 1, matching the adapter's one-based names. In the 320
        // px preview, (5, 5) sits near a corner and (160, 160) in the middle.
        assertEquals(1, activity.shapeIndex);
        Bitmap masked = bitmapOf(activity.previewImage);
        assertEquals(0, Color.alpha(masked.getPixel(5, 5)));
        assertEquals(Color.BLUE, masked.getPixel(160, 160));
    }

    @Test
    public void saveHandsTheShapedPhotoBackUnderTheNameItCameIn() throws Exception {
        BlendShapesActivity activity = start("imagesel", "temp_img1.png", 200, 200);
        activity.findViewById(R.id.tab_shapes).performClick();
        // Position 3 is shape_4.
        activity.shapeGrid.performItemClick(null, 3, 3);
        activity.findViewById(R.id.save_shape).performClick();
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());

        activity.findViewById(R.id.save_btn).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The saved file is looked up by the incoming name inside the directory returned under
        // "image_Uri".
        Bitmap saved = read(new File(shadow.getResultIntent().getStringExtra("image_Uri"), "temp_img1.png"));
        // shape_4 is a diamond: its corners are transparent, its middle the photo.
        assertEquals(0, Color.alpha(saved.getPixel(10, 10)));
        assertEquals(Color.BLUE, saved.getPixel(160, 160));
    }

    @Test
    public void rotateTabsCloseAndBack() throws Exception {
        // A 200 by 100 photo is landscape, so a quarter turn must make it portrait.
        BlendShapesActivity activity = start("home", "temp_img.png", 200, 100);
        assertTrue(activity.currentBitmap.getWidth() > activity.currentBitmap.getHeight());
        activity.findViewById(R.id.img_Rotate).performClick();
        assertTrue(activity.currentBitmap.getWidth() < activity.currentBitmap.getHeight());

        activity.findViewById(R.id.tab_shapes).performClick();
        assertEquals(View.INVISIBLE, activity.drawContainer.getVisibility());
        activity.findViewById(R.id.tab_photo).performClick();
        assertEquals(View.INVISIBLE, activity.gridLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.drawContainer.getVisibility());
        // After the photo tab is tapped, the shapes tab label is back to the plain tab colour.
        assertEquals(activity.getResources().getColor(R.color.tab_label), activity.secondTabLabel.getCurrentTextColor());

        // save_shape opens the result panel, and close hides it again and empties the result
        // image.
        activity.findViewById(R.id.save_shape).performClick();
        activity.findViewById(R.id.close_btn).performClick();
        assertEquals(View.INVISIBLE, activity.overlayLayout.getVisibility());
        assertNull(bitmapOf(activity.resultImage));

        activity.findViewById(R.id.backbtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoCutSpendsAFreeCutAndItsResultReplacesThePhoto() throws Exception {
        String dir = AutoCutPhotoTest.writePhoto("temp_img.png");
        Intent start = new Intent().putExtra("iscomingFrom", "home").putExtra("image_Uri", dir);
        BlendShapesActivity activity = Robolectric.buildActivity(BlendShapesActivity.class, start).setup().get();
        // A fresh start shows 3 free auto cuts.
        assertEquals("3", activity.autoCutCountText.getText().toString());

        // next_control is the auto cut tab. One tap leaves 2, both shown and stored.
        activity.findViewById(R.id.next_control).performClick();

        assertEquals("2", activity.autoCutCountText.getText().toString());
        assertEquals(2, activity.getAutoCutCount());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoCutPhoto.class.getName(), started.getComponent().getClassName());
        // The started intent is run as AutoCutPhoto, and its done result is handed back to the
        // shapes screen. The looper is then idled so the screen can handle it.
        AutoCutPhoto autoCut = Robolectric.buildActivity(AutoCutPhoto.class, started).setup().get();
        autoCut.findViewById(R.id.auto_cut_done).performClick();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(autoCut).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap shown = bitmapOf(activity.previewImage);
        // The 60 px cut is shown at 320 px, a scale of about 5.33. View (100, 100) maps to photo
        // (18.75, 18.75), inside the red square from 15 to 44; (5, 5) maps to about (0.9, 0.9),
        // background made transparent.
        assertEquals(0, Color.alpha(shown.getPixel(5, 5)));
        assertEquals(Color.RED, shown.getPixel(100, 100));
    }

    @Test
    public void spentFreeCutsStaySpentOnTheNextStart() throws Exception {
        BlendShapesActivity activity = start("home", "temp_img.png", 200, 200);
        for (int i = 0; i < 3; i++)
            activity.findViewById(R.id.next_control).performClick();
        // Three taps spend all the free cuts. NextTabListener stores the last one as -1, while the
        // text shows 0.
        assertEquals("0", activity.autoCutCountText.getText().toString());
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.next_control).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No free auto cuts left", ShadowToast.getTextOfLatestToast());

        // A new start treats the stored -1 as spent: it shows the refill button, hides the count
        // and still starts no auto cut.
        BlendShapesActivity again = start("home", "temp_img.png", 200, 200);
        assertEquals(View.VISIBLE, again.refillButton.getVisibility());
        assertEquals(View.GONE, again.autoCutCountText.getVisibility());
        again.findViewById(R.id.next_control).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
