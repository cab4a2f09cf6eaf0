/*
 * Tests SingleBlendActivity, which lays the user's photo over a chosen background. start writes a
 * 60 px red temp_img.png into the BlendMe folder and launches the screen with that folder.
 * Backgrounds come from several places: bundled drawables, packs downloaded from the local
 * catalogue server, packs already stored through DataBaseClass, and gallery picks cropped to a
 * frame. Locked tiles need either a rewarded ad or a stored "rewarded" preference. Other checks
 * cover the done and back flows, the opacity and edge-fade sliders, and dragging the photo.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import catalogueserver.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class SingleBlendActivityTest {

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // Width x height, one colour left of splitX and blue from there on.
    private static Bitmap image(int w, int h, int color, int splitX) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The bitmap starts blue and the columns below splitX are overwritten. A splitX equal to w
        // leaves no blue, and a splitX of 0 leaves the bitmap all blue.
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < splitX; x++)
            for (int y = 0; y < h; y++)
                bitmap.setPixel(x, y, color);
        return bitmap;
    }

    // Started as CropView starts it: image_Uri names the folder holding temp_img.png (a red photo).
    private static SingleBlendActivity start() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getDir("BlendMe", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            out.write(png(image(60, 60, Color.RED, 60)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleBlendActivity.class)
                .putExtra("image_Uri", dir.getAbsolutePath());
        SingleBlendActivity activity = Robolectric.buildActivity(SingleBlendActivity.class, intent).setup().get();
        // Idling runs the work posted while the photo loads, so the views are ready when the test
        // starts.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap background(SingleBlendActivity activity) {
        // The cast fails the test if the background is not a BitmapDrawable.
        return ((BitmapDrawable) activity.blendLayout.getBackground()).getBitmap();
    }

    private static int resourcePixel(String drawable) {
        Context context = RuntimeEnvironment.getApplication();
        // Looks up the drawable by name at run time and samples its top-left pixel, the same pixel
        // that the composed image is compared at.
        int id = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(), id).getPixel(0, 0);
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static int servedPixel(String path) throws Exception {
        // Decodes the file that the catalogue server serves straight from disk, so a tile's pixel
        // can be compared without going through HTTP.
        return decode(new File(CatalogueServer.ROOT + "/blendme/" + path)).getPixel(0, 0);
    }

    @Test
    public void aBundledBackgroundIsRenderedUnderThePhotoByDoneAndBackAsksBeforeLeaving() throws Exception {
        SingleBlendActivity activity = start();
        // View id 5 among the background buttons is expected to select the bundled blend_3 and
        // category 3.
        activity.bgButtonsContainer.findViewById(5).performClick();
        activity.findViewById(R.id.done).performClick();
        // 600 ms of simulated time lets the composing step and the start of the next screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerViewAndTextView.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("cat", 0));
        // Here imageToShare-uri names a folder, and the composed image is read from temp_img.png
        // inside it.
        Bitmap composed = decode(new File(next.getStringExtra("imageToShare-uri"), "temp_img.png"));
        assertEquals(resourcePixel("blend_3"), composed.getPixel(0, 0));
        // The background shows at the corner while the red photo covers the centre.
        assertEquals(Color.RED, composed.getPixel(composed.getWidth() / 2, composed.getHeight() / 2));

        activity.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, activity.exitLayout.getVisibility());
        activity.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingPackDownloadsFromTheServerAndItsTilesSetTheBackgroundUnlessLocked() throws Exception {
        CatalogueServer.start();
        SingleBlendActivity activity = start();
        activity.findViewById(R.id.rel_nature).performClick();
        assertEquals(View.VISIBLE, activity.downloadLayout.getVisibility());
        // Tiles arrive after real network time, so the loop sleeps and drains the main looper
        // until tiles appear, giving up after 400 rounds of 50 ms (about 20 s).
        for (int i = 0; i < 400 && activity.catBgScrollView.getChildCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        // Once the download finishes, the bar is expected to stand at 20 and the panel to be
        // hidden.
        assertEquals(20, activity.downloadProgressBar.getProgress());
        assertEquals(View.INVISIBLE, activity.downloadLayout.getVisibility());

        activity.catImageButtons[0].performClick();
        // Tile 0 shows nature1.png; later in this test, tile 5 likewise shows nature6.png.
        assertEquals(servedPixel("Nature/nature1.png"), background(activity).getPixel(0, 0));

        activity.catImageButtons[2].performClick();
        // Tile 2 is locked and no rewarded ad is loaded, so the click only shows a toast and the
        // lock icon stays.
        assertEquals("No Ad,try later", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.lockButtons[2].getDrawable());

        // Storing "rewarded" under nature5 unlocks tile 5 without an ad; commit writes
        // synchronously, so the click that follows sees the value.
        activity.prefs.edit().putString("nature5", "rewarded").commit();
        activity.catImageButtons[5].performClick();
        assertEquals(servedPixel("Nature/nature6.png"), background(activity).getPixel(0, 0));
    }

    @Test
    public void aStoredPackOpensWithoutDownloadAndOfflineAMissingOneOnlyToasts() throws Exception {
        // Stores 20 green tiles for category 1 under the name Flower, so the Flower pack opens
        // from the database without a download.
        DataBaseClass db = new DataBaseClass(RuntimeEnvironment.getApplication()).Open();
        byte[] tile = png(image(8, 8, Color.GREEN, 8));
        for (int i = 1; i <= 20; i++)
            db.InsertImages(1, "Flower", "flower" + i, tile, tile);
        SingleBlendActivity activity = start();

        activity.findViewById(R.id.rel_flower).performClick();
        assertEquals(View.VISIBLE, activity.catBgLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.downloadLayout.getVisibility());
        assertEquals(20, activity.catImageButtons.length);

        // A rewarded ad shows once: the next locked tile asks for a new one.
        int[] shown = {0};
        // The ad field is private, so reflection installs an ad whose show only counts calls;
        // shown is an array so that the anonymous class can update it.
        Field ad = SingleBlendActivity.class.getDeclaredField("rewardedVideoAd1");
        ad.setAccessible(true);
        ad.set(activity, new RewardedInterstitialAd() {
            @Override
            public void show(Activity shownOn, OnUserEarnedRewardListener listener) {
                shown[0]++;
            }
        });
        activity.catImageButtons[2].performClick();
        activity.catImageButtons[5].performClick();
        // Only the first locked click finds the installed ad; the second finds none and shows a
        // toast.
        assertEquals(1, shown[0]);
        assertEquals("No Ad,try later", ShadowToast.getTextOfLatestToast());

        activity.catBgLayout.setVisibility(View.INVISIBLE);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Mobile and Wi-Fi both report disconnected, so the connectivity check sees no network.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.findViewById(R.id.rel_road).performClick();
        assertEquals("Please connect to internet to download images", ShadowToast.getTextOfLatestToast());
        // The pack panel stays hidden because the offline path only shows a toast.
        assertEquals(View.INVISIBLE, activity.catBgLayout.getVisibility());
    }

    /**
     * Clicks background button 1, which must start a chooser, then answers it with a content Uri
     * whose bytes are the picked bitmap as PNG, and drains the looper so the result is handled.
     */
    private static void pick(SingleBlendActivity activity, String name, Bitmap picked) {
        activity.bgButtonsContainer.findViewById(1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = Uri.parse("content://gallery/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(picked)));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void aGalleryPickIsFramedAndDoneSetsOnlyTheFramedPartAsBackground() throws Exception {
        SingleBlendActivity activity = start();
        // Green with a blue right quarter, which the centred 3:5 frame leaves out.
        pick(activity, "wide.png", image(200, 100, Color.GREEN, 150));
        assertEquals(View.VISIBLE, activity.cropLayout.getVisibility());

        activity.findViewById(R.id.done_crop).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Bitmap background = background(activity);
        // The last column is green, so the background comes from the framed part and not from the
        // blue right quarter.
        assertEquals(Color.GREEN, background.getPixel(background.getWidth() - 1, background.getHeight() / 2));
        assertEquals(View.INVISIBLE, activity.cropLayout.getVisibility());

        // A 400 x 4 image is expected to be rejected with a toast, and the crop panel stays
        // hidden.
        pick(activity, "thin.png", image(400, 4, Color.GREEN, 400));
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.cropLayout.getVisibility());
    }

    private static int alphaNearLeftEdge(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // Draws the view into a bitmap and reads the alpha 20 px in from the left at mid height,
        // where a faded edge shows first.
        return Color.alpha(drawn.getPixel(20, view.getHeight() / 2));
    }

    @Test
    public void slidersSetThePhotosAlphaAndFadeAndThePhotoCanBeDragged() throws Exception {
        SingleBlendActivity activity = start();
        activity.opacitySeekBar.setProgress(100);
        // The photo's alpha follows the slider: progress 100 is expected to give 155.
        assertEquals(155, activity.blendImage.getImageAlpha());

        int before = alphaNearLeftEdge(activity.fadingEdgeLayout);
        activity.edgeOpacitySeekBar.setProgress(80);
        // Raising the edge fade must cut the alpha near the left edge to less than half its
        // earlier value.
        assertTrue(alphaNearLeftEdge(activity.fadingEdgeLayout) < before / 2);

        long t = SystemClock.uptimeMillis();
        // Single-pointer events moving 30 px right and 20 px down are expected to translate the
        // layout by the same amounts.
        activity.fadingEdgeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        activity.fadingEdgeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80, 70, 0));
        activity.fadingEdgeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 70, 0));
        assertEquals(30f, activity.fadingEdgeLayout.getTranslationX(), 0.5f);
        assertEquals(20f, activity.fadingEdgeLayout.getTranslationY(), 0.5f);
    }
}
