/*
 * Lets the user place draggable text and sticker overlays on an image given by URI, style the
 * selected text, then save the composed layout as a PNG and pass its URI to ShareActivity.
 * onCreate decodes the image into the background view and wires every toolbar button. All text and
 * sticker listeners share textView, stickImage, dx and dy, which hold the most recently added or
 * touched overlay and its drag anchor; the View-taking handlers applycolor, apply_format,
 * applyShadowColor and setNewSticker act on that overlay. Saving is an AsyncTask in three steps:
 * capture on the UI thread, file write in the background, then toast and share. One interstitial
 * ad, from either ads library, is shown at most once per instance, coordinated through static
 * fields in MyApplicationClass and a local broadcast.
 */
package com.dalladex.blendme;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class StickerAndTextViewActivity extends AppCompatActivity {

    /**
     * Five of these are the top tool buttons (color, format, font, size, shadow), which mark the
     * active one with a #414a4c background. The other five are the format buttons inside
     * forTextFormatLayout, which are highlighted the same way.
     */
    ImageButton addOnText, stickers, formatfont, textColor, textFont, text_size_format, shadow_button, right_align,
            left_align, centre, underline, bold;
    /**
     * imageBitmap is the decoded input shown in bottom. screenshotBitmap is written by
     * onPreExecute on the UI thread and read by the background saveImage(), so the capture must
     * come before the write.
     */
    Bitmap imageBitmap, screenshotBitmap;
    /**
     * Set by saveBitmap to a file URI on success and to null when writing fails. onPostExecute
     * reads it to choose between the error toast and sharing, and SaveToShare sends it on.
     */
    Uri savedImageUri = null;
    private Uri selectedImageUri = null;
    /**
     * Request code for the font picker. onActivityResult acts only when this code arrives together
     * with result code 101.
     */
    private static final int GET_FONTS = 102;
    LinearLayout linearLayout, forTextFormatLayout, layoutForMainButton;
    private static final int IMAGE_GALLERY_REQUEST = 20;
    /**
     * textView is the text overlay that every text styling handler changes. It is replaced when a
     * text is added and on every touch of a text.
     */
    StickerTextView textView, categoryText;
    /**
     * The sticker that setNewSticker restyles and saveImage hides controls on. It is replaced when
     * a sticker is added or touched.
     */
    StickerImageView stickImage;
    /**
     * The touch point at ACTION_DOWN, in the touched overlay's own coordinates. It is shared by
     * every drag listener, because only one drag runs at a time.
     */
    Float dx, dy;
    HorizontalScrollView sticker_scroll, getUrColor, getUrFont, shadowColorScrollView;
    SeekBar seekBar, shadow_seekbar;
    RelativeLayout relativeLayout, rootLayout;
    ImageView bottom;
    /**
     * textSelected and stickerSelected tell saveImage(View) whether textView and stickImage were
     * ever set. Once true, they stay true for the life of the screen.
     */
    boolean imagesaved = false;
    boolean textSelected = false;
    boolean stickerSelected = false;
    int MAX_IMAGE_DIMENSION;
    int selectedShadowColor;
    /**
     * Becomes true once an interstitial is shown. After that the load broadcast is ignored,
     * because the receiver is also unregistered at that point.
     */
    boolean isAdShown = false;
    InterstitialAd mInterstitialAd;
    /**
     * textSize mirrors the size seekbar. shadowWidth is the width that the shadow palette and the
     * shadow seekbar both pass to setShadowColor.
     */
    int textSize = 10;
    int alphaValue = 150;
    int shadowWidth = 5;
    AdView adView;
    /**
     * Opened in saveImage(View) before the task starts and dismissed first thing in onPostExecute.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remove title bar
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        // Before Jelly Bean the fullscreen flag is also set before the layout is inflated. On
        // every version it is then added after setContentView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Remove notification bar
        setContentView(R.layout.activity_sticker_and_text_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The first attempt to show an ad. When both statics are null, this call only starts the
        // two loads and shows nothing. Its local copies were read before the loaders stored the
        // new ads, so neither check passes.
        showFullscreenAd_Share();
        // Registered after the first attempt. Each onAdLoaded in the two loaders sends this
        // action, and the receiver then tries to show again.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver_share,
                new IntentFilter("AdLoadedNotification_share"));

        bottom = findViewById(R.id.bottom);
        addOnText = findViewById(R.id.add_On_text);
        stickers = findViewById(R.id.stickers);
        layoutForMainButton = findViewById(R.id.linear_mainButton);
        formatfont = findViewById(R.id.font_alligment);
        textColor = findViewById(R.id.changeColor);
        textFont = findViewById(R.id.font_changing);
        text_size_format = findViewById(R.id.Text_size);
        shadow_button = findViewById(R.id.shadow_btnID);
        forTextFormatLayout = findViewById(R.id.format_allignment);
        right_align = findViewById(R.id.right_align);
        left_align = findViewById(R.id.leftAlign);
        centre = findViewById(R.id.center_align);
        bold = findViewById(R.id.bold);
        underline = findViewById(R.id.underline);
        getUrColor = findViewById(R.id.color_test);
        getUrFont = findViewById(R.id.font_test);
        seekBar = findViewById(R.id.textOpacoty_seek);
        shadowColorScrollView = findViewById(R.id.shadow_color_test);
        shadow_seekbar = findViewById(R.id.seek_shadowColor);
        relativeLayout = findViewById(R.id.rootRelative);
        linearLayout = findViewById(R.id.linear_modifytextButton);
        sticker_scroll = findViewById(R.id.sticker_scrollView);
        // A static reference to this screen, cleared in onDestroy.
        MyApplicationClass.stickerAndTextScreen = this;
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Screen width in pixels, for example 1080 on a 1080x1920 display.
        MAX_IMAGE_DIMENSION = width;

        // The overlay layout is sized in pixels to the screen, less 60 pixels of height. On a
        // 1080x1920 display that gives 1080 by 1860.
        rootLayout = findViewById(R.id.rootRelative1);
        rootLayout.getLayoutParams().width = width;
        rootLayout.getLayoutParams().height = height - 60;
        // The image arrives as a URI string in the "imageToShare-uri" extra and is read through
        // the content resolver, so both content and file URIs work.
        Uri imageuri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(imageuri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the stream could not be opened or decoded, the result is null. The lines below need a
        // real stream and bitmap.
        imageBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // width and height are reused here for the bitmap's own size and are only printed.
        width = imageBitmap.getWidth();
        height = imageBitmap.getHeight();
        System.out.println(" width :---------- " + width + " height :---- " + height);
        bottom.setImageBitmap(imageBitmap);

        // Adding a text shows the text toolbar, hides the sticker strip, and creates a new overlay
        // that becomes the current text.
        addOnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                linearLayout.setVisibility(View.VISIBLE);
                sticker_scroll.setVisibility(View.INVISIBLE);
                final StickerTextView newtextView = new StickerTextView(getApplicationContext());
                newtextView.setText("Double tap to Edit");
                newtextView.setTextColor(Color.BLACK);
                // The new text starts with a white shadow of width 0. Its shadow color and width
                // are then read back, so the shadow seekbar and palette continue from this text's
                // values.
                newtextView.setShadowColor(Color.WHITE, 0);
                newtextView.setTextSize(24);
                selectedShadowColor = newtextView.getShadowColor();
                shadowWidth = newtextView.getShadowWidth();
                textView = newtextView;
                shadow_seekbar.setProgress(shadowWidth);
                // Added last, so it is drawn above every earlier child.
                rootLayout.addView(newtextView);
                RelativeLayout rootRelative = findViewById(R.id.rootRelative1);
                int childs = rootRelative.getChildCount();
                int count[];
                count = new int[childs];
                // The array exists only for its length, which is the child count. The loop starts
                // at index 1, so child 0 is never changed. It hides the controls of every other
                // overlay, including the new one when it sits at index 1 or above; the new text's
                // controls are shown again right after. With child 0 plus two older overlays and
                // the new text, indices 1 to 3 are hidden.
                for (int i = 1; i < count.length; i++) {
                    View view1 = rootRelative.getChildAt(i);
                    if (view1 instanceof StickerTextView) {
                        ((StickerTextView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                    } else if (view1 instanceof StickerImageView) {
                        ((StickerImageView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                    }
                }

                textView.setControlItemsHidden(false);
                textSelected = true;

                // Each text gets its own listener. The listener changes whichever view it
                // receives, so the same code serves every text.
                newtextView.setOnTouchListener(new View.OnTouchListener() {

                    // Used only for double taps. A double tap shows the text toolbar and opens the
                    // edit dialog for the current text.
                    private GestureDetector gestureDetector = new GestureDetector(
                            getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            System.out.println("onDoubleTap");
                            linearLayout.setVisibility(View.VISIBLE);
                            showDialog();

                            return super.onDoubleTap(e);
                        }
                    });

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.d("TEST",
                                "Raw event: " + event.getAction() + ", (" + event.getRawX() + ", "
                                        + event.getRawY() + ")");
                        // Every event goes to the detector before the drag handling, so it sees
                        // the full down and up sequence it needs to spot a double tap.
                        gestureDetector.onTouchEvent(event);

                        // A touch on any text makes it the target of the styling handlers.
                        textView = (StickerTextView) v;
                        sticker_scroll.setVisibility(View.INVISIBLE);

                        if (linearLayout.getVisibility() == View.INVISIBLE) {
                            linearLayout.setVisibility(View.VISIBLE);
                        }

                        // The same hiding loop as when adding, so only the touched text shows its
                        // controls.
                        RelativeLayout rootRelative = findViewById(R.id.rootRelative1);
                        int childs = rootRelative.getChildCount();
                        int count[];
                        count = new int[childs];
                        for (int i = 1; i < count.length; i++) {
                            View view1 = rootRelative.getChildAt(i);
                            if (view1 instanceof StickerTextView) {
                                ((StickerTextView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                            } else if (view1 instanceof StickerImageView) {
                                ((StickerImageView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                            }
                        }

                        textView.setControlItemsHidden(false);
                        textSelected = true;

                        switch (event.getAction()) {

                            // Stores the drag anchor and plays a short scale pop from 1.2 down to
                            // 1.
                            case MotionEvent.ACTION_DOWN:
                                dx = event.getX();
                                dy = event.getY();
                                scaleView(textView, 1.2f, 1f);
                                break;

                            // The margin moves by the finger's offset from the anchor. With
                            // leftMargin 100, dx 40 and x 55, left becomes 115. Once the view has
                            // shifted 15 pixels, the next view-relative x is back near 40, so the
                            // same anchor keeps working.
                            case MotionEvent.ACTION_MOVE:
                                float x = event.getX();
                                float y = event.getY();
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
                                float left = lp.leftMargin + (x - dx);
                                float top = lp.topMargin + (y - dy);
                                lp.leftMargin = (int) left;
                                lp.topMargin = (int) top;
                                v.setLayoutParams(lp);
                                break;
                        }

                        // Returning true claims the whole gesture, so the MOVE events reach this
                        // listener.
                        return true;
                    }
                });
            }

        });
        // Each press hides every text panel, toggles the sticker strip, and adds a new placeholder
        // sticker that becomes the current one.
        stickers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                linearLayout.setVisibility(View.INVISIBLE);
                getUrColor.setVisibility(View.INVISIBLE);
                getUrFont.setVisibility(View.INVISIBLE);
                shadowColorScrollView.setVisibility(View.INVISIBLE);
                forTextFormatLayout.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
                shadow_seekbar.setVisibility(View.INVISIBLE);

                if (sticker_scroll.getVisibility() == View.INVISIBLE) {
                    sticker_scroll.setVisibility(View.VISIBLE);
                } else {
                    sticker_scroll.setVisibility(View.INVISIBLE);

                }
                // The placeholder starts with the hey drawable and the "PICK STICKER" text in red
                // at size 24. The strip's buttons then change its drawable through setNewSticker.
                final StickerImageView imageSticker = new StickerImageView(getApplicationContext());
                imageSticker.setText("PICK STICKER");
                imageSticker.setTextSize(24);
                imageSticker.setTextColor(Color.RED);
                rootLayout.addView(imageSticker);
                imageSticker.setImageDrawable(getResources().getDrawable(R.drawable.hey));
                stickImage = imageSticker;

                RelativeLayout rootRelative = findViewById(R.id.rootRelative1);
                // rootLayout and rootRelative are found by the same id, so the count and the
                // children come from one layout.
                int childs = rootLayout.getChildCount();
                int count[];
                count = new int[childs];
                for (int i = 1; i < count.length; i++) {

                    View view1 = rootRelative.getChildAt(i);
                    if (view1 instanceof StickerImageView) {
                        ((StickerImageView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                    } else if (view1 instanceof StickerTextView) {
                        ((StickerTextView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                    }
                    stickImage.setControlItemsHidden(false);
                    stickerSelected = true;
                }

                // A touch on a sticker closes the text panels, opens the sticker strip, selects
                // the sticker, and drags it the same way texts are dragged.
                imageSticker.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        linearLayout.setVisibility(View.INVISIBLE);
                        getUrColor.setVisibility(View.INVISIBLE);
                        getUrFont.setVisibility(View.INVISIBLE);
                        shadowColorScrollView.setVisibility(View.INVISIBLE);
                        forTextFormatLayout.setVisibility(View.INVISIBLE);
                        seekBar.setVisibility(View.INVISIBLE);
                        shadow_seekbar.setVisibility(View.INVISIBLE);
                        linearLayout.setVisibility(View.INVISIBLE);

                        if (sticker_scroll.getVisibility() == View.INVISIBLE) {
                            sticker_scroll.setVisibility(View.VISIBLE);
                        }

                        // The touched sticker becomes the one that the strip buttons restyle.
                        stickImage = (StickerImageView) v;

                        RelativeLayout rootRelative = findViewById(R.id.rootRelative1);
                        int childs = rootLayout.getChildCount();
                        int count[];
                        count = new int[childs];
                        for (int i = 1; i < count.length; i++) {

                            View view1 = rootRelative.getChildAt(i);
                            if (view1 instanceof StickerImageView) {
                                ((StickerImageView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                            } else if (view1 instanceof StickerTextView) {
                                ((StickerTextView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                            }
                        }
                        stickImage.setControlItemsHidden(false);
                        stickerSelected = true;
                        // bringToFront moves the sticker to the last child index, so it draws over
                        // everything. This also changes the indices the hiding loops walk. The
                        // text listener does not do this.
                        stickImage.bringToFront();

                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                dx = event.getX();
                                dy = event.getY();
                                scaleView(stickImage, 1.2f, 1f);

                                break;

                            // The same margin arithmetic as for texts: the offset from the
                            // ACTION_DOWN point is added to the current margins.
                            case MotionEvent.ACTION_MOVE:
                                float x = event.getX();
                                float y = event.getY();
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v
                                        .getLayoutParams();
                                float left = lp.leftMargin + (x - dx);
                                float top = lp.topMargin + (y - dy);
                                lp.leftMargin = (int) left;
                                lp.topMargin = (int) top;
                                v.setLayoutParams(lp);
                                break;
                        }
                        return true;
                    }
                });
            }
        });

        // Toggles the text color palette. Every other panel is hidden first, so at most one tool
        // panel is open at a time.
        textColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textColor.setBackgroundColor(Color.parseColor("#414a4c"));
                formatfont.setBackgroundColor(Color.TRANSPARENT);
                textFont.setBackgroundColor(Color.TRANSPARENT);
                shadow_button.setBackgroundColor(Color.TRANSPARENT);
                text_size_format.setBackgroundColor(Color.TRANSPARENT);
                seekBar.setBackgroundColor(Color.TRANSPARENT);
                seekBar.setVisibility(View.INVISIBLE);
                shadowColorScrollView.setVisibility(View.INVISIBLE);
                getUrFont.setVisibility(View.INVISIBLE);
                forTextFormatLayout.setVisibility(View.INVISIBLE);
                shadow_seekbar.setVisibility(View.INVISIBLE);

                if (getUrColor.getVisibility() == View.INVISIBLE) {
                    getUrColor.setVisibility(View.VISIBLE);
                } else {
                    getUrColor.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Toggles the format panel with the same highlight and hiding pattern.
        formatfont.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textColor.setBackgroundColor(Color.TRANSPARENT);
                formatfont.setBackgroundColor(Color.parseColor("#414a4c"));
                textFont.setBackgroundColor(Color.TRANSPARENT);
                shadow_button.setBackgroundColor(Color.TRANSPARENT);
                text_size_format.setBackgroundColor(Color.TRANSPARENT);
                seekBar.setBackgroundColor(Color.TRANSPARENT);
                seekBar.setVisibility(View.INVISIBLE);
                shadowColorScrollView.setVisibility(View.INVISIBLE);
                getUrFont.setVisibility(View.INVISIBLE);
                getUrColor.setVisibility(View.INVISIBLE);
                shadow_seekbar.setVisibility(View.INVISIBLE);

                if (forTextFormatLayout.getVisibility() == View.INVISIBLE) {
                    forTextFormatLayout.setVisibility(View.VISIBLE);
                } else {
                    forTextFormatLayout.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Opens the font picker for a result. The chosen position comes back in onActivityResult.
        textFont.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent getfonts = new Intent(getApplicationContext(), FontCategory_withText.class);
                startActivityForResult(getfonts, GET_FONTS);

            }
        });

        // The shadow palette and its seekbar open only together, when both are hidden. If either
        // one is visible, both are hidden.
        shadow_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textColor.setBackgroundColor(Color.TRANSPARENT);
                formatfont.setBackgroundColor(Color.TRANSPARENT);
                textFont.setBackgroundColor(Color.TRANSPARENT);
                shadow_button.setBackgroundColor(Color.parseColor("#414a4c"));
                text_size_format.setBackgroundColor(Color.TRANSPARENT);
                seekBar.setBackgroundColor(Color.TRANSPARENT);
                seekBar.setVisibility(View.INVISIBLE);
                getUrFont.setVisibility(View.INVISIBLE);
                getUrColor.setVisibility(View.INVISIBLE);
                forTextFormatLayout.setVisibility(View.INVISIBLE);

                if (shadowColorScrollView.getVisibility() == View.INVISIBLE && shadow_seekbar.getVisibility() == View.INVISIBLE) {
                    shadowColorScrollView.setVisibility(View.VISIBLE);
                    shadow_seekbar.setVisibility(View.VISIBLE);
                } else {
                    shadowColorScrollView.setVisibility(View.INVISIBLE);
                    shadow_seekbar.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Toggles the size seekbar. The other panels are hidden and the size button is
        // highlighted.
        text_size_format.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textColor.setBackgroundColor(Color.TRANSPARENT);
                formatfont.setBackgroundColor(Color.TRANSPARENT);
                textFont.setBackgroundColor(Color.TRANSPARENT);
                shadow_button.setBackgroundColor(Color.TRANSPARENT);
                text_size_format.setBackgroundColor(Color.parseColor("#414a4c"));
                seekBar.setBackgroundColor(Color.TRANSPARENT);
                shadowColorScrollView.setVisibility(View.INVISIBLE);
                getUrFont.setVisibility(View.INVISIBLE);
                getUrColor.setVisibility(View.INVISIBLE);
                forTextFormatLayout.setVisibility(View.INVISIBLE);
                shadow_seekbar.setVisibility(View.INVISIBLE);

                if (seekBar.getVisibility() == View.INVISIBLE) {
                    seekBar.setVisibility(View.VISIBLE);
                } else {
                    seekBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The progress value goes straight to setTextSize on the current text, so the seekbar's
        // range is the range of sizes. This needs textView to have been set by adding or touching
        // a text.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean b) {
                textSize = value;
                textView.setTextSize(textSize);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Resets the progress to textSize, which already holds the last value reported.
                seekBar.setProgress(textSize);
            }
        });

        // The width changes while the chosen color is kept. After picking blue in the palette,
        // sliding to 8 calls setShadowColor(BLUE, 8).
        shadow_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean b) {
                shadowWidth = value;
                textView.setShadowColor(selectedShadowColor, shadowWidth);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Each format button applies its format through apply_format and then becomes the only
        // highlighted one of the five, even for bold and underline, which toggle.
        right_align.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                apply_format(v);
                right_align.setBackgroundColor(Color.parseColor("#414a4c"));
                left_align.setBackgroundColor(Color.TRANSPARENT);
                centre.setBackgroundColor(Color.TRANSPARENT);
                bold.setBackgroundColor(Color.TRANSPARENT);
                underline.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        left_align.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                apply_format(v);
                right_align.setBackgroundColor(Color.TRANSPARENT);
                left_align.setBackgroundColor(Color.parseColor("#414a4c"));
                centre.setBackgroundColor(Color.TRANSPARENT);
                bold.setBackgroundColor(Color.TRANSPARENT);
                underline.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        centre.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                apply_format(v);
                right_align.setBackgroundColor(Color.TRANSPARENT);
                left_align.setBackgroundColor(Color.TRANSPARENT);
                centre.setBackgroundColor(Color.parseColor("#414a4c"));
                bold.setBackgroundColor(Color.TRANSPARENT);
                underline.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        bold.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                apply_format(v);
                right_align.setBackgroundColor(Color.TRANSPARENT);
                left_align.setBackgroundColor(Color.TRANSPARENT);
                centre.setBackgroundColor(Color.TRANSPARENT);
                bold.setBackgroundColor(Color.parseColor("#414a4c"));
                underline.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        underline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                apply_format(v);
                right_align.setBackgroundColor(Color.TRANSPARENT);
                left_align.setBackgroundColor(Color.TRANSPARENT);
                centre.setBackgroundColor(Color.TRANSPARENT);
                bold.setBackgroundColor(Color.TRANSPARENT);
                underline.setBackgroundColor(Color.parseColor("#414a4c"));
            }
        });
    }

    /**
     * Receives the broadcast that either loader's onAdLoaded sends. It tries to show only when the
     * extra reports a load and nothing has been shown yet.
     */
    private BroadcastReceiver mMessageReceiver_share = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isAdLoaded = intent.getExtras().getBoolean("adLoaded");
            System.out.println("Ad loaded ***********************");
            if (isAdLoaded && !isAdShown) {
                showFullscreenAd_Share();
            }
        }
    };

    public void showFullscreenAd_Share() {
        System.out.println("isadshowvalue................................................" + isAdShown);
        // These locals are read before any load starts. A loader started below stores its ad in
        // the static, but this call keeps the old null copy.
        com.facebook.ads.InterstitialAd interstitialAd_facebook = MyApplicationClass.interstitialAd_facebook;
        if (interstitialAd_facebook == null) {
            loadFacebookFullScreenAd();
        }

        InterstitialAd interstitialAd_admob = MyApplicationClass.interstitialAd_admob_legacy;
        if (interstitialAd_admob == null) {
            loadAdmobFullScreenAd();
        }

        // The Facebook ad is preferred when both are ready. The receiver is unregistered before
        // showing, so later load broadcasts, such as the reload after an ad closes, cannot show a
        // second ad here.
        if (interstitialAd_facebook != null && interstitialAd_facebook.isAdLoaded()) {
            // showing Facebook fullscreen ad
            isAdShown = true;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver_share);
            interstitialAd_facebook.show();
        } else if (interstitialAd_admob != null && interstitialAd_admob.isLoaded()) {
            // showing Admob fullscreen ad
            isAdShown = true;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver_share);
            interstitialAd_admob.show();
        } else {
            // Neither ad is ready. The receiver stays registered, so a later load broadcast
            // retries.
            isAdShown = false;
            System.out.println("######################################");
        }

    }

    /**
     * Scales both axes from startScale to endScale in 50 ms around the view's left edge and
     * bottom. Fill-after holds the last frame, scale 1, so the view ends at normal size. A view
     * animation changes only drawing, not the layout margins that dragging sets.
     */
    public void scaleView(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(startScale, endScale, // Start and end values for the X axis scaling

                startScale, endScale, // Start and end values for the Y axis scaling

                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 1f); // Pivot point of Y scaling
        anim.setFillAfter(true);
        anim.setDuration(50);
        v.startAnimation(anim);
    }


    /**
     * The dialog gets the current text through its updatedTextview field, set before show.
     */
    public void showDialog() {

        DialogView_Window myAlert = new DialogView_Window();
        myAlert.updatedTextview = textView;
        myAlert.show(getSupportFragmentManager(), "My alert");

    }

    /**
     * The drawing-cache copy gives only the size. The view is then drawn again in full into a new
     * ARGB_8888 bitmap. A 1080 by 1860 layout gives 1080*1860*4 = 8,035,200 bytes.
     */
    public Bitmap getScreenShot() {
        View view = findViewById(R.id.rootRelative1);
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        Bitmap screenshot = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return screenshot;
    }

    /**
     * Does nothing for a null or recycled bitmap, and then leaves savedImageUri as it was.
     */
    public void saveBitmap(Bitmap sourceBitmap) {

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            // Images go into a "Blend Me" folder at the root of external storage, created with any
            // missing parents.
            File storagePath = new File(Environment.getExternalStorageDirectory()
                    + "/Blend Me");
            if (!storagePath.exists())
                storagePath.mkdirs();
            FileOutputStream out = null;
            Random rand = new Random();
            // The file name is "Blend Me_N.png" with N drawn from 0 to 999. A repeat N, such as
            // 417 drawn twice, moves on to the next free number, so no earlier save is lost.
            int randomnumber = rand.nextInt(1000);
            File imageFile = new File(storagePath, String.format("%s_%d.png", "Blend Me",
                    randomnumber));
            // Numbers can pass 999. If 999 is drawn while 999 and 1000 exist, the name becomes
            // Blend Me_1001.png.
            while (imageFile.exists())
                imageFile = new File(storagePath, String.format("%s_%d.png", "Blend Me", ++randomnumber));
            // The loop leaves no file of that name; one made since is deleted and recreated empty
            // before writing. If the delete fails, the FileOutputStream still truncates it.
            if (imageFile.exists()) {
                boolean isDeleted = imageFile.delete();
                if (isDeleted) {
                    try {
                        imageFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {

                out = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value 100 has no effect. compress reports
                // failure through its return value, which is checked after the stream is closed.
                boolean written = sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                if (!written)
                    throw new IOException("The image was not written");

            } catch (Exception e) {
                // Nothing is recorded or shared: onPostExecute sees no savedImageUri.
                e.printStackTrace();
                savedImageUri = null;
                return;
            }

            // Sized for the three columns put below: title, MIME type and file path.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.ImageColumns.TITLE,
                    "Blend Me");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, imageFile.getAbsolutePath());
            savedImageUri =  Uri.fromFile(imageFile.getAbsoluteFile());
            // The insert adds the file to the media store's image table. The returned row URI is
            // not kept.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) // from Q on MediaStore refuses the DATA path
            getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);

        }
    }

    /**
     * Only the current text and sticker have their controls hidden here. Other overlays already
     * had theirs hidden when the selection moved. execute runs onPreExecute on this thread before
     * it returns, so the capture happens after the hiding and after the dialog opens.
     */
    public void saveImage(View view) {
        if (textSelected) {
            textView.setControlItemsHidden(true);
        }
        if (stickerSelected) {
            stickImage.setControlItemsHidden(true);
        }

        SaveImageTask runner = new SaveImageTask();
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        runner.execute();
    }

    private void showSavedToast() {
        Toast.makeText(this, "Image is Saved ", Toast.LENGTH_SHORT).show();
    }

    /**
     * No parameters or progress are passed. All data moves through the activity's fields.
     */
    private class SaveImageTask extends AsyncTask<Object, Object, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            // This runs on the AsyncTask worker thread: file write and MediaStore insert.
            saveImage();
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The screenshot reads the views, so it is taken here on the UI thread.
            screenshotBitmap = getScreenShot();
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the UI thread after the save. The order is: close the dialog, toast,
            // then open ShareImage; a save that wrote nothing only says so.
            progressDialog.dismiss();
            if (savedImageUri == null) {
                Toast.makeText(StickerAndTextViewActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            showSavedToast();
            SaveToShare();
        }

        @Override
        protected void onProgressUpdate(Object... text) {

        }

    }

    /**
     * Writes the capture onPreExecute took; imagesaved is set even if nothing was written.
     */
    public void saveImage() {

        // Whatever saveBitmap sets in savedImageUri is what onPostExecute checks next.
        saveBitmap(screenshotBitmap);
        imagesaved = true;
        System.out.println("savedImageUri"+savedImageUri);

    }

    /**
     * Needs a non-null savedImageUri, which onPostExecute checks first. Request code 2 is not
     * handled in onActivityResult, so ShareActivity's result is ignored.
     */
    public void SaveToShare() {
        Intent shareIntent = new Intent(StickerAndTextViewActivity.this, ShareActivity.class);
        shareIntent.putExtra("imageToShare-uri", savedImageUri.toString());
        startActivityForResult(shareIntent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing "positionValue" extra counts as 0. Positions 0 to 38 each load one asset font
        // into the current text; for example, 3 loads arizonia_regular_0.ttf. Any other position
        // leaves the font unchanged.
        if (requestCode == GET_FONTS && resultCode == 101) {
            int getfontValue = data.getIntExtra("positionValue", 0);
            switch (getfontValue) {
                case 0:
                    // The typeface is created from assets on every pick, not cached.
                    Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/ALGER.TTF");
                    textView.setFontType(custom_font);
                    break;

                case 1:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf");
                    textView.setFontType(custom_font);
                    break;
                case 2:
                    custom_font = Typeface.createFromAsset(getAssets(),
                            "fonts/remachinescript_personal_use.ttf");
                    textView.setFontType(custom_font);
                    break;

                case 3:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/arizonia_regular_0.ttf");
                    textView.setFontType(custom_font);
                    break;
                case 4:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/bernhc.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 5:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/showg.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 6:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/brushsci.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 7:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/castelar.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 8:
                    custom_font = Typeface.createFromAsset(getAssets(),
                            "fonts/dancingScript-Regular.otf");
                    textView.setFontType(custom_font);
                    break;

                case 9:
                    custom_font = Typeface.createFromAsset(getAssets(),  "fonts/forte.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 10:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/harangton.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 11:
                    custom_font = Typeface.createFromAsset(getAssets(),  "fonts/rage.TTF");
                    textView.setFontType(custom_font);
                    break;

                case 12:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/misteral.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 13:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/magnet.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 14:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/showg.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 15:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/BOD_B.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 16:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/BOD_BI.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 17:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/BOD_BLAR.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 18:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/BOD_CB.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 19:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/BOD_CBI.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 20:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/BOD_CI.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 21:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/BOD_CR.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 22:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/BOD_I.TTF");
                    textView.setFontType(custom_font);
                    break;

                case 23:
                    custom_font = Typeface.createFromAsset(getAssets(),  "fonts/BOD_R.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 24:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 25:
                    custom_font = Typeface.createFromAsset(getAssets(),
                            "fonts/CalendaryHands_PERSONAL_USE_ONLY.ttf");
                    textView.setFontType(custom_font);
                    break;
                case 26:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/GIGI.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 27:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/Hugs & Kisses xoxo Demo.ttf");
                    textView.setFontType(custom_font);
                    break;
                case 28:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/Mathlete-Bulky.otf");
                    textView.setFontType(custom_font);
                    break;
                case 29:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/MTCORSVA.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 30:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/mtscriptcapitals.ttf");
                    textView.setFontType(custom_font);
                    break;

                case 31:
                    custom_font = Typeface.createFromAsset(getAssets(),  "fonts/NIAGENG.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 32:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/SCRIPTBL.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 33:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/SNAP____.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 34:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf");
                    textView.setFontType(custom_font);
                    break;
                case 35:
                    custom_font = Typeface.createFromAsset(getAssets(),
                            "fonts/ufonts.com_matura-mt-script-capitals.ttf");
                    textView.setFontType(custom_font);
                    break;
                case 36:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/VINERITC.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 37:
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/VIVALDII.TTF");
                    textView.setFontType(custom_font);
                    break;
                case 38:
                    custom_font = Typeface.createFromAsset(getAssets(),  "fonts/VLADIMIR.TTF");
                    textView.setFontType(custom_font);
                    break;
            }
        }
    }

    /**
     * Does nothing until a text exists. Ids not listed are ignored. Every color is fully opaque:
     * each argb call uses alpha 255, and six-digit "#RRGGBB" strings parse with alpha 255.
     */
    public void applycolor(View v) {

        if (textView != null) {
            switch (v.getId()) {

                case R.id.color1_indian_black:
                    textView.setTextColor(Color.parseColor("#000000"));
                    break;

                case R.id.color1_indian_white:
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    break;

                case R.id.color1_indian_red:
                    textView.setTextColor(Color.argb(255, 176, 23, 31));
                    break;

                case R.id.color2:
                    textView.setTextColor(Color.argb(255, 255, 255, 0));
                    break;

                case R.id.color3:
                    textView.setTextColor(Color.argb(255, 255, 0, 0));
                    break;

                case R.id.color4:
                    textView.setTextColor(Color.argb(255, 0, 255, 255));
                    break;

                case R.id.color5:
                    textView.setTextColor(Color.argb(255, 0, 0, 255));
                    break;

                case R.id.color6:
                    textView.setTextColor(Color.argb(255, 255, 0, 255));
                    break;

                case R.id.color7:
                    textView.setTextColor(Color.argb(255, 142, 56, 142));
                    break;

                case R.id.color8:
                    textView.setTextColor(Color.argb(255, 113, 113, 198));
                    break;

                case R.id.color9:
                    textView.setTextColor(Color.argb(255, 142, 142, 56));
                    break;

                case R.id.color10:
                    textView.setTextColor(Color.argb(255, 198, 113, 113));
                    break;

                case R.id.color11:
                    textView.setTextColor(Color.argb(255, 255, 165, 0));
                    break;

                case R.id.color12:
                    textView.setTextColor(Color.parseColor("#2e9f83"));
                    break;

                case R.id.color13:
                    textView.setTextColor(Color.parseColor("#666633"));
                    break;

                case R.id.color14:
                    textView.setTextColor(Color.parseColor("#ffcc66"));
                    break;

                case R.id.color15:
                    textView.setTextColor(Color.parseColor("#006699"));
                    break;

                case R.id.color17:
                    textView.setTextColor(Color.parseColor("#f58996"));
                    break;

                case R.id.color18:
                    textView.setTextColor(Color.parseColor("#900c3e"));
                    break;

                default:
                    break;
            }
        }
    }

    public void apply_format(View view) {
        // The view id picks the change. Ids not listed are ignored.
        switch (view.getId()) {

            case R.id.right_align:
                // Gravity.RIGHT is 0x05 and CENTER_HORIZONTAL is 0x01, so the combined value stays
                // 0x05, which is RIGHT.
                textView.setText_Allignment(Gravity.RIGHT | Gravity.CENTER_HORIZONTAL);
                break;

            case R.id.center_align:
                // CENTER is 0x11 and already contains CENTER_HORIZONTAL's bit, so the combined
                // value is CENTER.
                textView.setText_Allignment(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                break;

            case R.id.leftAlign:
                // LEFT is 0x03 and already contains CENTER_HORIZONTAL's bit 0x01, so the combined
                // value is LEFT.
                textView.setText_Allignment(Gravity.LEFT | Gravity.CENTER_HORIZONTAL);
                break;

            case R.id.bold:

                // Compares by identity with the shared DEFAULT_BOLD instance. A text with a picked
                // asset font becomes DEFAULT_BOLD on the first press and DEFAULT on the second, so
                // the picked font is not restored.
                if (textView.getFontType() == Typeface.DEFAULT_BOLD) {
                    textView.setFontType(Typeface.DEFAULT);

                } else {
                    textView.setFontType(Typeface.DEFAULT_BOLD);
                }
                break;

            case R.id.underline:
                textView.setUnderline();
                break;
        }
    }


    /**
     * Stores the chosen color so the shadow seekbar keeps it, and applies it at the current
     * shadowWidth. Ids not listed change nothing.
     */
    public void applyShadowColor(View v) {

        switch (v.getId()) {

            case R.id.shadow_color1:
                selectedShadowColor = Color.GREEN;
                textView.setShadowColor(Color.GREEN, shadowWidth);
                break;

            case R.id.shadow_color2:
                selectedShadowColor = Color.BLUE;
                textView.setShadowColor(Color.BLUE, shadowWidth);
                break;

            case R.id.shadow_color3:
                selectedShadowColor = Color.CYAN;
                textView.setShadowColor(Color.CYAN, shadowWidth);
                break;

            case R.id.shadow_color4:
                selectedShadowColor = Color.BLACK;
                textView.setShadowColor(Color.BLACK, shadowWidth);
                break;

            case R.id.shadow_color5:
                selectedShadowColor = Color.YELLOW;
                textView.setShadowColor(Color.YELLOW, shadowWidth);
                break;

            case R.id.shadow_color6:
                selectedShadowColor = Color.DKGRAY;
                textView.setShadowColor(Color.DKGRAY, shadowWidth);
                break;

            case R.id.shadow_color7:
                selectedShadowColor = Color.GRAY;
                textView.setShadowColor(Color.GRAY, shadowWidth);
                break;

            case R.id.shadow_color8:
                selectedShadowColor = Color.LTGRAY;
                textView.setShadowColor(Color.LTGRAY, shadowWidth);
                break;

            case R.id.shadow_color9:
                selectedShadowColor = Color.MAGENTA;
                textView.setShadowColor(Color.MAGENTA, shadowWidth);
                break;

            case R.id.shadow_color10:
                selectedShadowColor = Color.RED;
                textView.setShadowColor(Color.RED, shadowWidth);
                break;
        }
    }

    public void setNewSticker(View view) {

        // A sticker created here is not added to rootLayout. The drawable cases below then apply
        // to this detached view until a sticker is added or touched.
        if (stickImage == null) {
            stickImage = new StickerImageView(this);
        }

        switch (view.getId()) {

            // Adds a new sticker with its own drag listener and selects it. The sticker selected
            // before hides its controls, as only the selected one is hidden when saving.
            case R.id.newSticker0:
                // Like the stickers button, this adds a placeholder sticker. It first hides the
                // controls of the previous current sticker and then makes the new one current.
                final StickerImageView imageSticker = new StickerImageView(getApplicationContext());
                imageSticker.setText("PICK STICKER");
                imageSticker.setTextSize(24);
                imageSticker.setTextColor(Color.RED);
                rootLayout.addView(imageSticker);
                imageSticker.setImageDrawable(getResources().getDrawable(R.drawable.hey));
                stickImage.setControlItemsHidden(true);
                stickImage = imageSticker;
                // The same listener as stickers added by the stickers button: it closes the text
                // panels, shows the strip, selects the sticker, brings it to front, and drags it.
                imageSticker.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        linearLayout.setVisibility(View.INVISIBLE);
                        getUrColor.setVisibility(View.INVISIBLE);
                        getUrFont.setVisibility(View.INVISIBLE);
                        shadowColorScrollView.setVisibility(View.INVISIBLE);
                        forTextFormatLayout.setVisibility(View.INVISIBLE);
                        seekBar.setVisibility(View.INVISIBLE);
                        shadow_seekbar.setVisibility(View.INVISIBLE);
                        linearLayout.setVisibility(View.INVISIBLE);

                        if (sticker_scroll.getVisibility() == View.INVISIBLE) {
                            sticker_scroll.setVisibility(View.VISIBLE);
                        }
                        stickImage = (StickerImageView) v;
                        RelativeLayout rootRelative = findViewById(R.id.rootRelative1);
                        int childs = rootLayout.getChildCount();
                        int count[];
                        count = new int[childs];
                        for (int i = 1; i < count.length; i++) {
                            View view1 = rootRelative.getChildAt(i);
                            if (view1 instanceof StickerImageView) {
                                ((StickerImageView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                            } else if (view1 instanceof StickerTextView) {
                                ((StickerTextView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                            }
                        }

                        stickImage.setControlItemsHidden(false);
                        stickerSelected = true;
                        stickImage.bringToFront();

                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                dx = event.getX();
                                dy = event.getY();
                                scaleView(stickImage, 1.2f, 1f);

                                break;

                            // Adds the finger's offset from the ACTION_DOWN point to the margins,
                            // moving the sticker with the finger.
                            case MotionEvent.ACTION_MOVE:
                                float x = event.getX();
                                float y = event.getY();
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v
                                        .getLayoutParams();
                                float left = lp.leftMargin + (x - dx);
                                float top = lp.topMargin + (y - dy);
                                lp.leftMargin = (int) left;
                                lp.topMargin = (int) top;
                                v.setLayoutParams(lp);
                                break;
                        }
                        return true;
                    }
                });


                break;

            // The remaining cases add no view. They only swap the drawable of the current sticker.
            case R.id.newSticker1:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.hey));
                break;

            case R.id.newSticker2:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.hi));
                break;

            case R.id.newSticker3:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.lol));
                break;

            case R.id.newSticker4:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.love_3));
                break;

            case R.id.newSticker5:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.love_4));
                break;

            case R.id.newSticker6:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.love_5));
                break;

            case R.id.newSticker7:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.love_6));
                break;

            case R.id.newSticker8:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.smile_1));
                break;

            case R.id.newSticker9:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.smile_2));
                break;

            case R.id.newSticker10:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.smile_3));
                break;

            case R.id.newSticker11:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.smile_4));
                break;

            case R.id.newSticker12:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.smile_5));
                break;

            case R.id.newSticker13:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.smile_6));
                break;

            case R.id.newSticker14:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.omg));
                break;

            case R.id.newSticker15:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.wow));
                break;

            case R.id.newSticker16:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.bam));
                break;

            case R.id.newSticker17:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.bang));
                break;

            case R.id.newSticker18:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.boom));
                break;

            case R.id.newSticker19:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.crack));
                break;

            case R.id.newSticker20:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.crush));
                break;

            case R.id.newSticker21:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.ka_pow));
                break;

            case R.id.newSticker22:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.oops));
                break;

            case R.id.newSticker23:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.poof));
                break;

            case R.id.newSticker24:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.pow));
                break;

            case R.id.newSticker25:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.smash));
                break;

            case R.id.newSticker26:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.snap));
                break;

            case R.id.newSticker27:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.wham));
                break;

            case R.id.newSticker28:
                stickImage.setImageDrawable(getResources().getDrawable(R.drawable.yeash));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops load broadcasts from reaching this screen after it is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver_share);
        // The statics hold this screen (the ads as their context and listeners); they go with it.
        MyApplicationClass.interstitialAd_admob_legacy = null;
        MyApplicationClass.interstitialAd_facebook = null;
        MyApplicationClass.stickerAndTextScreen = null;
        // super.onDestroy runs last, after the receiver and statics are released.
        super.onDestroy();
    }

    /**
     * Builds a new AdMob interstitial each call. The instance is kept in mInterstitialAd so the
     * listener can reload it.
     */
    public void loadAdmobFullScreenAd() {
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_HASH");
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID")
                .build();
        // Start loading the ad in the background.
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID")
                        .build();
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            // Stores the loaded ad and broadcasts, so a waiting showFullscreenAd_Share attempt in
            // the receiver can now pass its isLoaded check.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("Ad loaded admob !!!!!!!!!!!!!!");
                MyApplicationClass.interstitialAd_admob_legacy = mInterstitialAd;
                Intent intent_share = new Intent("AdLoadedNotification_share");
                intent_share.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(StickerAndTextViewActivity.this).sendBroadcast(intent_share);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                MyApplicationClass.interstitialAd_admob_legacy = null;
            }
        });
        // The ad is stored before it has loaded. Later calls then find it non-null and do not
        // start another load; showFullscreenAd_Share checks isLoaded before showing. A failed
        // load clears it, so the next call loads again.
        MyApplicationClass.interstitialAd_admob_legacy = mInterstitialAd;
    }

    /**
     * Builds a new Facebook interstitial each call. The reference is final so the listener can
     * reload it after it is dismissed.
     */
    public void loadFacebookFullScreenAd() {

        final com.facebook.ads.InterstitialAd fbInterstitialAd = new com.facebook.ads.InterstitialAd(this,
                "YOUR_FACEBOOK_PLACEMENT_ID");
        AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_HASH");
        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        fbInterstitialAd.loadAd();

        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                System.out.println("Dismissed  ^^^^^^^^^^^^^^^");
                // Reloads the same object for a later show. When that load finishes, onAdLoaded
                // stores it again.
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                MyApplicationClass.interstitialAd_facebook = null;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                System.out.println("ad loaded^^^^^^^^^^^^^^^");
                MyApplicationClass.interstitialAd_facebook = fbInterstitialAd;
                Intent intent_share = new Intent("AdLoadedNotification_share");
                intent_share.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(StickerAndTextViewActivity.this).sendBroadcast(intent_share);
            }
        });
        // The ad is stored before loading finishes, so the null check in showFullscreenAd_Share
        // does not start a second Facebook load. A failed load clears it for the next call.
        MyApplicationClass.interstitialAd_facebook = fbInterstitialAd;
    }
}
