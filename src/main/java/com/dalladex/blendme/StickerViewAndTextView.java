/*
 * Runs a photo editing screen that loads a base image, fits it to the display and lets the user
 * lay stickers, movable text boxes and a blended overlay over it, then captures the whole layout
 * as one bitmap. The base image arrives as a temp_img.png inside a directory whose path comes in
 * the intent. The same file-in-directory hand-off carries a screenshot to EffectsActivity and
 * brings the edited result back as the new base. Two fields, currentText and mCurrentView, mark
 * the text box and sticker that the tools act on; each toolbar handler first resets icons and
 * hides panels through shared helper methods, then opens its own panel. Saving writes the
 * screenshot to the shared pictures area and opens ShareActivity. Interstitial and native ads are
 * shown on entry and from the exit prompt.
 */
package com.dalladex.blendme;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.dalladex.blendme.CropClasses.SaveBitmapClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StickerViewAndTextView extends AppCompatActivity {
    /**
     * Screen size in pixels, written from the display metrics in onCreate. Being static, every
     * instance reads the values from the last onCreate that ran.
     */
    public static int width;
    public static int height;
    /**
     * Set to true by any sticker's delete callback, and nothing in this class sets it back to
     * false. Once it is true, selecting a sticker keeps the sticker strip closed instead of
     * opening it.
     */
    public static boolean isStickerDeleted;
    float density;
    int thumbWidth;
    /**
     * Read from the "cat" intent extra. Values 1, 2 and 3 choose the layout setup in onCreate; 3
     * also sizes the canvas views to the fitted bitmap.
     */
    int category;
    /**
     * Together with startIndex this bounds the sticker numbers: the loop in onCreate fills
     * buttonIds with 1 through 52, so 52 buttons are built.
     */
    int maxStickerIndex;
    int startIndex = 1;
    /**
     * The numbers become the view ids of the sticker buttons, and addSelectedImage reads a
     * button's id back as the suffix of the sticker drawable's name.
     */
    ArrayList<Integer> buttonIds = new ArrayList<Integer>();
    /**
     * Holds the activity itself, so calls that take a Context can use the field.
     */
    Context context = this;
    /**
     * Thumbnails and placed stickers come from different drawables. For button 7, ArrayButtons
     * loads "sticker" + 7, the thumbnail "sticker7", while addSelectedImage loads
     * stickerResourcePrefix + 7, "sticker_7".
     */
    String stickerPrefix;
    String stickerResourcePrefix;

    /**
     * The current base image, already fitted to the screen. It is replaced when EffectsActivity
     * returns, and every overlay blend starts from it.
     */
    Bitmap sourceBitmap;
    /**
     * What bottomImage shows: either sourceBitmap itself or the latest overlay blend built from
     * it.
     */
    Bitmap displayBitmap;
    /**
     * Placed stickers in the order they were added. onTop moves a sticker to the end;
     * onDeleteClick removes it.
     */
    private ArrayList<View> mViews;
    /**
     * The text list that a text box's onTop reorders.
     */
    private ArrayList<View> mTextViews;
    /**
     * The sticker in edit mode. It stays null until the first sticker is added, so every caller
     * checks it before use except a sticker's own onEdit, which only runs after a sticker exists.
     */
    private StickerImageViewNew mCurrentView;
    /**
     * The shadow color and width are always applied as a pair. The shadow seek bar reuses this
     * color, and applyShadowColor reuses the width.
     */
    int shadowColor;
    int shadowWidth = 0;
    RelativeLayout exitLayout;
    RelativeLayout progressLayout;
    Handler handler = new Handler();
    HorizontalScrollView stickerScroll;
    HorizontalScrollView effectsScroll;
    TextView effectsText;
    ImageButton effectsButton;
    RelativeLayout effectsLayout;
    RelativeLayout overlayLayout;
    ProgressDialog progressDialog;
    Button noButton, yesButton;
    ImageButton stickerButton, saveButton, overlayButton, addTextButton, firstOverlayButton;
    ImageView bottomImage;
    RelativeLayout rootLayout;
    TextView addTextText, stickerText, saveText, overlayText;
    HorizontalScrollView overlayScroll, shadowColorsScroll;
    SeekBar textShadowSeekBar;
    /**
     * The text box that every text tool acts on. It is null until Add Text is pressed, and each
     * tool shows a "Please add text" toast while it is null.
     */
    StickerTextView currentText;
    ImageButton[] stickerButtons;
    /**
     * The overlay thumbnail that carries the selected background. Each selection clears the
     * previous one first, so only one is highlighted.
     */
    ImageButton selectedOverlayButton;
    Bitmap originalBitmap;
    Bitmap blendBitmap;
    Bitmap overlayBitmap;
    /**
     * True only while an overlay drawable is blended in; the overlay seek bar ignores changes
     * while it is false.
     */
    boolean overlayApplied = false;
    SeekBar overlaySeekBar;
    /**
     * Paint alpha, 0 to 255, used for the overlay blend. The seek bar listener never stores less
     * than 100, and onClickOverlay blends new overlays with the last stored value.
     */
    int overlayAlpha = 180;

    //----Text Related values -----------------------//
    int textViewCount = 0;
    /**
     * One shared edit dialog. Each text box points it at itself with setUpdateText before showing
     * it.
     */
    DialogView_Window textDialog;
    /**
     * 1 means the current text is bold, 0 normal. settextfont reads it so that a font change keeps
     * the bold style.
     */
    public int boldtext = 0;
    /**
     * The typeface chosen most recently. The bold toggle compares it by reference with the text
     * box's own font type.
     */
    Typeface currentTypeface = Typeface.DEFAULT;
    /**
     * Mirrors the last progress value of the text size seek bar.
     */
    int textSize = 10;
    int unusedCounter = 0;
    LinearLayout textScroll, formatScroll;

    HorizontalScrollView colorScroll, fontScroll;
    SeekBar textSizeSeekBar;
    ImageButton colorButton, formatButton, fontButton, sizeButton, shadowButton, boldButton, underlineButton, leftAlignButton, rightAlignButton, centerAlignButton;
    TextView colorText, formatText, fontText, sizeText, shadowText;
    /**
     * Set to true whenever a sticker is placed.
     */
    boolean hasEdits = false;

    /**
     * Number of stickers on the canvas, raised on add and lowered on delete. addSelectedImage
     * refuses a new sticker once it is above 5.
     */
    int stickerCount = 0;
    /**
     * A single listener shared by all sticker thumbnail buttons; it forwards the tapped button so
     * that its id picks the drawable.
     */
    View.OnClickListener stickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addSelectedImage(v);
        }
    };

    /**
     * Moves edit focus to a sticker. It hides the text box controls, turns off edit mode on the
     * previous sticker and turns it on for newView. newView must not be null, because it is
     * dereferenced without a check.
     */
    private void setCurrentEdit(StickerImageViewNew newView) {
        if (null != currentText) {
            currentText.setControlItemsHidden(true);
        }
        if (null != mCurrentView) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = newView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Called from onBackPressed when the exit prompt opens, so the prompt's ad area gets an ad.
     */
    private void showNativeAd_exit() {
        showPreloadedNativeAd();
    }

    /**
     * Fills the exit prompt's ad slot from the native ad that MyApplicationClass holds. Both
     * static fields must be set; otherwise a FacebookNativeAd is constructed with this activity
     * instead.
     */
    public void showPreloadedNativeAd() {
        System.out.println("!!!!!!!!!!! ------------------------ ");
        if ((MyApplicationClass.nativeAdLoaderBuilder != null) && (MyApplicationClass.nativeAd != null)) {
            System.out.println("!!!!!!!!!!! MyApplicationClass.builder!=null " + MyApplicationClass.nativeAdLoaderBuilder);
            System.out.println("!!!!!!!!!!! nativeAppInstallAd " + MyApplicationClass.nativeAd);
            try {
                // The ad view is inflated without a parent and then added in place of whatever the
                // placeholder held. Any exception during inflating or populating is swallowed, and
                // the slot is left as it was.
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder2);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_layout, null);
                if ((frameLayout != null) && (adView != null)) {
                    new PopulateUnifiedNativeAdView(MyApplicationClass.nativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            } catch (Exception e) {

            }

        } else {
            System.out.println("!!!!!!!!!!! Admob Ad NOT  loded in imageselection ");
            new FacebookNativeAd(StickerViewAndTextView.this);
        }
    }

    /**
     * Builds the screen. It shows an entry ad, loads and fits the base image, wires every toolbar
     * and seek bar, builds the sticker strip and font previews, and leaves every tool panel
     * hidden. The intent must carry extras, and the image directory must contain temp_img.png;
     * otherwise the calls on the decoded bitmap fail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_view_and_text_view);
        // The interstitial is only shown while this app's task is on top.
        if (!isApplicationSentToBackground(getApplicationContext())) {
            showFullscreenAd();
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // density converts dp to pixels. For example, 60 * density at density 3.0 gives 180 px,
        // the fixed height used for the bottom bar allowance and the sticker buttons.
        density = getResources().getDisplayMetrics().density;
        progressLayout = findViewById(R.id.progressdialoglayout);
        progressLayout.setVisibility(View.INVISIBLE);

        // An empty click listener makes the progress overlay take the taps while it is visible, so
        // the views beneath it do not react during a save.
        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        exitLayout = findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                new FacebookNativeAd(StickerViewAndTextView.this);
            }
        });
        // Yes closes the prompt and calls the base class's back handling, which skips this class's
        // onBackPressed override and finishes the activity.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                new FacebookNativeAd(StickerViewAndTextView.this);
                StickerViewAndTextView.super.onBackPressed();
            }
        });
        effectsButton = findViewById(R.id.effects);
        effectsScroll = findViewById(R.id.effectsScroll);
        effectsText = findViewById(R.id.effects_text);
        effectsLayout = findViewById(R.id.rel_effects);
        overlayLayout = findViewById(R.id.rel_overlay);
        bottomImage = findViewById(R.id.bottom);
        rootLayout = findViewById(R.id.rootRelative1);

        addTextButton = findViewById(R.id.add_On_text);
        stickerButton = findViewById(R.id.stickers);
        saveButton = findViewById(R.id.save);
        overlayButton = findViewById(R.id.overlay);
        firstOverlayButton = findViewById(R.id.overlay0);
        addTextText = findViewById(R.id.add_text);
        stickerText = findViewById(R.id.sticker_text);
        saveText = findViewById(R.id.save_text);
        overlayText = findViewById(R.id.overlay_text);
        stickerScroll = findViewById(R.id.sticker_scrollView);
        stickerScroll.setVisibility(View.INVISIBLE);
        shadowColorsScroll = findViewById(R.id.shadow_colors);
        shadowColorsScroll.setVisibility(View.INVISIBLE);
        overlayScroll = findViewById(R.id.overlay_scroll);
        overlayScroll.setVisibility(View.INVISIBLE);
        effectsScroll.setVisibility(View.INVISIBLE);
        overlaySeekBar = findViewById(R.id.seekbar_overlay);
        textShadowSeekBar = findViewById(R.id.textshadowseekbar);
        textShadowSeekBar.setVisibility(View.INVISIBLE);
        // getExtras() must not be null here, or this line throws before anything else is set up.
        category = getIntent().getExtras().getInt("cat");
        System.out.println("################# cat " + category);
        // The extra holds a directory path, not a file path; temp_img.png is looked up inside it.
        String path = getIntent().getStringExtra("imageToShare-uri");
        try {
            File f = new File(path, "temp_img.png");
            FileInputStream in = new FileInputStream(f);
            sourceBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Fits the image inside the screen width and the screen height minus 60 dp. For example,
        // on a 1080 x 2340 screen at density 3, the target is 1080 x 2160, and a 2000 x 3000 photo
        // becomes 1080 x 1620 because the width ratio 0.54 is the smaller one.
        sourceBitmap = resizeImageToNewSize(sourceBitmap, width, (int) (height - 60 * density));
        System.out.println("@@@@@@@@@@ imageBitmap.getWidth " + sourceBitmap.getWidth() + " imageBitmap.getHeight " + sourceBitmap.getHeight());

        // Categories 1 and 2 hide the overlay bar and show the effects bar. Category 3 does the
        // same and also shrinks the canvas and image view to the fitted bitmap's exact size. Any
        // other category leaves both bars as the layout defines them.
        if (category == 1 || category == 2) {
            overlayLayout.setVisibility(View.GONE);
            effectsLayout.setVisibility(View.VISIBLE);
        } else if (category == 3) {
            rootLayout.getLayoutParams().width = sourceBitmap.getWidth();
            rootLayout.getLayoutParams().height = sourceBitmap.getHeight();
            bottomImage.getLayoutParams().width = sourceBitmap.getWidth();
            bottomImage.getLayoutParams().height = sourceBitmap.getHeight();
            bottomImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            overlayLayout.setVisibility(View.GONE);
            effectsLayout.setVisibility(View.VISIBLE);
        }
        // At start, displayBitmap and sourceBitmap are the same object.
        bottomImage.setImageBitmap(displayBitmap = sourceBitmap);

        // The "no overlay" thumbnail is the base image scaled to fit a tenth of the screen, and it
        // starts selected.
        firstOverlayButton.setImageBitmap(resizeImageToNewSize(sourceBitmap, width / 10, height / 10));
        selectedOverlayButton = findViewById(R.id.overlay0);
        selectedOverlayButton.setBackgroundResource(R.drawable.selected_button);

        textDialog = new DialogView_Window(this);
        mTextViews = new ArrayList<View>();
        mViews = new ArrayList<View>();

        // Set to a sixth of the screen width.
        thumbWidth = width / 6;

        maxStickerIndex = 52;
        stickerPrefix = "sticker";
        stickerResourcePrefix = "sticker_";

        // Fills buttonIds with the sticker numbers 1 to 52; ArrayButtons later builds one button
        // per entry.
        for (int i = startIndex; i <= maxStickerIndex; i++) {
            buttonIds.add(i);
            System.out.println("!!!!!!!!!! size " + buttonIds.size() + " no " + i);
        }
        // The font previews and the sticker strip need the view lookups and buttonIds above.
        // ArrayButtons reads stickerScroll, buttonIds and density, which are all set by this
        // point.
        setbuttonfont();
        textScroll = findViewById(R.id.textscrollview);
        colorScroll = findViewById(R.id.textcolorscrollview);
        formatScroll = findViewById(R.id.textformatscrollview);
        fontScroll = findViewById(R.id.textfontscrollview);
        textSizeSeekBar = findViewById(R.id.textsizeseekbar);
        colorButton = findViewById(R.id.text_color);
        formatButton = findViewById(R.id.text_format);
        fontButton = findViewById(R.id.text_font);
        sizeButton = findViewById(R.id.text_size);
        shadowButton = findViewById(R.id.text_shadow);
        boldButton = findViewById(R.id.bold);
        underlineButton = findViewById(R.id.underline);
        leftAlignButton = findViewById(R.id.left_Align);
        rightAlignButton = findViewById(R.id.right_align);
        centerAlignButton = findViewById(R.id.center_align);
        colorText = findViewById(R.id.text_color_text);
        formatText = findViewById(R.id.text_format_text);
        fontText = findViewById(R.id.text_font_text);
        sizeText = findViewById(R.id.text_size_text);
        shadowText = findViewById(R.id.text_shadow_text);
        ScrollViewInvisible();
        ArrayButtons();
        textScroll.setVisibility(View.INVISIBLE);

        // Puts the seek bar at the stored alpha before the listener is attached, so setting this
        // starting value does not trigger a blend.
        overlaySeekBar.setProgress(overlayAlpha);
        overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes only take effect while an overlay is blended in. Any progress up to 100
                // is raised to 100, so 40 blends at 100 and 180 blends at 180. Each change builds
                // a new blend bitmap from sourceBitmap.
                if (overlayApplied) {
                    if (progress <= 100) {
                        progress = 100;
                    }
                    overlayAlpha = progress;
                    displayBitmap = createSingleImageFromMultipleImages(progress);
                    bottomImage.setImageBitmap(displayBitmap);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Opens EffectsActivity with a screenshot of the canvas. Edit frames are switched off
        // first, and the capture is posted one second later while a progress dialog shows. The
        // screenshot and launch are skipped if another app's task is on top by then, but the
        // dialog is dismissed and the icon reset either way.
        effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(StickerViewAndTextView.this, "Please wait", "image is processing");
                textScroll.setVisibility(View.INVISIBLE);
                ColorChangeSubButtons();
                ScrollViewInvisible();
                ColorChangeButtons();
                effectsButton.setImageResource(R.drawable.edit1_icon);
                effectsText.setTextColor(getResources().getColor(R.color.text_select));
                stickerScroll.setVisibility(View.INVISIBLE);
                overlayScroll.setVisibility(View.INVISIBLE);

                if (null != currentText) {
                    currentText.setControlItemsHidden(true);
                }
                if (null != mCurrentView) {
                    mCurrentView.setInEdit(false);
                }

                // A new Handler replaces the field each time; the delayed runnable runs on the
                // main thread.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isApplicationSentToBackground(StickerViewAndTextView.this)) {
                            Bitmap bitmap = getScreenShot();
                            String path = saveToInternalStorage(bitmap);
                            Intent intent = new Intent(StickerViewAndTextView.this, EffectsActivity.class);
                            intent.putExtra("image_Uri", path);
                            startActivityForResult(intent, 20);
                        }
                        progressDialog.dismiss();
                        effectsButton.setImageResource(R.drawable.edit_icon);
                        effectsText.setTextColor(getResources().getColor(R.color.text_color));
                    }
                }, 1000);
            }
        });

        // Does the same hand-off to EffectsActivity as the effects button, with request code 20,
        // but captures at once, with no progress dialog and no foreground check.
        overlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textScroll.setVisibility(View.INVISIBLE);
                ColorChangeSubButtons();
                ScrollViewInvisible();
                ColorChangeButtons();
                stickerScroll.setVisibility(View.INVISIBLE);
                effectsScroll.setVisibility(View.INVISIBLE);

                if (null != currentText) {
                    currentText.setControlItemsHidden(true);
                }
                if (null != mCurrentView) {
                    mCurrentView.setInEdit(false);
                }
                Bitmap bitmap = getScreenShot();
                String path = saveToInternalStorage(bitmap);
                Intent intent = new Intent(StickerViewAndTextView.this, EffectsActivity.class);
                intent.putExtra("image_Uri", path);
                startActivityForResult(intent, 20);
            }
        });

        // Adds a new text box. It resets the tool panels, shows the text toolbar, unfocuses the
        // current text and sticker, creates a white 24-size text with a zero-width shadow, makes
        // it currentText, and adds it at 400 x 400 px centered in the canvas.
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayScroll.setVisibility(View.INVISIBLE);
                overlaySeekBar.setVisibility(View.INVISIBLE);
                effectsScroll.setVisibility(View.INVISIBLE);
                overlayButton.setImageResource(R.drawable.overlay_icon);
                overlayText.setTextColor(getResources().getColor(R.color.text_color));
                ScrollViewInvisible();
                ColorChangeSubButtons();
                ColorChangeButtons();
                addTextButton.setImageResource(R.drawable.add_text_1);
                addTextText.setTextColor(getResources().getColor(R.color.text_select));
                stickerScroll.setVisibility(View.INVISIBLE);
                textScroll.setVisibility(View.VISIBLE);

                // The outer test only skips work when both are null; each inner check still guards
                // its own field.
                if (!(null == currentText && null == mCurrentView)) {
                    if (null != currentText) {
                        currentText.setControlItemsHidden(true);
                    }
                    if (null != mCurrentView) {
                        mCurrentView.setInEdit(false);
                    }
                }
                if (textSizeSeekBar.getVisibility() == View.VISIBLE) {
                    textSizeSeekBar.setVisibility(View.INVISIBLE);
                }
                final StickerTextView textView = new StickerTextView(getApplicationContext());
                textView.setText("Double tap to Edit");
                textView.setTextColor(Color.WHITE);
                textView.setShadowColor(Color.WHITE, 0);
                textView.setTextSize(24);

                currentText = textView;
                // The size seek bar is reset to 10 for the new text, although setTextSize was
                // given 24 above, so the bar does not show the text's actual size.
                textSizeSeekBar.setProgress(10);
                // The shadow settings are read back from the new text so that the shadow seek bar
                // starts at the text's own width, 0 here.
                shadowColor = textView.getShadowColor();
                shadowWidth = textView.getShadowWidth();
                textShadowSeekBar.setProgress(shadowWidth);
                // Needs currentText set, which the line above does; the method reads alignment,
                // underline and bold state from it and sets the buttons to match.
                AlignmentsSetOriginal();
                textView.setOperationListener(new StickerView.OperationListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(MotionEvent e) {
                        textDialog.setUpdateText(textView);
                        textDialog.show();
                    }

                    @Override
                    public void onDelete() {
                        // textViewCount tracks live text boxes. When the last one is deleted,
                        // every text panel is hidden and the Add Text icon is reset.
                        --textViewCount;
                        if (textViewCount == 0) {
                            setInVisibilityTextViewRelated();
                        }
                        System.out.println("********** textviewsCount " + textViewCount);

                        System.out.println("%%%%%%%%%% mViews1.size onDelete " + mTextViews.size());

                    }

                    // Runs when this text box is selected. It unfocuses whatever was active,
                    // switches the toolbar to the text panel, makes this box currentText with its
                    // controls visible, and syncs the dialog and the format buttons to it.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onEdit(View.OnTouchListener touchListener) {
                        if (null != mCurrentView) {
                            mCurrentView.setInEdit(false);
                        }
                        if (null != currentText) {
                            currentText.setControlItemsHidden(true);
                        }
                        overlayScroll.setVisibility(View.INVISIBLE);
                        overlaySeekBar.setVisibility(View.INVISIBLE);
                        effectsScroll.setVisibility(View.INVISIBLE);
                        ColorChangeButtons();
                        stickerScroll.setVisibility(View.INVISIBLE);
                        textScroll.setVisibility(View.VISIBLE);
                        addTextButton.setImageResource(R.drawable.add_text_1);
                        addTextText.setTextColor(getResources().getColor(R.color.text_select));

                        currentText = textView;
                        currentText.setControlItemsHidden(false);
                        textDialog.setUpdateText(textView);
                        AlignmentsSetOriginal();
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onTextViewEdit() {
                        textDialog.setUpdateText(textView);
                        textDialog.show();
                    }

                    // If this text is not already last in mTextViews, it is moved to the end of
                    // that list; the layout's child order is not changed here.
                    @Override
                    public void onTop(View.OnTouchListener touchListener) {
                        final int position = mTextViews.indexOf(textView);
                        if (position == mTextViews.size() - 1) {
                            return;
                        }
                        StickerTextView topText = (StickerTextView) mTextViews.remove(position);
                        mTextViews.add(mTextViews.size(), topText);
                    }
                });
                // A new text always starts in the default typeface and normal weight, so
                // currentTypeface is reset to match it for the bold toggle's comparison.
                currentTypeface = Typeface.DEFAULT;
                textView.setFontFace(currentTypeface, Typeface.NORMAL);
                textView.setTextColor(Color.WHITE);
                // Raised for every text box added and lowered in onDelete.
                ++textViewCount;
                // These layout sizes are raw pixels, not dp.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(400, 400);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rootLayout.addView(textView, lp);
                boldButton.setImageResource(R.drawable.bold);
                underlineButton.setImageResource(R.drawable.underline);
            }
        });
        // Toggles the text color palette. Panels and sub-icons are reset first, so only one text
        // panel is open at a time. With no text yet, it shows a toast and stops.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScrollViewInvisible();
                ColorChangeSubButtons();
                if (null == currentText) {
                    Toast.makeText(StickerViewAndTextView.this, "Please add text", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (colorScroll.getVisibility() == View.INVISIBLE) {
                    colorButton.setImageResource(R.drawable.color_1);
                    colorText.setTextColor(getResources().getColor(R.color.text_select));
                    colorScroll.setVisibility(View.VISIBLE);
                } else {
                    colorScroll.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Unlike the color, font and shadow buttons, this one only opens the format panel; a
        // second tap leaves it open.
        formatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScrollViewInvisible();
                ColorChangeSubButtons();
                if (null == currentText) {
                    Toast.makeText(StickerViewAndTextView.this, "Please add text", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (formatScroll.getVisibility() == View.INVISIBLE) {
                    formatButton.setImageResource(R.drawable.formate_1);
                    formatText.setTextColor(getResources().getColor(R.color.text_select));
                }
                formatScroll.setVisibility(View.VISIBLE);
            }
        });

        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScrollViewInvisible();
                ColorChangeSubButtons();
                if (null == currentText) {
                    Toast.makeText(StickerViewAndTextView.this, "Please add text", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fontScroll.getVisibility() == View.INVISIBLE) {
                    fontButton.setImageResource(R.drawable.font_1);
                    fontText.setTextColor(getResources().getColor(R.color.text_select));
                    fontScroll.setVisibility(View.VISIBLE);
                } else {
                    fontScroll.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Toggles the text size seek bar. Because ColorChangeSubButtons has already hidden a
        // visible bar, a second tap reopens it rather than closing it.
        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScrollViewInvisible();
                ColorChangeSubButtons();
                if (null == currentText) {
                    Toast.makeText(StickerViewAndTextView.this, "Please add text", Toast.LENGTH_SHORT).show();
                    System.out.println("" + rootLayout.getChildCount());
                    return;
                }
                if (textSizeSeekBar.getVisibility() == View.INVISIBLE) {
                    textSizeSeekBar.setVisibility(View.VISIBLE);
                    sizeButton.setImageResource(R.drawable.text_size_1);
                    sizeText.setTextColor(getResources().getColor(R.color.text_select));
                } else if (textSizeSeekBar.getVisibility() == View.VISIBLE) {
                    textSizeSeekBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Toggles the shadow color strip and the shadow width seek bar together.
        // ScrollViewInvisible has already hidden both, so in practice each tap opens them.
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScrollViewInvisible();
                ColorChangeSubButtons();
                if (null == currentText) {
                    Toast.makeText(StickerViewAndTextView.this, "Please add text", Toast.LENGTH_SHORT).show();
                    System.out.println("" + rootLayout.getChildCount());
                    return;
                }
                if (shadowColorsScroll.getVisibility() == View.INVISIBLE) {
                    shadowButton.setImageResource(R.drawable.shadow_1);
                    shadowText.setTextColor(getResources().getColor(R.color.text_select));
                    shadowColorsScroll.setVisibility(View.VISIBLE);
                    textShadowSeekBar.setVisibility(View.VISIBLE);
                } else {
                    shadowColorsScroll.setVisibility(View.INVISIBLE);
                    textShadowSeekBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Every progress change is applied straight to currentText as its text size. The value is
        // stored even when there is no text; in that case the panels close and a toast is shown.
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSize = progress;
                if (null == currentText) {
                    ScrollViewInvisible();
                    ColorChangeSubButtons();
                    Toast.makeText(StickerViewAndTextView.this, "Please add text", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currentText != null) {
                    currentText.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });



        // shadowWidth is stored first, so applyShadowColor picks up the latest width even if no
        // text existed when the bar moved.
        textShadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowWidth = progress;

                if (null == currentText) {
                    ScrollViewInvisible();
                    ColorChangeSubButtons();
                    Toast.makeText(StickerViewAndTextView.this, "Please add text", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currentText != null) {
                    // The stored shadowColor is reused, so moving the bar changes only the width.
                    currentText.setShadowColor(shadowColor, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Tints the progress track and the thumb of both text seek bars with text_color; SRC_IN
        // keeps each drawable's shape and replaces its color.
        textSizeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        textSizeSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        textShadowSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        textShadowSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        // Toggles the sticker strip after closing the other panels and resetting the main icons.
        // The text box controls are hidden, but the active sticker keeps its edit frame.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayScroll.setVisibility(View.INVISIBLE);
                effectsScroll.setVisibility(View.INVISIBLE);
                overlaySeekBar.setVisibility(View.INVISIBLE);
                overlayButton.setImageResource(R.drawable.overlay_icon);
                overlayText.setTextColor(getResources().getColor(R.color.text_color));
                textScroll.setVisibility(View.INVISIBLE);
                ColorChangeSubButtons();
                ScrollViewInvisible();
                ColorChangeButtons();
                if (null != currentText) {
                    currentText.setControlItemsHidden(true);
                }
                if (stickerScroll.getVisibility() == View.INVISIBLE) {
                    stickerScroll.setVisibility(View.VISIBLE);
                    stickerButton.setImageResource(R.drawable.sticker_0);
                    stickerText.setTextColor(getResources().getColor(R.color.text_select));
                } else {
                    stickerScroll.setVisibility(View.INVISIBLE);
                }
            }
        });

        // A touch on the background image unfocuses the sticker and text, closes the sticker and
        // text panels, and resets the icons. If the overlay strip is open, the overlay icon is
        // shown as selected again.
        bottomImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (null != mCurrentView) {
                    mCurrentView.setInEdit(false);
                }
                if (null != currentText) {
                    currentText.setControlItemsHidden(true);
                }
                ColorChangeSubButtons();
                ScrollViewInvisible();
                ColorChangeButtons();
                stickerScroll.setVisibility(View.INVISIBLE);
                textScroll.setVisibility(View.INVISIBLE);
                if (overlayScroll.getVisibility() == View.VISIBLE) {
                    overlayButton.setImageResource(R.drawable.overlay_icon_1);
                    overlayText.setTextColor(getResources().getColor(R.color.text_select));
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        // Starts with all three alignment buttons in the unselected state.
        AlignButtons();
    }

    /**
     * Builds a new bitmap the size of sourceBitmap, draws sourceBitmap plainly, then draws
     * overlayBitmap at the origin in OVERLAY mode with the given alpha. overlayBitmap must already
     * be scaled to the base's size, as onClickOverlay does. Each call replaces blendBitmap with a
     * fresh bitmap.
     */
    private Bitmap createSingleImageFromMultipleImages(int alpha) {
        blendBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(blendBitmap);
        Paint paint = new Paint();
        // OVERLAY mode combines each overlay pixel with the base pixel beneath it instead of
        // covering it, and the paint alpha scales how strong that effect is.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        paint.setAlpha(alpha);
        canvas.drawBitmap(sourceBitmap, new Matrix(), null);
        canvas.drawBitmap(overlayBitmap, 0, 0, paint);
        return blendBitmap;
    }

    /**
     * Releases resources when the screen is destroyed. It starts loading the next interstitial,
     * recycles every bitmap, clears and drops the view lists and the current selections, deletes
     * the cache directory, and removes the children of the stickerandtextview layout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        loadAdmobFullScreenAd();
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
            System.out.println("%%%%%%% StickerViewAndTextView imageBitmap ");
        }

        // displayBitmap is often the same object as sourceBitmap, which was recycled just above.
        if (displayBitmap != null) {
            displayBitmap.recycle();
            displayBitmap = null;
            System.out.println("%%%%%%% StickerViewAndTextView bg_overlay ");
        }
        if (blendBitmap != null) {
            blendBitmap.recycle();
            blendBitmap = null;
        }
        if (overlayBitmap != null) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }
        if (mViews != null) {
            mViews.clear();
            mViews = null;
            System.out.println("%%%%%%% StickerViewAndTextView Array mViews ");
        }
        if (mTextViews != null) {
            mTextViews.clear();
            mTextViews = null;
            System.out.println("%%%%%%% StickerViewAndTextView Array mViews1 ");
        }
        if (currentText != null) {
            currentText.removeAllViews();
            currentText = null;
        }
        if (mCurrentView != null) {
            mCurrentView = null;
        }
        if (buttonIds != null) {
            buttonIds.clear();
        }


        // Deletes the app's whole cache directory, including the directory itself, through
        // deleteDir.
        deleteCache(this);
        System.out.println("%%%%%%% StickerViewAndTextView before finish  ");
        RelativeLayout rl = findViewById(R.id.stickerandtextview);
        rl.removeAllViews();
    }


    /**
     * Any exception from the recursive delete is swallowed, so cache cleanup never stops
     * onDestroy.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes a file, or a directory depth-first: children before the directory itself. It returns
     * false for null or a path that is neither a file nor a directory. The first child that fails
     * to delete stops the walk, leaving the remaining siblings and the parent in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Unlocks the save button, which saveImageAndShare locks before it opens ShareActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        saveButton.setClickable(true);
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage; addSelectedImage calls it
     * after each sticker is placed.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Writes the bitmap as a PNG named temp_img.png into the app-private "BlendMe" directory,
     * replacing any earlier file. It returns the directory path, not the file path; the receiving
     * side appends temp_img.png itself, as onCreate and onActivityResult do.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("BlendMe", Context.MODE_PRIVATE);
        File mypath = new File(directory, "temp_img.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Scales a bitmap to fit inside newWidth x newHeight while keeping its aspect ratio, and can
     * scale up as well as down. For example, 500 x 500 into 1080 x 1800 has ratios 2.16 and 3.6;
     * the smaller, 2.16, gives 1080 x 1080.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float finalWidth = newWidth;
        float finalHeight = newHeight;
        // When either side differs from the target, both are scaled by one ratio. When the size
        // already matches, the bitmap is passed through unchanged.
        if (height != newHeight || width != newWidth) {
            // scale by the smaller ratio so the image fits inside the target size
            float ratio = finalWidth / width;
            float heightRatio = finalHeight / height;
            if (!(ratio < heightRatio)) {
                ratio = heightRatio;
            }
            finalHeight = height * ratio;
            finalWidth = width * ratio;
        }
        // The float sizes are truncated toward zero. createScaledBitmap always goes through this
        // call, even when the size is unchanged.
        return Bitmap.createScaledBitmap(bitmap, (int) finalWidth, (int) finalHeight, true);
    }

    /**
     * Takes the edited image back from EffectsActivity (request code 20). On RESULT_OK it reads
     * the directory path from the "image_uri" extra, decodes temp_img.png from there, fits it to
     * the screen the same way onCreate does, and makes it both the base and the displayed image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("image_uri");

                try {
                    File f = new File(path, "temp_img.png");
                    sourceBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Any overlay blend previously shown is replaced; overlayApplied and the overlay
                // seek bar are left as they were.
                sourceBitmap = resizeImageToNewSize(sourceBitmap, width, (int) (height - 60 * density));
                bottomImage.setImageBitmap(displayBitmap = sourceBitmap);
            }
        }
    }

    /**
     * Back first closes the text dialog if it is open. Otherwise it toggles the exit prompt:
     * opening the prompt also loads its ad, and a second back press hides it again. The activity
     * only finishes through the prompt's Yes button.
     */
    @Override
    public void onBackPressed() {
        if (textDialog.isShowing()) {
            textDialog.dismiss();
        } else {
            if (exitLayout.getVisibility() == View.INVISIBLE) {
                exitLayout.setVisibility(View.VISIBLE);
                showNativeAd_exit();
            } else {
                exitLayout.setVisibility(View.INVISIBLE);
                return;
            }
        }
    }

    /**
     * Re-applies the selected background to the currently selected overlay button and shows
     * originalBitmap, which GetOrizinalImage fills.
     */
    public void applyFilter(View v) {
        if (selectedOverlayButton != null) {
            selectedOverlayButton.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedOverlayButton.setBackgroundResource(R.drawable.selected_button);

        bottomImage.setImageBitmap(originalBitmap);
    }

    /**
     * Shows sourceBitmap, then draws the image view's drawable into a new ARGB_8888 bitmap at the
     * drawable's intrinsic size and keeps it as originalBitmap for applyFilter.
     */
    public void GetOrizinalImage() {
        bottomImage.setImageBitmap(sourceBitmap);
        Drawable drawable = bottomImage.getDrawable();

        originalBitmap = Bitmap.createBitmap(

                drawable.getIntrinsicWidth(),

                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(originalBitmap);

        drawable.draw(canvas);
    }

    /**
     * Selects an overlay from its button's tag. Tag 0 removes the overlay and shows sourceBitmap.
     * Any other number n loads drawable "overlay_n", scales it to sourceBitmap's size, blends it
     * at overlayAlpha and shows the seek bar. The tag must parse as an integer.
     */
    public void onClickOverlay(View v) {
        if (selectedOverlayButton != null) {
            selectedOverlayButton.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedOverlayButton = (ImageButton) v;
        selectedOverlayButton.setBackgroundResource(R.drawable.selected_button);
        // The tag is converted through its string form, so both an Integer tag and a numeric text
        // tag from the layout are accepted.
        int overlayNumber = Integer.parseInt(String.valueOf(v.getTag()));
        if (overlayNumber == 0) {
            overlaySeekBar.setVisibility(View.INVISIBLE);
            overlayApplied = false;
            bottomImage.setImageBitmap(sourceBitmap);
        } else {
            int resId = getResources().getIdentifier("overlay_" + overlayNumber, "drawable", getPackageName());
            System.out.println("@@@@@@@@@@ imageBitmap.getWidth "+sourceBitmap.getWidth()+" imageBitmap.getHeight "+sourceBitmap.getHeight());
            overlayBitmap = BitmapFactory.decodeResource(getResources(), resId);
            System.out.println("@@@@@@@@@@ Before image.getWidth "+overlayBitmap.getWidth()+" image.getHeight "+overlayBitmap.getHeight());
            // The overlay is stretched to the base's exact width and height, not fitted, because
            // createSingleImageFromMultipleImages draws it at the origin over the whole base.
            overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), true);
            System.out.println("@@@@@@@@@@ After image.getWidth "+overlayBitmap.getWidth()+" image.getHeight "+overlayBitmap.getHeight());
            displayBitmap = createSingleImageFromMultipleImages(overlayAlpha);
            overlayApplied = true;
            overlaySeekBar.setVisibility(View.VISIBLE);
            bottomImage.setImageBitmap(displayBitmap);
        }

    }

    /**
     * Sets the shadow color of the current text from the tapped swatch's id and reapplies it with
     * the stored shadowWidth. An id that matches no swatch returns without changing anything.
     */
    public void applyShadowColor(View v) {
        if (null == currentText) {
            ScrollViewInvisible();
            ColorChangeSubButtons();
            Toast.makeText(this, "Please add text", Toast.LENGTH_SHORT).show();
            return;
        }
        int color = 0;
        String colorCode = "";
        switch (v.getId()) {
            case R.id.shadow_color1:
                color = Color.GREEN;
                break;
            case R.id.shadow_color2:
                color = Color.BLUE;
                break;
            case R.id.shadow_color3:
                color = Color.CYAN;
                break;
            case R.id.shadow_color4:
                color = Color.BLACK;
                break;
            case R.id.shadow_color5:
                color = Color.YELLOW;
                break;
            case R.id.shadow_color6:
                color = Color.DKGRAY;
                break;
            case R.id.shadow_color7:
                color = Color.GRAY;
                break;
            case R.id.shadow_color8:
                color = Color.LTGRAY;
                break;
            case R.id.shadow_color9:
                color = Color.MAGENTA;
                break;
            case R.id.shadow_color10:
                color = Color.RED;
                break;
            case R.id.shadow_color11:
                colorCode = "#ffffff";
                color = Color.parseColor(colorCode);
                break;
            case R.id.shadow_color12:
                colorCode = "#fc815b";
                color = Color.parseColor(colorCode);
                break;
            case R.id.shadow_color13:
                colorCode = "#b57288";
                color = Color.parseColor(colorCode);
                break;
            case R.id.shadow_color14:
                colorCode = "#434ee9";
                color = Color.parseColor(colorCode);
                break;
            case R.id.shadow_color15:
                colorCode = "#18ffff";
                color = Color.parseColor(colorCode);
                break;
            // A view with no matching id leaves both shadowColor and the text unchanged.
            default:
                return;
        }
        // Kept so that the shadow width seek bar later reapplies this same color.
        shadowColor = color;
        currentText.Shadow(shadowWidth, -2, -2, color);
    }

    /**
     * Captures the canvas layout, with its image, stickers and text, as a new ARGB_8888 bitmap.
     */
    public Bitmap getScreenShot() {
        View view = findViewById(R.id.rootRelative1);
        view.setDrawingCacheEnabled(true);
        // The drawing cache copy is used only for its width and height; the returned pixels come
        // from view.draw below.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Draws the view straight into the new bitmap, so the result reflects the view's current
        // state, including hidden edit frames.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the canvas and opens sharing. It locks the save button, shows the blocking progress
     * layout, closes every panel, and unfocuses the sticker and text. One second later it captures
     * and saves the image. The button unlocks again in onResume or right away when the save fails.
     */
    public void saveImageAndShare(View v) {
        saveButton.setClickable(false);
        progressLayout.setVisibility(View.VISIBLE);
        overlayScroll.setVisibility(View.INVISIBLE);
        effectsScroll.setVisibility(View.INVISIBLE);
        overlaySeekBar.setVisibility(View.INVISIBLE);
        overlayButton.setImageResource(R.drawable.overlay_icon);
        overlayText.setTextColor(getResources().getColor(R.color.text_color));
        ScrollViewInvisible();
        ColorChangeSubButtons();
        ColorChangeButtons();
        textScroll.setVisibility(View.INVISIBLE);
        stickerScroll.setVisibility(View.INVISIBLE);
        if (null != mCurrentView) {
            mCurrentView.setInEdit(false);
        }
        if (null != currentText) {
            currentText.setControlItemsHidden(true);
        }
        saveButton.setImageResource(R.drawable.save_1);
        saveText.setTextColor(getResources().getColor(R.color.text_select));

        // The delayed runnable runs on the main thread, so the capture, the save and the activity
        // launch all happen there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = getScreenShot();
                final Uri savedUri = saveBitmap(bitmap);
                // If another app's task is on top by now, ShareActivity is not opened. Instead the
                // saved file is deleted off the main thread and the media scanner is given its
                // path so the gallery drops the entry. A failed save says so and can be tried again.
                if (savedUri == null) {
                    Toast.makeText(StickerViewAndTextView.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                    saveButton.setClickable(true);
                } else if (!isApplicationSentToBackground(StickerViewAndTextView.this)) {
                    Intent intent = new Intent(StickerViewAndTextView.this, ShareActivity.class);
                    intent.putExtra("imageToShare-uri", savedUri.toString());
                    startActivity(intent);
                }else{

                    // The file path comes from the saved URI. Below Android 10 this is a file URI,
                    // so getPath gives the real file.
                    final File f = new File(savedUri.getPath());
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            String path = savedUri.getPath();
                            if (f.exists()) {
                                f.delete();
                            }
                            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
                            return null;
                        }
                    }.execute();
                }
                // These resets run on every outcome: success, failure and background.
                saveButton.setImageResource(R.drawable.save);
                saveText.setTextColor(getResources().getColor(R.color.text_color));
                progressLayout.setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }

    /**
     * The file name gets a random suffix 0..999, for example "BlendMe_42.png" (below Android 10 the
     * next free number when that one is taken). The return value is a content URI from MediaStore
     * on Android 10 and later and a file URI below that, or null when the image could not be
     * written or recorded.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        FileOutputStream out = null;
        Random random = new Random();
        // A number from 0 to 999 for the file name. On Android 10 and later it is used as drawn,
        // even if that display name already exists.
        int n = random.nextInt(1000);
        Uri uri = null;
        try {
            // On Android 10 and later the image goes through MediaStore: a row is inserted first
            // with a relative path under Pictures/BlendMe, then the PNG is written to the output
            // stream that the row provides.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "BlendMe" + "_" + n + ".png");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/BlendMe");
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                try {
                    out = (FileOutputStream) resolver.openOutputStream(uri);
                    boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    if (!written)
                        throw new IOException("The image was not written");
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed or partial write removes the row inserted above, so no empty entry
                    // is left in the media store.
                    resolver.delete(uri, null, null);
                    return null;
                }
            } else {
                // A null or recycled bitmap skips the write, and the method returns null.
                if (bitmap != null && !bitmap.isRecycled()) {
                    File file = null;
                    // Below Android 10 the file goes directly into a BlendMe folder at the root of
                    // external storage, which is created when missing.
                    File folder = new File(Environment.getExternalStorageDirectory() + "/" + "BlendMe");
                    if (!folder.exists())
                        folder.mkdirs();

                    file = new File(folder, String.format("%s_%d.png", "BlendMe", n));
                    // Below Android 10, a random number already taken moves on to the next free
                    // one, so an older save with that number is kept.
                    while (file.exists())
                        file = new File(folder, String.format("%s_%d.png", "BlendMe", ++n));
                    if (file.exists() && file.delete()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        out = new FileOutputStream(file);
                        boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                        if (!written)
                            throw new IOException("The image was not written");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }

                    // After the file is written, a media row pointing at its absolute path is
                    // inserted so that galleries can list it. The returned URI is the file URI,
                    // not the URI of this row.
                    final ContentValues values = new ContentValues(3);
                    values.put(MediaStore.MediaColumns.TITLE, "BlendMe");
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                    uri = Uri.fromFile(file.getAbsoluteFile());
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        } catch (Exception e) {
        }
        // An exception anywhere above that is not caught locally ends up here, and the URI built
        // so far is returned.
        return uri;
    }

    /**
     * Applies the tapped font to the current text. Each option loads its asset typeface, stores it
     * in currentTypeface and applies it as bold when boldtext is 1, otherwise normal. An id with
     * no case changes nothing.
     */
    public void settextfont(View v) {
        if (null == currentText) {
            ScrollViewInvisible();
            ColorChangeSubButtons();
            Toast.makeText(this, "Please add text", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.font0:
                if (null == currentText) {
                    return;
                }
                // A new Typeface object is created on each tap, so currentTypeface never refers to
                // the object from an earlier tap.
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/ALGER.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font1:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/arialbd.ttf");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font2:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/VLADIMIR.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font3:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/arizonia_regular_0.ttf");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font4:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/bernhc.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font5:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/showg.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font6:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/brushsci.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font7:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/castelar.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font8:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/dancingScript-Regular.otf");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font9:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/forte.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font10:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/harangton.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font11:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/rage.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font12:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/misteral.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font13:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/magnet.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font14:
                if (null == currentText) {
                    return;
                }
                // font14 loads the same asset file as font5.
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/showg.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font15:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BOD_B.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font16:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BOD_BI.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font17:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BOD_BLAR.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font18:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BOD_CB.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }
                break;
            case R.id.font19:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BOD_CBI.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }
                break;
            case R.id.font20:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BOD_CI.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }
                break;
            case R.id.font21:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BOD_CR.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font22:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BOD_I.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font23:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BOD_R.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }
                break;
            case R.id.font24:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font25:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/VIVALDII.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font26:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/GIGI.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font27:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Hugs & Kisses xoxo Demo.ttf");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font28:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Mathlete-Bulky.otf");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font29:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/MTCORSVA.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }


                break;
            case R.id.font30:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/mtscriptcapitals.ttf");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }


                break;
            case R.id.font31:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/NIAGENG.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }


                break;
            case R.id.font32:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/SCRIPTBL.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }


                break;
            case R.id.font33:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/SNAP____.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }

                break;
            case R.id.font34:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Sofia-Regular.otf");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }


                break;
            case R.id.font35:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/ufonts.com_matura-mt-script-capitals.ttf");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }


                break;
            case R.id.font36:
                if (null == currentText) {
                    return;
                }
                currentTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/VINERITC.TTF");
                if (boldtext == 1) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                }
                break;
        }
    }

    /**
     * Handles the text color swatches and the format buttons (alignment, bold, underline) for the
     * current text. An id with no case does nothing.
     */
    public void onClick(View v) {

        if (currentText == null) {
            ScrollViewInvisible();
            ColorChangeSubButtons();
            Toast.makeText(this, "Please add text", Toast.LENGTH_SHORT).show();
            return;
        }
        // Color swatches set the text color directly. Alignment cases highlight one button and
        // store a code on the text that AlignmentsSetOriginal reads back: START stores 3, END
        // stores 1, CENTER stores 2.
        switch (v.getId()) {
            case R.id.black:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.BLACK);
                break;
            case R.id.blue:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.BLUE);
                break;
            case R.id.color1:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#8E388E"));
                break;
            case R.id.color2:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#7171C6"));
                break;
            case R.id.color3:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#8E8E38"));
                break;
            case R.id.color4:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#C67171"));
                break;
            case R.id.color5:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#FFA500"));
                break;
            case R.id.color6:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#2e9f83"));
                break;
            case R.id.color7:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#666633"));
                break;
            case R.id.color8:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#f9a825"));
                break;
            case R.id.color9:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#006699"));
                break;
            case R.id.color10:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#f58996"));
                break;
            case R.id.color11:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#900c3e"));
                break;
            case R.id.color12:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#FF8000"));
                break;
            case R.id.color13:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#F0E68C"));
                break;
            case R.id.color14:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#97E075"));
                break;
            case R.id.color15:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#FF83FA"));
                break;
            case R.id.color16:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#E6CEA8"));
                break;
            case R.id.color17:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#A56B46"));
                break;
            case R.id.color18:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#B55239"));
                break;
            case R.id.color19:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#FFAEB9"));
                break;
            case R.id.color20:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#8D4A43"));
                break;
            case R.id.color21:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#75E0A3"));
                break;
            case R.id.color22:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#91553D"));
                break;
            case R.id.color23:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#35ABE5"));
                break;
            case R.id.color24:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#E2BF88"));
                break;
            case R.id.color25:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#0E7C62"));
                break;
            case R.id.color26:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#5ADBED"));
                break;
            case R.id.color27:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#B7B7B7"));
                break;
            case R.id.color28:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#D435E5"));
                break;
            case R.id.color29:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#212121"));
                break;
            case R.id.color30:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#A035E5"));
                break;
            case R.id.color31:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#E5502E"));
                break;
            case R.id.color32:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#ef9a9a"));
                break;
            case R.id.color33:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#4a148c"));
                break;
            case R.id.color34:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#f8bbd0"));
                break;
            case R.id.color35:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#00e5ff"));
                break;
            case R.id.color36:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#b39ddb"));
                break;
            case R.id.color37:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#ffea00"));
                break;
            case R.id.color38:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#ff9800"));
                break;
            case R.id.color39:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#00c853"));
                break;
            case R.id.color40:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#f50057"));
                break;
            case R.id.color41:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.parseColor("#80cbc4"));
                break;
            case R.id.red:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.RED);
                break;
            case R.id.white:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.WHITE);
                break;
            case R.id.green:
                if (currentText == null) {
                    return;
                }
                currentText.setTextColor(Color.GREEN);
                break;
            // AlignButtons clears all three highlights first, so only the tapped alignment shows
            // as selected.
            case R.id.left_Align:
                if (currentText == null) {
                    return;
                }
                AlignButtons();
                leftAlignButton.setImageResource(R.drawable.left_align_1);
                currentText.setText_Allignment(Gravity.START);
                currentText.setAllignmentIntValue(3);
                break;
            case R.id.right_align:
                if (currentText == null) {
                    return;
                }
                AlignButtons();
                rightAlignButton.setImageResource(R.drawable.right_align_1);
                currentText.setText_Allignment(Gravity.END);
                currentText.setAllignmentIntValue(1);
                break;
            case R.id.center_align:
                if (currentText == null) {
                    return;
                }
                AlignButtons();
                centerAlignButton.setImageResource(R.drawable.center_align_1);
                currentText.setText_Allignment(Gravity.CENTER);
                currentText.setAllignmentIntValue(2);
                break;
            // Toggles bold. When the text's font type is the same object as currentTypeface, it
            // turns bold and boldtext becomes 1; otherwise it goes back to normal and boldtext
            // becomes 0. After a bold call, the next tap takes the else branch only if getFontType
            // then returns a different object.
            case R.id.bold:
                if (currentText == null) {
                    return;
                }
                if (currentText.getFontType() == currentTypeface) {
                    currentText.setFontFace(currentTypeface, Typeface.BOLD);
                    boldtext = 1;
                    boldButton.setImageResource(R.drawable.bold_1);
                    System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& CASE 1");
                } else {
                    currentText.setFontFace(currentTypeface, Typeface.NORMAL);
                    boldtext = 0;
                    boldButton.setImageResource(R.drawable.bold);
                    System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& CASE 2");
                }

                break;
            case R.id.underline:
                if (currentText == null) {
                    return;
                }
                // The underline button is passed in so that the text can update its icon along
                // with its state.
                currentText.setUnderline(underlineButton);
                break;
        }

    }

    /**
     * Opens a new edit dialog for currentText; this is a separate instance from the shared
     * textDialog field.
     */
    public void showDialog() {

        final DialogView_Window dialog = new DialogView_Window(context);
        dialog.updatedTextview = currentText;
        dialog.show();
    }

    public void showTextForEdit() {
        showDialog();
    }

    /**
     * Hides every text sub-panel: the size and shadow seek bars and the color, format, font and
     * shadow color strips. The main text toolbar itself stays as it is.
     */
    public void ScrollViewInvisible() {
        if (textSizeSeekBar.getVisibility() == View.VISIBLE) {
            textSizeSeekBar.setVisibility(View.INVISIBLE);
        }
        if (textShadowSeekBar.getVisibility() == View.VISIBLE) {
            textShadowSeekBar.setVisibility(View.INVISIBLE);
        }
        colorScroll.setVisibility(View.INVISIBLE);
        formatScroll.setVisibility(View.INVISIBLE);
        fontScroll.setVisibility(View.INVISIBLE);
        shadowColorsScroll.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts all five main toolbar icons and labels back into their unselected state; each handler
     * then highlights its own icon.
     */
    public void ColorChangeButtons() {
        addTextButton.setImageResource(R.drawable.add_text);
        addTextText.setTextColor(getResources().getColor(R.color.text_color));
        effectsButton.setImageResource(R.drawable.edit_icon);
        effectsText.setTextColor(getResources().getColor(R.color.text_color));
        stickerButton.setImageResource(R.drawable.sticker);
        stickerText.setTextColor(getResources().getColor(R.color.text_color));
        overlayButton.setImageResource(R.drawable.overlay_icon);
        overlayText.setTextColor(getResources().getColor(R.color.text_color));
        saveButton.setImageResource(R.drawable.save);
        saveText.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * Hides the text size seek bar and puts the five text sub-tool icons and labels back into
     * their unselected state.
     */
    public void ColorChangeSubButtons() {
        if (textSizeSeekBar.getVisibility() == View.VISIBLE) {
            textSizeSeekBar.setVisibility(View.INVISIBLE);
        }
        sizeButton.setImageResource(R.drawable.text_size);
        fontButton.setImageResource(R.drawable.font);
        formatButton.setImageResource(R.drawable.formate);
        colorButton.setImageResource(R.drawable.color);
        shadowButton.setImageResource(R.drawable.shadow);
        colorText.setTextColor(getResources().getColor(R.color.text_color));
        formatText.setTextColor(getResources().getColor(R.color.text_color));
        fontText.setTextColor(getResources().getColor(R.color.text_color));
        sizeText.setTextColor(getResources().getColor(R.color.text_color));
        shadowText.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * Closes the whole text toolbar with all its panels and seek bars and resets the Add Text
     * icon; onDelete calls it once no text box is left.
     */
    public void setInVisibilityTextViewRelated() {
        textScroll.setVisibility(View.INVISIBLE);
        colorScroll.setVisibility(View.INVISIBLE);
        formatScroll.setVisibility(View.INVISIBLE);
        fontScroll.setVisibility(View.INVISIBLE);
        shadowColorsScroll.setVisibility(View.INVISIBLE);
        textSizeSeekBar.setVisibility(View.INVISIBLE);
        textShadowSeekBar.setVisibility(View.INVISIBLE);
        addTextButton.setImageResource(R.drawable.add_text);
        addTextText.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * Shows each font option in its own font. The view-id-to-asset pairs must stay the same as
     * those in settextfont, or a preview will not match the font it applies.
     */
    public void setbuttonfont() {
        TextView textView;
        textView = findViewById(R.id.font0);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/ALGER.TTF"));
        textView = findViewById(R.id.font1);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/arialbd.ttf"));
        textView = findViewById(R.id.font2);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/VLADIMIR.TTF"));
        textView = findViewById(R.id.font3);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/arizonia_regular_0.ttf"));
        textView = findViewById(R.id.font4);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/bernhc.TTF"));
        textView = findViewById(R.id.font5);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/showg.TTF"));
        textView = findViewById(R.id.font6);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/brushsci.TTF"));
        textView = findViewById(R.id.font7);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/castelar.TTF"));
        textView = findViewById(R.id.font8);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/dancingScript-Regular.otf"));
        textView = findViewById(R.id.font9);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/forte.TTF"));
        textView = findViewById(R.id.font10);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/harangton.TTF"));
        textView = findViewById(R.id.font11);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/rage.TTF"));
        textView = findViewById(R.id.font12);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/misteral.TTF"));
        textView = findViewById(R.id.font13);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/magnet.TTF"));
        textView = findViewById(R.id.font14);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/showg.TTF"));
        textView = findViewById(R.id.font15);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/BOD_B.TTF"));
        textView = findViewById(R.id.font16);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/BOD_BI.TTF"));
        textView = findViewById(R.id.font17);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/BOD_BLAR.TTF"));
        textView = findViewById(R.id.font18);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/BOD_CB.TTF"));
        textView = findViewById(R.id.font19);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/BOD_CBI.TTF"));
        textView = findViewById(R.id.font20);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/BOD_CI.TTF"));
        textView = findViewById(R.id.font21);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/BOD_CR.TTF"));
        textView = findViewById(R.id.font22);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/BOD_I.TTF"));
        textView = findViewById(R.id.font23);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/BOD_R.TTF"));
        textView = findViewById(R.id.font24);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF"));
        textView = findViewById(R.id.font25);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/VIVALDII.TTF"));

        textView = findViewById(R.id.font26);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/GIGI.TTF"));
        textView = findViewById(R.id.font27);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Hugs & Kisses xoxo Demo.ttf"));
        textView = findViewById(R.id.font28);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Mathlete-Bulky.otf"));
        textView = findViewById(R.id.font29);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/MTCORSVA.TTF"));
        textView = findViewById(R.id.font30);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/mtscriptcapitals.ttf"));
        textView = findViewById(R.id.font31);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/NIAGENG.TTF"));
        textView = findViewById(R.id.font32);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/SCRIPTBL.TTF"));
        textView = findViewById(R.id.font33);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/SNAP____.TTF"));
        textView = findViewById(R.id.font34);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Sofia-Regular.otf"));
        textView = findViewById(R.id.font35);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/ufonts.com_matura-mt-script-capitals.ttf"));
        textView = findViewById(R.id.font36);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/VINERITC.TTF"));
    }

    /**
     * Builds the sticker strip: a single horizontal row with one 60 dp square button per entry in
     * buttonIds, added to stickerScroll. buttonIds and density must be set first.
     */
    public void ArrayButtons() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (60 * density));
        ll.setBackgroundColor(Color.alpha(0));
        ll.setLayoutParams(rowParams);
        // The array is one larger than the number of stickers so that sticker numbers index it
        // directly; slot 0 stays empty.
        stickerButtons = new ImageButton[buttonIds.size() + 1];
        for (int j = 1; j <= buttonIds.size(); j++) {
            int resID = context.getResources().getIdentifier(stickerPrefix + j, "drawable", context.getPackageName());
            stickerButtons[j] = new ImageButton(getApplicationContext());
            stickerButtons[j].setLayoutParams(new LinearLayout.LayoutParams((int) (60 * density), (int) (60 * density)));
            stickerButtons[j].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            stickerButtons[j].setBackgroundColor(Color.parseColor("#00ffffff"));
            stickerButtons[j].setBackgroundColor(Color.TRANSPARENT);
            stickerButtons[j].setTag(j);
            // With buttonIds holding 1 to 52, button j gets id j; addSelectedImage builds the
            // drawable name from this id.
            stickerButtons[j].setId(buttonIds.get(j - 1));
            // Each thumbnail is decoded at full size and then fitted into the 60 dp square.
            stickerButtons[j].setImageBitmap(resizeImageToNewSize(BitmapFactory.decodeResource(getResources(), resID), (int) (60 * density), (int) (60 * density)));
            System.out.println("********************* id  " + resID);
            stickerButtons[j].setOnClickListener(stickerClickListener);
            ll.addView(stickerButtons[j]);
        }
        stickerScroll.addView(ll);
    }

    /**
     * Places the tapped sticker on the canvas. At most six are allowed: with counts 0 to 5 a
     * sticker is added, and once the count reaches 6 a toast is shown instead. Each new sticker
     * fills the canvas layout, goes to the end of mViews and becomes the edited sticker.
     */
    public void addSelectedImage(View v) {
        if (stickerCount > 5) {
            Toast.makeText(this, "Please remove some stickers to add new Stickers ", Toast.LENGTH_LONG).show();
        } else {
            ImageButton imgBtn = (ImageButton) v;
            // The button's id picks the drawable: a button with id 12 places "sticker_12".
            int resId = context.getResources().getIdentifier(stickerResourcePrefix + imgBtn.getId(), "drawable", context.getPackageName());
            final StickerImageViewNew stickerView = new StickerImageViewNew(getApplicationContext());
            stickerView.setImageResource(resId);
            // The callbacks keep the list, the layout and the count in step when a sticker is
            // deleted, and move focus and z-order when one is selected.
            stickerView.setOperationListener(new StickerImageViewNew.OperationListener() {
                @Override
                public void onDeleteClick() {
                    // A deleted sticker leaves both mViews and the layout, and the count drops so
                    // that another can be added.
                    mViews.remove(stickerView);
                    rootLayout.removeView(stickerView);
                    stickerCount--;
                    stickerScroll.setVisibility(View.INVISIBLE);
                    stickerButton.setImageResource(R.drawable.sticker);
                    stickerText.setTextColor(getResources().getColor(R.color.text_color));
                    isStickerDeleted = true;
                }

                @Override
                public void onEdit(StickerImageViewNew stickerView) {
                    if (null != currentText) {
                        currentText.setControlItemsHidden(true);
                    }
                    overlayScroll.setVisibility(View.INVISIBLE);
                    effectsScroll.setVisibility(View.INVISIBLE);
                    ScrollViewInvisible();
                    ColorChangeSubButtons();
                    ColorChangeButtons();
                    // After any sticker has been deleted, selecting a sticker keeps the strip
                    // closed; before that, selecting one opens the strip.
                    if (isStickerDeleted) {
                        stickerScroll.setVisibility(View.INVISIBLE);
                        stickerButton.setImageResource(R.drawable.sticker);
                        stickerText.setTextColor(getResources().getColor(R.color.text_color));
                    } else {
                        stickerScroll.setVisibility(View.VISIBLE);
                        stickerButton.setImageResource(R.drawable.sticker_0);
                        stickerText.setTextColor(getResources().getColor(R.color.text_select));
                    }
                    textScroll.setVisibility(View.INVISIBLE);
                    // mCurrentView is not null here, because a sticker only exists after
                    // setCurrentEdit has run for it.
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                    // bringToFront changes the drawing order in the layout; mViews order only
                    // changes through onTop.
                    mCurrentView.bringToFront();
                }


                @Override
                public void onTop(StickerImageViewNew stickerView) {
                    // Moves the sticker to the end of mViews unless it is already last; the layout
                    // is not changed here.
                    final int position = mViews.indexOf(stickerView);
                    if (position == mViews.size() - 1) {
                        return;
                    }
                    StickerView topSticker = (StickerView) mViews.remove(position);
                    mViews.add(mViews.size(), topSticker);
                }
            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.addView(stickerView, lp);
            mViews.add(stickerView);
            setCurrentEdit(stickerView);
            ++stickerCount;
            hasEdits = true;
            // Each placement asks for a garbage collection and then constructs a SaveBitmapClass
            // with this activity.
            freeMemory();
            new SaveBitmapClass(StickerViewAndTextView.this);
        }
    }

    /**
     * Shows all three alignment buttons as unselected.
     */
    public void AlignButtons() {
        leftAlignButton.setImageResource(R.drawable.left_align);
        rightAlignButton.setImageResource(R.drawable.right_align);
        centerAlignButton.setImageResource(R.drawable.center_align);
    }

    /**
     * Syncs the format buttons to currentText: it highlights the alignment from the stored code (1
     * right, 2 center, 3 left, 0 or any other value none) and sets the underline and bold icons
     * and currentTypeface from the text. currentText must not be null.
     */
    public void AlignmentsSetOriginal() {
        rightAlignButton.setImageResource(R.drawable.right_align);
        centerAlignButton.setImageResource(R.drawable.center_align);
        leftAlignButton.setImageResource(R.drawable.left_align);

        int align = currentText.getAllignmentIntValue();

        switch (align) {
            case 0:
                break;
            case 1:
                rightAlignButton.setImageResource(R.drawable.right_align_1);
                break;
            case 2:
                centerAlignButton.setImageResource(R.drawable.center_align_1);
                break;
            case 3:
                leftAlignButton.setImageResource(R.drawable.left_align_1);
                break;
            default:
                rightAlignButton.setImageResource(R.drawable.right_align);
                centerAlignButton.setImageResource(R.drawable.center_align);
                leftAlignButton.setImageResource(R.drawable.left_align);
                break;
        }

        // Sets currentTypeface from the text's fonts, so that the bold toggle compares against the
        // font this text actually uses.
        if (currentText != null) {
            currentTypeface = currentText.getTypefaceFonts();
        }

        // An underline state of 0 means no underline; any other value shows the selected underline
        // icon.
        if (currentText.getUnderlineState() == 0) {
            underlineButton.setImageResource(R.drawable.underline);
        } else {
            underlineButton.setImageResource(R.drawable.underline_1);
        }

        System.out.println("@@@@@@@@@@ textView.getFonttype() " + currentText.isBold());
        if (currentText.isBold()) {
            boldButton.setImageResource(R.drawable.bold_1);
        } else {
            boldButton.setImageResource(R.drawable.bold);
        }
    }

    /**
     * Returns true as soon as any network the connectivity service reports is CONNECTED, and false
     * when none is or when the service or its list is null.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the top activity of the first running task the system reports belongs
     * to another package. An empty list, or any exception, gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            // Asks for one task at most: the one at the front.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Shows the cached interstitial while this app's task is on top. With no cached ad it starts a
     * load instead, so a later call can show it.
     */
    public void showFullscreenAd() {
        InterstitialAd ad = MyApplicationClass.interstitialAd_admob;
        if (ad == null) {
            loadAdmobFullScreenAd();
        } else {
            if (!isApplicationSentToBackground(this)) {
                ad.show(this);
            }

        }
    }

    /**
     * Requests an interstitial for the ad unit id in the "fullscreen" string resource. The
     * callback stores the result in MyApplicationClass for showFullscreenAd to use, and clears the
     * stored ad when loading fails.
     */
    public void loadAdmobFullScreenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.fullscreen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        MyApplicationClass.interstitialAd_admob = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        MyApplicationClass.interstitialAd_admob = null;
                    }
                });

    }
}
