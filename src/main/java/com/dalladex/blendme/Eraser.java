/*
 * Lets the user erase, auto-erase or repair parts of an image in an EraserView and return a
 * trimmed PNG. onCreate reads temp_img.png from the directory named by the "image_Uri" extra,
 * scales it to fit the screen above a 120dp strip, and sets up the canvas. The tool buttons set
 * the view's four state flags together and show matching slider panels, while the sliders pass
 * brush width, offset, threshold and smoothness to the view. Done trims the edited bitmap to its
 * non-clear bounds, saves it to the app-private "BlendMe" directory and returns that directory
 * path as "erase_image". Back opens an exit panel instead of leaving, and native ads load into
 * placeholders when a network is connected.
 */
package com.dalladex.blendme;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalladex.blendme.CropClasses.EraserView;
import com.dalladex.blendme.CropClasses.SaveBitmapClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Eraser extends AppCompatActivity {

    /**
     * onCreate adds the EraserView to rootLayout, but onDestroy reassigns this field to the view
     * with id rootRelative12 before clearing it.
     */
    public RelativeLayout rootLayout, admobNativeShow;
    RelativeLayout exitLayout;
    public RelativeLayout mainLayout, smoothness_layout, threshold_layout;
    /**
     * Starts false, so the first tap on the background button switches to transparent_2, and each
     * later tap flips between the two backgrounds.
     */
    boolean backgroundTransparent;
    /**
     * Created once in onCreate from the scaled bitmap. Each tool button sets exactly one of its
     * autoeraser, eraser, zoom and repair flags to true, and zoom is the one set at start.
     */
    EraserView eraserCanvas;
    ImageButton doneButton, eraserButton, autoEraserButton, zoomButton, repairButton, undoButton, redoButton, bgColorButton, adButton, closeAdButton, adIconButton;
    Button yesButton, noButton;
    TextView autoEraseText, eraserText, zoomText, undoText, redoText, repairText, doneText, bgColorText, adText;
    public LinearLayout brush_offset_layout;
    public SeekBar seek_brush, seek_offset, seek_threshold, seek_smooth;
    Bitmap bitmap;
    public boolean EraserEnabled = true, AutoEraser = false, ZoomEnabled = false, RepairEnabled = false;
    /**
     * Only ever set to true, after an ad has been placed in fl_adplaceholder. The ad button uses
     * it to choose between toggling the ad panel and requesting a fresh ad.
     */
    boolean admobAdShown;
    /**
     * Each field holds the parent layout currently drawn as selected, so the next selection in the
     * same group can put the old one back to button_default.
     */
    RelativeLayout selectedColorLayout, selectedUndoRedoLayout;
    ProgressDialog progressDialog;

    AdLoader adLoader;
    NativeAd nativeAd;
    boolean notProcessing = true;
    final Context context = this;

    /**
     * The undo, redo and background buttons post their 300 ms icon resets here. The done button
     * replaces the field with a new Handler, so any later posts from those buttons go to that new
     * instance.
     */
    Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
        showNativeAd_exit();
    }

    /**
     * Always writes the same file name, temp_img.png, so each save overwrites the last. It returns
     * the directory path rather than the file path, and onCreate uses the same convention when it
     * reads the file back. Write errors are only printed, and the path is returned either way.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("BlendMe", Context.MODE_PRIVATE);
        File mypath = new File(directory, "temp_img.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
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
     * Exit-time ads use the same routine as any other call, which prefers the preloaded ad.
     */
    private void showNativeAd_exit() {

        showPreloadedNativeAd();
    }

    /**
     * Uses ad objects held in static fields of MyApplicationClass. When both are present it
     * inflates ad_unified_layout into fl_adplaceholder2. Otherwise it constructs a
     * FacebookNativeAd with this activity.
     */
    public void showPreloadedNativeAd() {

        System.out.println("!!!!!!!!!!! " + "------------------------ ");

        if (MyApplicationClass.nativeAdLoaderBuilder != null && MyApplicationClass.nativeAd != null) {
            System.out.println("!!!!!!!!!!! MyApplicationClass.builder!=null " + MyApplicationClass.nativeAdLoaderBuilder);

            System.out.println("!!!!!!!!!!! nativeAppInstallAd " + MyApplicationClass.nativeAd);
            try {
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder2);
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_layout, null);

                // Skipped quietly when the placeholder is missing from the current layout. Any
                // exception in this block is swallowed, so the exit panel still appears without an
                // ad.
                if (frameLayout != null && adView != null) {

                    new PopulateUnifiedNativeAdView(MyApplicationClass.nativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            } catch (Exception e) {
            }

        } else {

            System.out.println("!!!!!!!!!!! Admob Ad NOT  loded in imageselection ");
            new FacebookNativeAd(this);
        }


    }

    /**
     * Builds a new AdLoader on every call, using the unit id in the Admob_nativeAd_eraser string.
     * The loaded ad is shown in fl_adplaceholder, and load failures are ignored.
     */
    public void AdmobNativeAddLoad() {

        adLoader = new AdLoader.Builder(this, getResources().getString(R.string.Admob_nativeAd_eraser))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        if (adLoader.isLoading()) {
                            // The AdLoader is still loading ads.
                            // Expect more adLoaded or onAdFailedToLoad callbacks.
                        } else {
                            // The AdLoader has finished loading ads.
                            if (nativeAd != null) {
                                // The previous ad is destroyed before the field is replaced, so
                                // only the newest ad stays held by this activity.
                                nativeAd.destroy();
                            }
                            nativeAd = unifiedNativeAd;
                            FrameLayout frameLayout =
                                    findViewById(R.id.fl_adplaceholder);
                            NativeAdView adView = (NativeAdView) getLayoutInflater()
                                    .inflate(R.layout.ad_unified_layout, null);

                            if (nativeAd != null) {

                                new PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                                frameLayout.removeAllViews();
                                frameLayout.addView(adView);
                                // From now on the ad button toggles the panel instead of only
                                // reloading.
                                admobAdShown = true;

                            }
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    // On failure admobAdShown keeps its old value, so if no ad was ever shown, the
                    // next tap on the ad button tries another load.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Puts the four tool buttons (auto eraser, eraser, repair, zoom) back to their unselected
     * icons and text colour. Each tool handler calls this before it highlights itself, so only one
     * tool looks selected. Undo, redo, background and done are not touched.
     */
    public void ResetColorButtons() {

        autoEraserButton.setImageResource(R.drawable.auto_eraser);
        autoEraseText.setTextColor(getResources().getColor(R.color.text_color));
        eraserButton.setImageResource(R.drawable.eraser_image);
        eraserText.setTextColor(getResources().getColor(R.color.text_color));
        repairButton.setImageResource(R.drawable.repair);
        repairText.setTextColor(getResources().getColor(R.color.text_color));
        zoomButton.setImageResource(R.drawable.zoom);
        zoomText.setTextColor(getResources().getColor(R.color.text_color));

    }

    /**
     * With isNew true, clears the old highlight and highlights the parent of v. That parent must
     * be a RelativeLayout, or the cast throws. With isNew false, it only clears the current
     * highlight and keeps the reference.
     */
    public void ResetColour(View v, boolean isNew) {
        if (isNew) {

            if (selectedColorLayout != null) {
                selectedColorLayout.setBackgroundResource(R.color.button_default);
            }
            selectedColorLayout = (RelativeLayout) v.getParent();
            selectedColorLayout.setBackgroundResource(R.drawable.gradient_selected);

        } else {
            if (selectedColorLayout != null) {
                selectedColorLayout.setBackgroundResource(R.color.button_default);
            }
        }

    }

    /**
     * Same logic as ResetColour, but with its own field, so the undo/redo/background group keeps a
     * highlight separate from the tool group.
     */
    public void ResetColourUndoRedoBgColor(View v, boolean isNew) {
        if (isNew) {

            if (selectedUndoRedoLayout != null) {
                selectedUndoRedoLayout.setBackgroundResource(R.color.button_default);
            }
            selectedUndoRedoLayout = (RelativeLayout) v.getParent();
            selectedUndoRedoLayout.setBackgroundResource(R.drawable.gradient_selected);

        } else {
            if (selectedUndoRedoLayout != null) {
                selectedUndoRedoLayout.setBackgroundResource(R.color.button_default);
            }
        }
    }

    /**
     * A pixel counts as empty only when its whole ARGB value is exactly 0. In the worst case, such
     * as a fully clear bitmap, each of the four scans reads every pixel once through getPixel.
     */
    public Bitmap TrimBitmap(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // finds X min and max
        int smallX = -1;
        // The outer loop stops once smallX holds a column, while the inner break only leaves the
        // current column. The other three scans follow the same pattern.
        for (int x = 0; x < width && smallX == -1; ++x) {
            for (int y = 0; y < height; ++y) {
                if (bmpOriginal.getPixel(x, y) != 0x00000000) {
                    smallX = x;
                    break;
                }
            }
        }

        int largeX = 0;
        // Scans columns from the right. The first column holding a pixel stops the loop, so largeX
        // is the rightmost marked column.
        for (int x = width - 1; x >= 0 && largeX == 0; --x) {
            for (int y = 0; y < height; ++y) {
                if (bmpOriginal.getPixel(x, y) != 0x00000000) {
                    largeX = x;
                    break;
                }
            }
        }

        // finds Y min and max
        int smallY = -1;
        // Same row scan from the top for the first row that holds any pixel.
        for (int y = 0; y < height && smallY == -1; ++y) {
            for (int x = 0; x < width; ++x) {
                if (bmpOriginal.getPixel(x, y) != 0x00000000) {
                    smallY = y;
                    break;
                }
            }
        }

        int largeY = 0;
        // Scans rows from the bottom, mirroring the column scan, to find the lowest marked row.
        for (int y = height - 1; y >= 0 && largeY == 0; --y) {
            for (int x = 0; x < width; ++x) {
                if (bmpOriginal.getPixel(x, y) != 0x00000000) {
                    largeY = y;
                    break;
                }
            }
        }

        // A fully clear bitmap has no content to trim to and is returned as it is.
        if (smallX == -1) {
            return bmpOriginal;
        }
        // The crop spans smallX to largeX and smallY to largeY, both ends included. With marks
        // found at x 10 and 50 and y 20 and 80, this asks for a 41 by 61 region.
        return Bitmap.createBitmap(bmpOriginal, smallX, smallY, (largeX - smallX + 1), (largeY - smallY + 1));
    }

    /**
     * The flags are checked in the order auto eraser, eraser, repair. With showPanels true and
     * none of them set, as in zoom mode, visibility is left as it was.
     */
    public void UpdateeraseUi(boolean showPanels) {
        if (showPanels) {
            if (eraserCanvas.autoeraserState) {
                threshold_layout.setVisibility(View.VISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            } else if (eraserCanvas.eraserState) {
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.VISIBLE);
            } else if (eraserCanvas.repairState) {
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        } else {
            threshold_layout.setVisibility(View.INVISIBLE);
            brush_offset_layout.setVisibility(View.INVISIBLE);
            smoothness_layout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);

        mainLayout = findViewById(R.id.main_layout);
        rootLayout = findViewById(R.id.rootLayout);

        autoEraserButton = findViewById(R.id.auto_eraser);
        eraserButton = findViewById(R.id.eraser);
        repairButton = findViewById(R.id.repair);
        zoomButton = findViewById(R.id.zoom);
        bgColorButton = findViewById(R.id.bg_color);
        adIconButton = findViewById(R.id.ad);
        undoButton = findViewById(R.id.undo);
        redoButton = findViewById(R.id.redo);
        doneButton = findViewById(R.id.done_eraser);
        autoEraseText = findViewById(R.id.auto_erase_text);
        eraserText = findViewById(R.id.eraser_text);
        zoomText = findViewById(R.id.zoom_text);
        repairText = findViewById(R.id.repair_text);
        bgColorText = findViewById(R.id.bg_color_text);
        undoText = findViewById(R.id.undo_text);
        redoText = findViewById(R.id.redo_text);
        adText = findViewById(R.id.ad_text);
        doneText = findViewById(R.id.done_eraser_text);
        brush_offset_layout = findViewById(R.id.brush_offset_layout);
        threshold_layout = findViewById(R.id.threshold_layout);
        smoothness_layout = findViewById(R.id.smoothness_layout);
        seek_brush = findViewById(R.id.seek_brush);
        seek_offset = findViewById(R.id.seek_offset);
        seek_threshold = findViewById(R.id.seek_threshold);
        seek_smooth = findViewById(R.id.seek_smoothness);

        // The extra holds a directory path, not a URI. The fixed file name is added here, as in
        // saveToInternalStorage. Read errors are printed and not rethrown.
        String path = getIntent().getStringExtra("image_Uri");
        try {
            File f = new File(path, "temp_img.png");
            FileInputStream inputStream = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fits the image inside the screen width and the screen height minus 120dp. With density 3
        // and a 1080 by 2400 screen, the box is 1080 by 2040.
        bitmap = resizeImageToNewSize(bitmap,
                getResources().getDisplayMetrics().widthPixels,
                (int) (getResources().getDisplayMetrics().heightPixels - (120 * getResources().getDisplayMetrics().density))
        );

        // Draw the cropped image onto the canvas
        eraserCanvas = new EraserView(this, bitmap);
        rootLayout.addView(eraserCanvas);
        // The activity starts in zoom: no brush cursors, zoom flag set and zoom button
        // highlighted. setMode is not called here.
        eraserCanvas.UpdateBrushCursors(false, false);

        eraserCanvas.autoeraserState = false;
        eraserCanvas.eraserState = false;
        eraserCanvas.zoomState = true;
        eraserCanvas.repairState = false;
        zoomButton.setImageResource(R.drawable.zoom_1);
        zoomText.setTextColor(getResources().getColor(R.color.text_select));

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Undo flashes its selected icon and text colour for 300 ms, then reverts. Redo
                // below does the same.
                undoButton.setImageResource(R.drawable.undo_1);
                undoText.setTextColor(getResources().getColor(R.color.text_select));

                eraserCanvas.undo();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        undoButton.setImageResource(R.drawable.undo);
                        undoText.setTextColor(getResources().getColor(R.color.text_color));
                    }
                }, 300);
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                redoButton.setImageResource(R.drawable.redo_1);
                redoText.setTextColor(getResources().getColor(R.color.text_select));

                eraserCanvas.redo();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        redoButton.setImageResource(R.drawable.redo);
                        redoText.setTextColor(getResources().getColor(R.color.text_color));
                    }
                }, 300);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown first and the work runs 1000 ms later on the main thread,
                // which gives the dialog time to appear before the bitmap work blocks the UI.
                progressDialog = ProgressDialog.show(Eraser.this, "Please Wait", "Image is processing");
                {
                    doneButton.setImageResource(R.drawable.done_1);
                    doneText.setTextColor(getResources().getColor(R.color.text_select));

                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // If another app's activity is on top, no result is produced and the
                            // activity stays open. The dialog is dismissed either way.
                            if (!isApplicationSentToBackground(Eraser.this)) {

                                // Gets the edited bitmap, crops it to its non-empty bounds, saves
                                // it and returns the directory path as "erase_image" with
                                // RESULT_OK.
                                bitmap = eraserCanvas.getEditedBitmap();



                                bitmap = TrimBitmap(bitmap);
                                String path = saveToInternalStorage(bitmap);

                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("erase_image", path.toString());
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }

                            // finish() only schedules the activity's end, so these views are still
                            // valid for the cleanup below.
                            progressDialog.dismiss();
                            doneButton.setImageResource(R.drawable.done);
                            doneText.setTextColor(getResources().getColor(R.color.text_color));

                            notProcessing=false;


                        }
                    }, 1000);

                }

            }
        });

        autoEraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ResetColorButtons();
                autoEraserButton.setImageResource(R.drawable.auto_eraser_1);
                autoEraseText.setTextColor(getResources().getColor(R.color.text_select));
                // Each drawing tool passes its own number to setMode: eraser 0, repair 1, auto
                // eraser 2. Zoom leaves whatever number the last tool set. The panels shown here
                // match what UpdateeraseUi(true) chooses for this state.
                eraserCanvas.autoeraserState = true;
                eraserCanvas.eraserState = false;
                eraserCanvas.zoomState = false;
                eraserCanvas.repairState = false;
                eraserCanvas.setMode(2);
                eraserCanvas.UpdateBrushCursors(false, true);

                threshold_layout.setVisibility(View.VISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });

        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ResetColorButtons();
                eraserButton.setImageResource(R.drawable.eraser_image_1);
                eraserText.setTextColor(getResources().getColor(R.color.text_select));
                eraserCanvas.autoeraserState = false;
                eraserCanvas.eraserState = true;
                eraserCanvas.zoomState = false;
                eraserCanvas.repairState = false;
                // The manual eraser shows the brush/offset and smoothness panels and hides
                // threshold.
                eraserCanvas.setMode(0);
                eraserCanvas.UpdateBrushCursors(true, false);

                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.VISIBLE);
            }
        });

        repairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ResetColorButtons();
                repairButton.setImageResource(R.drawable.repair_1);
                repairText.setTextColor(getResources().getColor(R.color.text_select));
                eraserCanvas.autoeraserState = false;
                eraserCanvas.eraserState = false;
                eraserCanvas.zoomState = false;
                eraserCanvas.repairState = true;
                // Repair shows only the brush/offset panel.
                eraserCanvas.setMode(1);
                eraserCanvas.UpdateBrushCursors(true, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });

        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ResetColorButtons();
                zoomButton.setImageResource(R.drawable.zoom_1);
                zoomText.setTextColor(getResources().getColor(R.color.text_select));
                eraserCanvas.autoeraserState = false;
                eraserCanvas.eraserState = false;
                eraserCanvas.zoomState = true;
                eraserCanvas.repairState = false;
                // Zoom hides every slider panel, since it passes no brush settings.
                eraserCanvas.UpdateBrushCursors(false, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.INVISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });

        bgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips the background and briefly shows the pressed icon. After 300 ms
                // the icon settles on the resting icon for the new state.
                if (!backgroundTransparent) {
                    backgroundTransparent = true;
                    mainLayout.setBackgroundResource(R.drawable.transparent_2);
                    bgColorButton.setImageResource(R.drawable.trans_icon_2);
                    bgColorText.setTextColor(getResources().getColor(R.color.text_select));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            bgColorButton.setImageResource(R.drawable.trans_icon2);
                            bgColorText.setTextColor(getResources().getColor(R.color.text_color));
                        }
                    }, 300);

                } else {
                    backgroundTransparent = false;
                    mainLayout.setBackgroundResource(R.drawable.transparent_1);
                    bgColorButton.setImageResource(R.drawable.trans_icon_1);
                    bgColorText.setTextColor(getResources().getColor(R.color.text_select));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            bgColorButton.setImageResource(R.drawable.trans_icon1);
                            bgColorText.setTextColor(getResources().getColor(R.color.text_color));
                        }
                    }, 300);
                }

            }
        });

        // All panels start hidden to match the initial zoom tool.
        threshold_layout.setVisibility(View.INVISIBLE);
        brush_offset_layout.setVisibility(View.INVISIBLE);
        smoothness_layout.setVisibility(View.INVISIBLE);

        // The listener is attached after setProgress, so these starting positions are not sent to
        // the view. The view keeps its own values until a slider moves. The same holds for the
        // other three sliders.
        seek_brush.setMax(100);
        seek_brush.setProgress(30);
        seek_brush.getProgressDrawable().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        seek_brush.getThumb().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        seek_brush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds 8 so the width never goes below 8. The range is 8 to 108, and a slider
                // position of 30 gives 38.
                eraserCanvas.setPaintStrokeWidth(progress + 8);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Offset runs from 0 to 200, with 100 as the middle start. The raw value is passed on
        // unchanged.
        seek_offset.setMax(200);
        seek_offset.setProgress(100);
        seek_offset.getProgressDrawable().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        seek_offset.getThumb().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        seek_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserCanvas.OffsetDistance(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Threshold runs from 0 to 50, starts at 20, and is passed on unchanged.
        seek_threshold.setMax(50);
        seek_threshold.setProgress(20);
        seek_threshold.getProgressDrawable().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        seek_threshold.getThumb().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        seek_threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserCanvas.sethresoldSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seek_smooth.setMax(40);
        seek_smooth.setProgress(15);
        seek_smooth.getProgressDrawable().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        seek_smooth.getThumb().setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
        seek_smooth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds 2, so the slider's 0 to 40 becomes 2 to 42. The start position of 15 would
                // give 17.
                eraserCanvas.setSmoothness(progress + 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        exitLayout = findViewById(R.id.exit_layout);
        // The exit panel stays hidden until back is pressed.
        exitLayout.setVisibility(View.INVISIBLE);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                new FacebookNativeAd(Eraser.this);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                new FacebookNativeAd(Eraser.this);
                // Calls the superclass method directly, because this class's own onBackPressed
                // would only reopen the exit panel.
                Eraser.super.onBackPressed();
            }
        });

        // Same view id as adIconButton, so both fields refer to the same button.
        adButton=findViewById(R.id.ad);

        admobNativeShow=findViewById(R.id.ad_layout);
        admobNativeShow.setVisibility(View.INVISIBLE);
        closeAdButton=findViewById(R.id.close_ad);

        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, only a toast is shown. Once an ad has been placed, taps alternate
                // between showing the panel and hiding it, and hiding also starts a fresh load.
                // Until then, each tap keeps the panel hidden and tries a load.
                if (isConnectingToInternet()) {

                    if (admobAdShown) {

                        if (admobNativeShow.getVisibility() == View.INVISIBLE) {

                            admobNativeShow.setVisibility(View.VISIBLE);

                        } else {

                            admobNativeShow.setVisibility(View.INVISIBLE);
                            AdmobNativeAddLoad();

                        }
                    } else {
                        admobNativeShow.setVisibility(View.INVISIBLE);
                        AdmobNativeAddLoad();
                    }


                } else {
                    Toast.makeText(Eraser.this, "Please connect to internet"
                            , Toast.LENGTH_SHORT).show();
                }

            }
        });

        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing also starts a new load, so a fresh ad is ready the next time the panel
                // opens.
                admobNativeShow.setVisibility(View.INVISIBLE);
                AdmobNativeAddLoad();
            }
        });


        Animation anim = AnimationUtils.loadAnimation(Eraser.this, R.anim.shake_animation);
        adButton.startAnimation(anim);

        // The first load happens only when a network is connected at creation time.
        if (isConnectingToInternet()) {
            AdmobNativeAddLoad();

        }

    }

    /**
     * Returns true only when the top task's top activity belongs to another package. An empty task
     * list, a missing service or any exception gives false, which the done button treats as being
     * in the foreground.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The GC request is made before the bitmap is recycled below.
        Runtime.getRuntime().gc();

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // rootRelative12 is looked up here and cleared before the canvas releases its data.
        rootLayout=findViewById(R.id.rootRelative12);
        rootLayout.removeAllViews();
        new SaveBitmapClass(this);
        eraserCanvas.desstryArraySizeAndBitmaps();
        finish();
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing manager or a null network
     * array gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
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
     * Scales by the smaller of the two ratios, keeping the aspect ratio and filling one side of
     * the box exactly. This can enlarge small images. A 2000 by 1000 image in a 1080 by 2040 box
     * gives ratios 0.54 and 2.04, so it becomes 1080 by 540.
     */
    public Bitmap resizeImageToNewSize(
            Bitmap bmp, int newWidth, int newHeight) {

        int subjectWidth = bmp.getWidth();
        int subjectHeight = bmp.getHeight();
        float newWidthF;
        float newHeightF;
        if (subjectHeight != newHeight || subjectWidth != newWidth) {
            float scaleWidth = ((float) newWidth) / subjectWidth;
            float scaleHeight = ((float) newHeight) / subjectHeight;
            if (scaleWidth < scaleHeight) {
                newHeightF = scaleWidth * subjectHeight;
                newWidthF = subjectWidth * scaleWidth;
            } else {
                newHeightF = scaleHeight * subjectHeight;
                newWidthF = subjectWidth * scaleHeight;
            }
        } else {
            // An image already at the exact target size keeps its dimensions but still goes
            // through createScaledBitmap.
            newWidthF = newWidth;
            newHeightF = newHeight;
        }

        // The float sizes are cast to int, which truncates, so a computed width of 540.9 becomes
        // 540.
        return Bitmap.createScaledBitmap(
                bmp, (int) newWidthF, (int) newHeightF, true);
    }


}
