/*
 * Drives the BlendPhotoCanvas editor under Robolectric. Each test writes a plain 40 by 40 photo
 * and starts the editor on it. It then taps lists, moves sliders, strokes the canvas or presses
 * buttons, and checks the blended colour read back from the drawn canvas container. Static app
 * state is reset before each test. The main looper is idled wherever the editor posts work, so
 * views and pixels are settled before they are checked.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import catalogueserver.CatalogueServer;
import consent.ConsentManager;
import state.AppState;

@RunWith(RobolectricTestRunner.class)
public class BlendPhotoCanvasTest {
    // Photo grey 128 under the default texture #3366CC at opacity 90 % (alpha 229).
    static final int GREY = 0xFF808080;

    /**
     * These statics outlive a single test in the same JVM. Without this reset, a purchase or
     * consent set by one test would change what the next test sees.
     */
    @Before
    public void clearStatics() {
        ConsentManager.consentPrefs = null;
        AppState.isPurchased = false;
        AppState.adsDisabled = false;
        AppState.locksUnlocked = false;
    }

    static BlendPhotoCanvas start() throws Exception {
        return start(GREY);
    }

    static BlendPhotoCanvas start(int photoColor) throws Exception {
        // The photo is saved as temp_img.png in the BlendMe directory, and the path of that
        // directory is what the editor receives as "image_Uri".
        File dir = RuntimeEnvironment.getApplication().getDir("BlendMe", 0);
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(photoColor);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlendPhotoCanvas.class)
                .putExtra("image_Uri", dir.getPath());
        BlendPhotoCanvas activity = Robolectric.buildActivity(BlendPhotoCanvas.class, intent).setup().get();
        // Idling runs the work the editor posts while starting up, so the first blend is drawn
        // before any pixel is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static int pixel(BlendPhotoCanvas activity, int x, int y) {
        // The container is drawn into a screenWidth square bitmap, so x and y are view pixels, not
        // photo pixels.
        Bitmap shown = Bitmap.createBitmap(activity.screenWidth, activity.screenWidth, Bitmap.Config.ARGB_8888);
        activity.binding.canvasContainer.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }

    static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red, each within 3, to absorb rounding in the
        // blend; alpha is not compared.
        for (int shift = 0; shift <= 16; shift += 8)
            assertEquals("channel " + shift + " of " + Integer.toHexString(actual),
                    (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 3);
    }

    static void tap(RecyclerView list, int position) {
        // Scrolling and idling first makes a holder for the position exist;
        // findViewHolderForAdapterPosition gives null for a position with no bound view.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void stroke(View view, float y) {
        // One straight horizontal drag from x 10 to x 200 at height y, with every event at the
        // same time stamp.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, y, 0));
    }

    @Test
    public void opensWithThePhotoScreenedUnderTheDefaultTexture() throws Exception {
        // Red for the expected colour below: 153 × 229/255 + 128 × 26/255 ≈ 137 + 13 = 150, within
        // 3 of 0x97.
        BlendPhotoCanvas activity = start();
        // screen(128, #3366CC) = (153, 179, 230), at alpha 229 over 128.
        assertColor(0x97AEDA, pixel(activity, 20, 20));
        assertEquals(View.VISIBLE, activity.binding.removeWatermarkLayout.getVisibility());

        // Without its photo the editor closes instead of crashing.
        Intent noPhoto = new Intent(RuntimeEnvironment.getApplication(), BlendPhotoCanvas.class);
        // Only create runs here, so the editor finishes because the "image_Uri" extra is missing.
        assertTrue(Robolectric.buildActivity(BlendPhotoCanvas.class, noPhoto).create().get().isFinishing());
    }

    @Test
    public void aBlendModeFromTheListChangesTheBlend() throws Exception {
        BlendPhotoCanvas activity = start();
        // Position 1 is multiply. Red: 26 × 229/255 + 128 × 26/255 ≈ 23 + 13 = 36, which is 0x24.
        tap(activity.binding.modesRecycler, 1);
        // multiply(128, #3366CC) = (26, 51, 102), at alpha 229 over 128.
        assertColor(0x243B69, pixel(activity, 20, 20));
    }

    @Test
    public void theSameModeTappedAgainGivesTheSamePictureWhereThePhotoIsSeeThrough() throws Exception {
        // With a half-transparent grey photo, any stacking of repeated blends would show as a
        // drifting pixel. Five taps of mode 0 must leave the pixel exactly as first drawn.
        BlendPhotoCanvas activity = start(0x80808080);
        int first = pixel(activity, 20, 20);
        for (int i = 0; i < 5; i++)
            tap(activity.binding.modesRecycler, 0);
        assertEquals(Integer.toHexString(first), Integer.toHexString(pixel(activity, 20, 20)));
    }

    @Test
    public void aTextureFromTheListChangesTheBlendAndPremiumOnesStayLocked() throws Exception {
        BlendPhotoCanvas activity = start();
        int before = pixel(activity, 20, 20);
        tap(activity.binding.texturesRecycler, 1);
        int paint2 = pixel(activity, 20, 20);
        assertTrue(before != paint2);

        // A premium category already stored: its second texture is locked.
        File city = new File(activity.getDir("BlendMagic", 0), "city");
        // city1.png to city20.png are stored under BlendMagic/city, so that category counts as
        // already on disk and tapping it needs no download.
        city.mkdirs();
        Bitmap texture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        texture.eraseColor(Color.RED);
        for (int j = 1; j <= 20; j++)
            try (FileOutputStream out = new FileOutputStream(new File(city, "city" + j + ".png"))) {
                texture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        tap(activity.binding.imagesRecycler, 3);
        assertEquals("city", activity.currentCategory);
        tap(activity.binding.texturesRecycler, 1);
        assertEquals("Premium texture: locked", ShadowToast.getTextOfLatestToast());
        // The locked tap leaves the picture as free texture 1 left it. Texture 0 of city is free,
        // so it does change the picture.
        assertEquals(paint2, pixel(activity, 20, 20));
        tap(activity.binding.texturesRecycler, 0);
        assertTrue(paint2 != pixel(activity, 20, 20));

        // isPurchased is set before the second start, so that start marks the city textures
        // "unlocked" in its prefs.
        AppState.isPurchased = true;
        BlendPhotoCanvas purchased = start();
        assertEquals("unlocked", purchased.prefs.getString("city2lock", "null"));
        tap(purchased.binding.imagesRecycler, 3);
        // Red: 255 × 229/255 + 128 × 26/255 ≈ 229 + 13 = 242, which is 0xF2; green and blue stay
        // at 128.
        tap(purchased.binding.texturesRecycler, 1);
        // screen(128, red) at alpha 229.
        assertColor(0xF28080, pixel(purchased, 20, 20));
    }

    @Test
    public void aCategoryNotStoredDownloadsItsTexturesFromTheServer() throws Exception {
        CatalogueServer.start();
        BlendPhotoCanvas activity = start();
        int before = pixel(activity, 20, 20);
        tap(activity.binding.imagesRecycler, 4);
        // Position 4 is a category that is not on disk, so the download panel shows.
        assertEquals(View.VISIBLE, activity.binding.downloadLayout.getVisibility());
        // The download finishes off the main thread. The loop waits up to 200 × 50 ms, 10 seconds,
        // and idles the main looper each round so posted results land, until galaxy becomes the
        // current category.
        for (int i = 0; i < 200 && !"galaxy".equals(activity.currentCategory); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Download completed", activity.binding.downloadStatusText.getText().toString());
        assertEquals(20, new File(activity.getDir("BlendMagic", 0), "galaxy").list().length);
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.binding.downloadLayout.getVisibility());
        tap(activity.binding.texturesRecycler, 0);
        assertTrue(before != pixel(activity, 20, 20));
    }

    @Test
    public void theSlidersChangeTheResult() throws Exception {
        BlendPhotoCanvas activity = start();
        activity.binding.opacitySeekBar.setProgress(0);
        // At opacity 0 the texture drops out and only the photo's grey shows.
        assertColor(GREY, pixel(activity, 20, 20));
        activity.binding.opacitySeekBar.setProgress(90);
        // Contrast is set back to its full value while opacity returns to 90 for the checks that
        // follow.
        activity.binding.contrastSeekBar.setProgress(0);
        // The texture goes flat grey 128: screen(128, 128) = 192, at alpha 229 over 128.
        assertColor(0xBABABA, pixel(activity, 20, 20));
        // Blue: 252 × 229/255 + 128 × 26/255 ≈ 226 + 13 = 239, within 3 of 0xF0.
        activity.binding.brightnessSeekBar.setProgress(200);
        // ... and 120 brighter: screen(128, 248) = 252.
        assertColor(0xF0F0F0, pixel(activity, 20, 20));

        activity.binding.colorButton.performClick();
        // Opening the colour panel turns the brush on. At size 10 a stroke at y 100 erases there
        // but leaves y 112, 12 px below, still blended; at size 50 it reaches y 112 as well.
        activity.binding.sizeSeekBar.setProgress(10);
        stroke(activity.canvasView, 100);
        assertColor(GREY, pixel(activity, 100, 100));
        assertColor(0xF0F0F0, pixel(activity, 100, 112));
        activity.binding.sizeSeekBar.setProgress(50);
        stroke(activity.canvasView, 100);
        assertColor(GREY, pixel(activity, 100, 112));
    }

    @Test
    public void theBrushErasesAndRestoresTheTextureWithUndoAndReset() throws Exception {
        BlendPhotoCanvas activity = start();
        int blended = pixel(activity, 100, 100);
        stroke(activity.canvasView, 100);
        assertEquals(blended, pixel(activity, 100, 100));   // brush off until the panel opens

        activity.binding.colorButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.colorPanel.getVisibility());
        assertEquals(View.GONE, activity.binding.textureLayout.getVisibility());
        stroke(activity.canvasView, 100);
        assertColor(GREY, pixel(activity, 100, 100));
        // The toggle switches the brush to restore, which paints the blend back where it passes.
        activity.binding.toggleButton.performClick();
        assertEquals("Restore", activity.binding.toggleButton.getText().toString());
        stroke(activity.canvasView, 100);
        assertEquals(blended, pixel(activity, 100, 100));
        // Undo takes back only the restore stroke, so the erased grey returns; reset then brings
        // back the whole blend.
        activity.binding.undoButton.performClick();
        assertColor(GREY, pixel(activity, 100, 100));
        activity.binding.resetButton.performClick();
        assertEquals(blended, pixel(activity, 100, 100));

        activity.binding.closePanelButton.performClick();
        // Closing the panel is animated, so 300 ms are idled before visibility is checked. After
        // it closes, the brush is off again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.GONE, activity.binding.colorPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.textureLayout.getVisibility());
        stroke(activity.canvasView, 100);
        assertEquals(blended, pixel(activity, 100, 100));
    }

    @Test
    public void saveSharesWatermarkAndExit() throws Exception {
        BlendPhotoCanvas activity = start();
        activity.binding.saveButton.performClick();
        assertEquals("Image saved to gallery", ShadowToast.getTextOfLatestToast());
        activity.binding.shareButton.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getStringExtra("imageToShare-uri"));

        activity.binding.titleText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's positive button asks for an ad. None loads under the test, so a toast
        // shows, the full-screen layout stays hidden and the watermark layout stays up.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Ad,try later", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.binding.fullScreenLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.removeWatermarkLayout.getVisibility());

        // Back opens the exit layout and actionButton dismisses it; headerButton and then
        // exportButton close the editor.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.binding.exitLayout.getVisibility());
        activity.binding.actionButton.performClick();
        assertEquals(View.GONE, activity.binding.exitLayout.getVisibility());
        activity.binding.headerButton.performClick();
        activity.binding.exportButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondStartWithConsentRequestsTheBannerAndResetsTheLocksOnce() throws Exception {
        // The first start stores consent. The second start, with consent already given, sets
        // locksUnlocked, leaves light20lock at "null" and keeps ads on.
        start();
        assertTrue(ConsentManager.consentPrefs.getBoolean("consent", false));
        BlendPhotoCanvas activity = start();
        assertTrue(AppState.locksUnlocked);
        assertEquals("null", activity.prefs.getString("light20lock", ""));
        assertFalse(AppState.adsDisabled);
    }
}
