/*
 * Exercises StickerAndTextViewActivity under Robolectric: adding, dragging and formatting text
 * stickers, double-tap editing, the font list round trip, image stickers from the strip, and
 * saving. start writes a 200×150 solid green PNG to the cache directory and passes its file Uri in
 * the "imageToShare-uri" extra, so a saved PNG can be checked by its centre pixel. touch feeds
 * synthetic MotionEvents straight to a view, and save clicks the button and then polls until a
 * toast appears, since the save completes off the main thread.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class StickerAndTextViewActivityTest {

    /** Starts the screen by an explicit intent with an image Uri, as the issue asks. */
    static StickerAndTextViewActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        // Color.rgb(40, 160, 40) is the value later expected at the centre of the saved PNG.
        image.eraseColor(Color.rgb(40, 160, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, StickerAndTextViewActivity.class)
                .putExtra("imageToShare-uri", Uri.fromFile(file).toString());
        StickerAndTextViewActivity activity = Robolectric.buildActivity(StickerAndTextViewActivity.class, intent).setup().get();
        // Runs work the activity posted during setup before callers read its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void touch(View v, int action, long time, float x, float y) {
        // Down time is fixed at 0 and the event time orders a gesture, which matters for the
        // double-tap test below.
        v.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /** Presses save and waits for the background save's toast. */
    static void save(StickerAndTextViewActivity activity) throws Exception {
        activity.findViewById(R.id.save).performClick();
        // Up to 200 rounds of 20 ms, about four seconds: each sleeps so the background save can
        // progress, then runs any main-looper tasks it posted, and the loop stops once a toast
        // exists. If no toast comes it returns quietly and the caller's assertion fails instead.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static TextView text(StickerTextView sticker) {
        // The cast throws ClassCastException if the sticker's main view is not a TextView.
        return (TextView) sticker.mainView;
    }

    @Test
    public void addsATextThenDragsAndFormatsIt() throws Exception {
        StickerAndTextViewActivity activity = start();
        activity.findViewById(R.id.add_On_text).performClick();
        StickerTextView sticker = activity.textView;
        // The new text sticker sits at index 1 of rootLayout, right after the child already at
        // index 0.
        assertSame(sticker, activity.rootLayout.getChildAt(1));
        assertEquals("Double tap to Edit", text(sticker).getText().toString());
        assertEquals(View.VISIBLE, activity.linearLayout.getVisibility());

        touch(sticker, MotionEvent.ACTION_DOWN, 0, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 10, 40, 25);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        // The margins 30 and 15 equal the finger's deltas 40−10 and 25−10, so the drag moves the
        // sticker by the touch movement.
        assertEquals(30, lp.leftMargin);
        assertEquals(15, lp.topMargin);

        activity.findViewById(R.id.color3).performClick();
        assertEquals(Color.RED, text(sticker).getCurrentTextColor());
        activity.findViewById(R.id.right_align).performClick();
        assertEquals(Gravity.RIGHT, text(sticker).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        activity.findViewById(R.id.bold).performClick();
        // Bold toggles: one click gives DEFAULT_BOLD, a second gives DEFAULT again, both checked
        // by identity.
        assertSame(Typeface.DEFAULT_BOLD, sticker.getFontType());
        activity.findViewById(R.id.bold).performClick();
        assertSame(Typeface.DEFAULT, sticker.getFontType());
        activity.findViewById(R.id.underline).performClick();
        assertTrue((text(sticker).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        ((SeekBar) activity.findViewById(R.id.textOpacoty_seek)).setProgress(40);
        // Progress is taken as the size in sp, so the pixel size is 40 × scaledDensity; at a
        // scaledDensity of 2 that would be 80 px.
        assertEquals(40 * activity.getResources().getDisplayMetrics().scaledDensity, text(sticker).getTextSize(), 0.01f);
        activity.findViewById(R.id.shadow_color2).performClick();
        ((SeekBar) activity.findViewById(R.id.seek_shadowColor)).setProgress(7);
        // The colour is chosen before the radius, and the shadow ends up blue with radius 7.
        assertEquals(Color.BLUE, text(sticker).getShadowColor());
        assertEquals(7f, text(sticker).getShadowRadius(), 0f);
    }

    @Test
    public void aSecondTextLeavesTheFirstOnesShadow() throws Exception {
        StickerAndTextViewActivity activity = start();
        activity.findViewById(R.id.add_On_text).performClick();
        StickerTextView first = activity.textView;
        activity.findViewById(R.id.shadow_color2).performClick();
        ((SeekBar) activity.findViewById(R.id.seek_shadowColor)).setProgress(7);
        activity.findViewById(R.id.add_On_text).performClick();
        // The assertions read first rather than activity.textView, so adding a second text must
        // not reset the first one's shadow.
        assertEquals(Color.BLUE, text(first).getShadowColor());
        assertEquals(7f, text(first).getShadowRadius(), 0f);
    }

    @Test
    public void aDoubleTapOpensTheEditDialogThatChangesTheText() throws Exception {
        StickerAndTextViewActivity activity = start();
        activity.findViewById(R.id.add_On_text).performClick();
        StickerTextView sticker = activity.textView;
        touch(sticker, MotionEvent.ACTION_DOWN, 0, 20, 20);
        touch(sticker, MotionEvent.ACTION_UP, 50, 20, 20);
        // Down at 0 ms, up at 50 ms and a second down at 150 ms at one point form a double tap;
        // idling then lets the dialog fragment commit.
        touch(sticker, MotionEvent.ACTION_DOWN, 150, 20, 20);
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is found by the fragment tag "My alert", and its updatedTextview must be the
        // tapped sticker.
        DialogView_Window dialog = (DialogView_Window) activity.getSupportFragmentManager().findFragmentByTag("My alert");
        assertSame(sticker, dialog.updatedTextview);
        assertTrue(dialog.isShowing());
        dialog.editText.setText("Hello");
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", text(sticker).getText().toString());
    }

    @Test
    public void aFontPickedInTheFontListIsAppliedToTheText() throws Exception {
        StickerAndTextViewActivity activity = start();
        activity.findViewById(R.id.add_On_text).performClick();
        activity.findViewById(R.id.font_changing).performClick();
        // The recorded request's intent is reused below as the key for receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FontCategory_withText.class.getName(), request.intent.getComponent().getClassName());

        FontCategory_withText fonts = Robolectric.buildActivity(FontCategory_withText.class, request.intent).setup().get();
        // The list holds 39 rows, and row 24 names the font BACK_TO_BLACK_DEMO_REGULAR.
        assertEquals(39, fonts.fontList.getChildCount());
        TextView row = (TextView) fonts.fontList.getChildAt(24);
        assertEquals("BACK_TO_BLACK_DEMO_REGULAR", row.getText().toString());
        row.performClick();
        assertTrue(fonts.isFinishing());
        // Result code 101 and extra positionValue 24 are what the editor reads back to choose the
        // typeface.
        assertEquals(101, shadowOf(fonts).getResultCode());
        Intent data = shadowOf(fonts).getResultIntent();
        assertEquals(24, data.getIntExtra("positionValue", -1));

        // Delivers the result as if the font list had returned; the current sticker must then
        // carry a non-default typeface that is also set on its TextView.
        shadowOf(activity).receiveResult(request.intent, 101, data);
        Typeface applied = activity.textView.getFontType();
        assertNotSame(Typeface.DEFAULT, applied);
        assertSame(applied, text(activity.textView).getTypeface());
    }

    static int centreColour(StickerImageView sticker) {
        // The sticker's drawable must be a BitmapDrawable; its centre pixel is compared with known
        // colours to tell which sticker image is shown.
        Bitmap b = ((BitmapDrawable) sticker.imageView.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void addsStickersAndSwapsTheSelectedOnesImageFromTheStrip() throws Exception {
        StickerAndTextViewActivity activity = start();
        activity.findViewById(R.id.stickers).performClick();
        assertEquals(View.VISIBLE, activity.sticker_scroll.getVisibility());
        StickerImageView first = activity.stickImage;
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), centreColour(first));
        // Opening the strip already creates one sticker, captioned PICK STICKER.
        assertEquals("PICK STICKER", first.captionView.getText().toString());

        activity.findViewById(R.id.newSticker0).performClick();
        StickerImageView second = activity.stickImage;
        assertNotSame(first, second);
        // A strip tap adds a second sticker, so rootLayout holds three children: the original
        // child plus two stickers.
        assertEquals(3, activity.rootLayout.getChildCount());
        activity.findViewById(R.id.newSticker16).performClick();
        // With the second sticker selected, newSticker16 swaps its image instead of adding
        // another.
        assertEquals(Color.rgb(0xFF, 0x70, 0x43), centreColour(second));

        touch(first, MotionEvent.ACTION_DOWN, 0, 5, 5);
        // A touch down on the first sticker selects it and hides the second's controls, so the
        // next strip tap changes only the first and leaves the second's colour unchanged.
        assertSame(first, activity.stickImage);
        assertFalse(second.isControlsShown());
        activity.findViewById(R.id.newSticker2).performClick();
        assertEquals(Color.rgb(0x1E, 0x88, 0xE5), centreColour(first));
        assertEquals(Color.rgb(0xFF, 0x70, 0x43), centreColour(second));
    }

    @Test
    public void saveWritesThePngToastsAndOpensShareActivity() throws Exception {
        StickerAndTextViewActivity activity = start();
        activity.findViewById(R.id.add_On_text).performClick();
        save(activity);
        assertEquals("Image is Saved", ShadowToast.getTextOfLatestToast().trim());
        // Saving hides the selected sticker's controls.
        assertFalse(activity.textView.isControlsShown());

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("imageToShare-uri"));
        // The file name must be "Blend Me_" followed by digits and ".png".
        assertTrue(new File(saved.getPath()).getName().matches("Blend Me_\\d+\\.png"));
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved.getPath())) {
            png = BitmapFactory.decodeStream(in);
        }
        View root = activity.findViewById(R.id.rootRelative1);
        assertEquals(root.getWidth(), png.getWidth());
        // The PNG matches the root layout's width and keeps the picked image's green at its
        // centre.
        assertEquals(Color.rgb(40, 160, 40), png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndSharesNothing() throws Exception {
        StickerAndTextViewActivity activity = start();
        // A plain file named "Blend Me" occupies the save directory's path, so the directory
        // cannot be made and the save must report failure and start nothing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Blend Me").createNewFile());
        save(activity);
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSaveKeepsEveryEarlierSaveWhicheverNumberItDraws() throws Exception {
        StickerAndTextViewActivity activity = start();
        File dir = new File(Environment.getExternalStorageDirectory(), "Blend Me");
        assertTrue(dir.mkdirs());
        for (int n = 0; n < 1000; n++) {
            assertTrue(new File(dir, "Blend Me_" + n + ".png").createNewFile());
        }
        save(activity);
        // Names Blend Me_0 to Blend Me_999 are taken; 1000 files plus the new one make 1001, so no
        // earlier save was overwritten.
        assertEquals(1001, dir.list().length);
    }

    @Test
    public void aStickerAddedFromTheStripLeavesNoOtherControlsInTheSave() throws Exception {
        StickerAndTextViewActivity activity = start();
        activity.findViewById(R.id.stickers).performClick();
        StickerImageView first = activity.stickImage;
        activity.findViewById(R.id.newSticker0).performClick();
        save(activity);
        // The first sticker must show no controls in the save even though a second was added after
        // it.
        assertFalse(first.isControlsShown());
    }

    @Test
    public void saveDrawsTheScreenOnTheUiThread() throws Exception {
        StickerAndTextViewActivity activity = start();
        boolean[] drawnOffUi = {false};
        activity.rootLayout.addView(new View(activity) {
            @Override
            public void draw(Canvas canvas) {
                // OR-assignment keeps the flag true once any draw runs off the main looper's
                // thread.
                drawnOffUi[0] |= Looper.myLooper() != Looper.getMainLooper();
                super.draw(canvas);
            }
        }, new RelativeLayout.LayoutParams(10, 10));
        // 100 ms of looper time lets the added view be laid out before the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        save(activity);
        assertFalse(drawnOffUi[0]);
    }
}
