/*
 * Exercises StickerViewAndTextView under Robolectric, launched as start builds it: a 200×150 PNG
 * filled with RED is written as temp_img.png into the app's private BlendMe directory, whose path
 * goes in the "imageToShare-uri" extra with cat 2. Tests cover the text tools with and without a
 * text, double-tap editing, the six-sticker limit with moving, scaling and deleting, the overlay
 * blend, the effects round trip, saving through a MediaStore row on the shadow content resolver,
 * and the back-key exit panel. shownPixel reads the centre of the displayed bottom image, while
 * overlay and assertColor predict blended colours and compare them channel by channel.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StickerViewAndTextViewTest {

    /**
     * Opaque rgb(200, 40, 40): the image's fill and the starting colour of every centre-pixel
     * check.
     */
    static final int RED = Color.rgb(200, 40, 40);

    /** Starts the editor as EchoEffects does: cat 2 and the directory holding temp_img.png. */
    static StickerViewAndTextView start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = app.getDir("BlendMe", Context.MODE_PRIVATE);
        Bitmap image = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        image.eraseColor(RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, StickerViewAndTextView.class)
                .putExtra("imageToShare-uri", dir.getAbsolutePath()).putExtra("cat", 2);
        StickerViewAndTextView activity = Robolectric.buildActivity(StickerViewAndTextView.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean touch(View v, int action, float x, float y, long time) {
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        boolean taken = v.dispatchTouchEvent(e);
        // The return value reports whether the view consumed the event; recycling returns the
        // event to the pool.
        e.recycle();
        return taken;
    }

    static int shownPixel(StickerViewAndTextView a) {
        Bitmap b = ((BitmapDrawable) a.bottomImage.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void withNoTextEveryTextToolSaysPleaseAddText() throws Exception {
        StickerViewAndTextView a = start();
        int[] tools = {R.id.text_color, R.id.text_format, R.id.text_font, R.id.text_size, R.id.text_shadow,
                R.id.red, R.id.bold, R.id.font3, R.id.shadow_color2};
        for (int id : tools) {
            // Resetting ensures each check sees only the toast from this click, not one left by
            // the previous tool.
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals("Please add text", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void addsATextAndEveryToolChangesIt() throws Exception {
        StickerViewAndTextView a = start();
        a.findViewById(R.id.add_On_text).performClick();
        idle();
        StickerTextView text = a.currentText;
        TextView tv = (TextView) text.getChildAt(0);
        // The TextView is child 0 of the sticker, and the sticker is the last child of rootLayout.
        assertEquals(text, a.rootLayout.getChildAt(a.rootLayout.getChildCount() - 1));
        assertEquals(View.VISIBLE, a.textScroll.getVisibility());

        a.findViewById(R.id.green).performClick();
        assertEquals(Color.GREEN, tv.getCurrentTextColor());
        a.findViewById(R.id.bold).performClick();
        assertTrue(tv.getTypeface().isBold());
        a.findViewById(R.id.bold).performClick();
        assertFalse(tv.getTypeface().isBold());
        a.findViewById(R.id.underline).performClick();
        assertTrue((tv.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        a.findViewById(R.id.left_Align).performClick();
        // Left and right are checked through the relative mask as START and END; centre goes
        // through the absolute mask, and getAllignmentIntValue must then report 2.
        assertEquals(Gravity.START, tv.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        a.findViewById(R.id.right_align).performClick();
        assertEquals(Gravity.END, tv.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        a.findViewById(R.id.center_align).performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(2, text.getAllignmentIntValue());
        a.findViewById(R.id.font5).performClick();
        assertNotEquals(Typeface.DEFAULT, tv.getTypeface());
        a.textSizeSeekBar.setProgress(40);
        // Progress is taken as sp, so the pixel size is 40 × scaledDensity, within half a pixel.
        assertEquals(40 * a.getResources().getDisplayMetrics().scaledDensity, tv.getTextSize(), 0.5);
        a.textShadowSeekBar.setProgress(6);
        a.findViewById(R.id.shadow_color10).performClick();
        assertEquals(Color.RED, tv.getShadowColor());
        // The radius comes from the shadow seek bar and the colour from shadow_color10, which must
        // be red.
        assertEquals(6, tv.getShadowRadius(), 0);
    }

    @Test
    public void doubleTapOnATextEditsItInTheDialog() throws Exception {
        StickerViewAndTextView a = start();
        a.findViewById(R.id.add_On_text).performClick();
        idle();
        StickerTextView text = a.currentText;
        View content = text.getChildAt(0);
        // Taps at the content view's centre stay clear of the corner handles that the sticker test
        // below touches.
        float x = content.getLeft() + content.getWidth() / 2f, y = content.getTop() + content.getHeight() / 2f;
        touch(text, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(text, MotionEvent.ACTION_UP, x, y, 50);
        touch(text, MotionEvent.ACTION_DOWN, x, y, 150);
        // Two down/up pairs at 0–50 ms and 150–200 ms at one point form a double tap.
        touch(text, MotionEvent.ACTION_UP, x, y, 200);
        idle();
        // This screen's dialog is found under the tag "DialogView_Window".
        DialogView_Window dialog = (DialogView_Window) a.getSupportFragmentManager().findFragmentByTag("DialogView_Window");
        assertTrue(dialog.isShowing());
        assertEquals("Double tap to Edit", dialog.editText.getText().toString());
        dialog.editText.setText("Hello");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hello", text.getText());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addsUpToSixStickersMovesAndDeletesOne() throws Exception {
        StickerViewAndTextView a = start();
        a.findViewById(R.id.stickers).performClick();
        assertEquals(View.VISIBLE, a.stickerScroll.getVisibility());
        for (int j = 1; j <= 6; j++) {
            a.stickerButtons[j].performClick();
        }
        ShadowToast.reset();
        // Buttons 1 to 6 each add a sticker, and the seventh is refused with this toast, so the
        // limit is six.
        a.stickerButtons[7].performClick();
        assertEquals("Please remove some stickers to add new Stickers ", ShadowToast.getTextOfLatestToast());
        idle();
        int children = a.rootLayout.getChildCount();
        StickerImageViewNew sticker = (StickerImageViewNew) a.rootLayout.getChildAt(children - 1);
        // 1 + 6 is the original child plus the six stickers.
        assertEquals(1 + 6, children);

        View content = sticker.getChildAt(0);
        float x = content.getLeft() + content.getWidth() / 2f, y = content.getTop() + content.getHeight() / 2f;
        // A down at (2, 2), outside the content and its handles, is not consumed, so it falls
        // through to the views beneath.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 2, 2, 0));
        touch(sticker, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(sticker, MotionEvent.ACTION_MOVE, x + 30, y + 20, 20);
        touch(sticker, MotionEvent.ACTION_UP, x + 30, y + 20, 40);
        assertEquals(30, sticker.getTranslationX(), 0.01);
        // The drag of (+30, +20) is applied as translation.
        assertEquals(20, sticker.getTranslationY(), 0.01);

        // r is 12 dp in pixels; the handles sit r beyond the content's corners, so the
        // bottom-right one scales when dragged outward and the top-left one deletes when tapped.
        float r = 12 * a.getResources().getDisplayMetrics().density;
        touch(sticker, MotionEvent.ACTION_DOWN, content.getRight() + r, content.getBottom() + r, 100);
        touch(sticker, MotionEvent.ACTION_MOVE, content.getRight() + 40, content.getBottom() + 40, 120);
        assertTrue(sticker.getScaleX() > 1.2f);

        touch(sticker, MotionEvent.ACTION_DOWN, content.getLeft() - r, content.getTop() - r, 200);
        touch(sticker, MotionEvent.ACTION_UP, content.getLeft() - r, content.getTop() - r, 220);
        assertNull(sticker.getParent());
        assertEquals(1 + 5, a.rootLayout.getChildCount());
        a.stickerButtons[8].performClick();
        // After the deletion the count is back to six children, and button 8 then adds a sticker
        // again, so the limit counts only stickers still attached.
        assertEquals(1 + 6, a.rootLayout.getChildCount());
    }

    /** Expected PorterDuff OVERLAY of an opaque source pixel under a colour drawn at this alpha. */
    static int overlay(int dst, int src, int alpha) {
        // Per channel, d is the destination and s the source scaled by sa; if 2d ≤ 1 the result is
        // 2sd + d(1−sa), otherwise sa − 2(1−d)(sa−s) + d(1−sa). For RED under orange at alpha 255,
        // red gives d≈0.784 and s=1, so 1 → 255; green gives d≈0.157 and s≈0.596, so 2·0.596·0.157
        // ≈ 0.187 → 48.
        float sa = alpha / 255f;
        int[] out = new int[3];
        // Shifts 16, 8 and 0 pick red, green and blue; alpha is ignored and the result is opaque.
        int[] shifts = {16, 8, 0};
        for (int i = 0; i < 3; i++) {
            float d = ((dst >> shifts[i]) & 255) / 255f, s = ((src >> shifts[i]) & 255) / 255f * sa;
            float r = 2 * d <= 1 ? 2 * s * d + d * (1 - sa) : sa - 2 * (1 - d) * (sa - s) + d * (1 - sa);
            out[i] = Math.round(r * 255);
        }
        return Color.rgb(out[0], out[1], out[2]);
    }

    static void assertColor(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            // Blue, green and red must each lie within 3 of the expected value, so rounding
            // differences pass; alpha is not compared.
            assertEquals(((expected >> shift) & 255), ((actual >> shift) & 255), 3);
        }
    }

    @Test
    public void overlayBlendsWithTheSliderStrengthAndTagZeroRemovesIt() throws Exception {
        StickerViewAndTextView a = start();
        int orange = 0xFFFF9800;
        a.findViewById(R.id.overlay1).performClick();
        assertEquals(View.VISIBLE, a.overlaySeekBar.getVisibility());
        // The overlay opens at strength 180.
        assertColor(overlay(RED, orange, 180), shownPixel(a));
        a.overlaySeekBar.setProgress(255);
        assertColor(overlay(RED, orange, 255), shownPixel(a));
        a.overlaySeekBar.setProgress(30);
        // Progress 30 is expected to draw at alpha 100, so the slider value is not used one-to-one
        // as alpha at the low end.
        assertColor(overlay(RED, orange, 100), shownPixel(a));
        a.findViewById(R.id.overlay0).performClick();
        // overlay0 must restore RED exactly and hide the slider.
        assertEquals(RED, shownPixel(a));
        assertEquals(View.INVISIBLE, a.overlaySeekBar.getVisibility());
    }

    @Test
    public void effectsRoundTripShowsTheEmbossedImage() throws Exception {
        StickerViewAndTextView a = start();
        a.findViewById(R.id.effects).performClick();
        // 1000 ms lets the delayed work before EffectsActivity starts run; the request code must
        // be 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EffectsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(20, started.requestCode);

        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class, started.intent).setup().get();
        effects.findViewById(R.id.effects_list).findViewWithTag("3").performClick();
        Bitmap embossed = ((BitmapDrawable) effects.effectImage.getDrawable()).getBitmap();
        // The effect with tag "3" must turn the solid image into mid-grey 127.
        assertEquals(Color.rgb(127, 127, 127), embossed.getPixel(embossed.getWidth() / 2, embossed.getHeight() / 2));
        effects.findViewById(R.id.done).performClick();
        assertTrue(effects.isFinishing());
        Intent result = shadowOf(effects).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(effects).getResultCode());

        // Delivering the result under the recorded request must make the editor show the grey
        // image.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(Color.rgb(127, 127, 127), shownPixel(a));
    }

    @Test
    public void saveWritesAPngThroughMediaStoreAndOpensShareActivity() throws Exception {
        StickerViewAndTextView a = start();
        File saved = new File(a.getCacheDir().getParentFile(), "saved.png");
        Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // The save's MediaStore row is expected to be this Uri, whose output stream writes into
        // saved.png.
        shadowOf(a.getContentResolver()).registerOutputStream(uri, new FileOutputStream(saved));
        a.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals("image/png", shadowOf(a.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertEquals(RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the MediaStore Uri string, not a file path.
        assertEquals(uri.toString(), share.getStringExtra("imageToShare-uri"));
        // A fresh read stream lets ShareActivity decode the saved image.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new FileInputStream(saved));
        ShareActivity shown = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertEquals(png.getWidth(), ((BitmapDrawable) shown.sharedImage.getDrawable()).getBitmap().getWidth());
        // The progress layout must be hidden again once the save is done.
        assertEquals(View.INVISIBLE, a.progressLayout.getVisibility());
    }

    /** Saves through the given stream, which the first MediaStore row opens. */
    static void save(StickerViewAndTextView a, FileOutputStream out) {
        shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), out);
        a.findViewById(R.id.save).performClick();
        // 1000 ms of looper time lets the save run and post its outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void saveClosesTheImageStream() throws Exception {
        StickerViewAndTextView a = start();
        boolean[] closed = {false};
        save(a, new FileOutputStream(new File(a.getCacheDir(), "closed.png")) {
            @Override
            public void close() throws IOException {
                // Overriding close() records that the save closed the stream it was given.
                closed[0] = true;
                super.close();
            }
        });
        assertTrue(closed[0]);
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndSharesNothing() throws Exception {
        StickerViewAndTextView a = start();
        FileOutputStream full = new FileOutputStream(new File(a.getCacheDir(), "full.png"));
        // Closing the stream first makes any write to it fail with IOException, so the save takes
        // its failure path: an error toast, no ShareActivity, and one deleted row on the content
        // resolver.
        full.close();
        save(a, full);
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(1, shadowOf(a.getContentResolver()).getDeletedUris().size());
    }

    @Test
    public void backOpensAndClosesTheExitPanelAndYesLeaves() throws Exception {
        StickerViewAndTextView a = start();
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.exitLayout.getVisibility());
        a.onBackPressed();
        assertEquals(View.INVISIBLE, a.exitLayout.getVisibility());
        // Back toggles the exit panel: the first press shows it, the second hides it, and the
        // third shows it again so that yes can be clicked, which finishes the activity.
        a.onBackPressed();
        a.findViewById(R.id.yes).performClick();
        assertTrue(a.isFinishing());
    }
}
