/*
 * Hosts the blend editor: onCreate reads temp_img.png from the directory passed in the "image_Uri"
 * extra, scales it to a square as wide as the screen, and layers it with a default texture in a
 * BlendCanvasView. The mode, texture and image lists, the sliders and the buttons all get helper
 * objects built with this activity, and they work on its public fields as shared state. AppState
 * and the prefs file decide whether ads load and which category items are marked locked. A second
 * photo goes gallery, then CropView, then the images list, and onDestroy recycles both bitmaps and
 * deletes the cache directory.
 */
package com.dalladex.blendme.BlendModes;

import bindingutil.ActivityBinder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalladex.blendme.CropView;
import com.dalladex.blendme.MainActivity;
import com.dalladex.blendme.R;

import consent.ConsentManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import base.BaseActivity;

import ads.AdRequestBuilder;
import ads.AlertNegativeListener;
import ads.AlertPositiveListener;
import ads.OnInitListener;
import ads.StartupHelper;

import util.AdRequestHelper;
import util.AnimationHandlers;

import canvas.BlendCanvasView;
import canvas.ButtonClickListener;
import canvas.ClosePanelClickListener;
import canvas.ColorClickListener;
import canvas.ExportClickListener;
import canvas.FilterAdapter;
import canvas.HeaderClickListener;
import canvas.ModeAdapter;
import canvas.SaveClickListener;
import canvas.ShareClickListener;
import canvas.SliderChangeListener;
import canvas.TitleClickListener;
import canvas.ToggleClickListener;
import canvas.UiTask;
import canvas.UndoClickListener;
import canvas.ResetClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import state.AppState;

import databinding.CanvasLayoutBinding;

import consentupdate.ConsentUpdater;

public class BlendPhotoCanvas extends BaseActivity
{
    public static final int NO_VALUE = 0;
    /**
     * Public fields are the state shared with the adapters and listeners, each of which is
     * constructed with a reference to this activity.
     */
    public CanvasLayoutBinding binding;
    public Bitmap photoBitmap, blendBitmap;
    public int screenWidth, screenHeight;
    public int unusedCount;
    public ModeAdapter modeAdapter;
    public FilterAdapter imageAdapter, textureAdapter;
    public LinearLayoutManager layoutManager;
    public StartupHelper startupHelper;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public ProgressDialog mProgressDialog;
    public BlendCanvasView canvasView;
    public Animation slideOpen, slideClose;
    public AdView adView;
    public final BlendPhotoCanvas activity = this;
    /**
     * Starting opacity; it equals the opacity slider's max of 90, so that slider opens at its far
     * end.
     */
    public int alpha=90;
    /**
     * Same value as the upper item index that the lock loops in onCreate write.
     */
    public final int lockLimit = 20;
    public int counterA = 0, counterB=0;
    /**
     * SCREEN is the first entry of blendModeNames, so the canvas opens on the first listed mode.
     */
    public PorterDuff.Mode blendMode = PorterDuff.Mode.SCREEN;
    public String currentCategory = "paint";
    public final String[] blendModeNames = {"Screen", "Multiply", "Overlay", "Lighten", "Darken", "Add"};
    /**
     * Lock keys are built as name + item number + "lock", for example "city2lock"; onCreate only
     * writes keys for index 3 onward, "city" through "light".
     */
    public final String[] categoryNames = {"paint", "classic", "colorful", "city","galaxy", "sunset", "artistic", "nature", "gradient","bokeh", "texture", "light"};
    /**
     * The host comes from the system property "blendme.server" when it is set, else the built-in
     * default; the URL always ends in "/BlendMagic/".
     */
    public final String serverUrl = "http://" + System.getProperty("blendme.server", "203.0.113.10") + "/BlendMagic/";
    /**
     * Reassigned in onCreate and in onBackPressed, so it holds whichever handler was made most
     * recently.
     */
    public Handler handler = new Handler();
    public boolean watchingAd = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before any content is set, so these two calls come
        // ahead of the binding.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ActivityBinder.bind(this, R.layout.canvas_layout);
        RelativeLayout rootLayout = findViewById(R.id.RelativeLayout_blackhead);
        LinearLayout Linear_layout = findViewById(R.id.Linear_layout);
        // The field is later reassigned for the modes and textures lists; each RecyclerView keeps
        // its own manager, and the field ends up holding the textures list's manager.
        layoutManager = new LinearLayoutManager(BlendPhotoCanvas.this, RecyclerView.HORIZONTAL, false);
        imageAdapter = new FilterAdapter(BlendPhotoCanvas.this, 1);
        binding.imagesRecycler.setLayoutManager(layoutManager);
        binding.imagesRecycler.setAdapter(imageAdapter);
        // Holds the item lock keys and the "isSubscribed" flag that onRestart reads.
        prefs = getSharedPreferences("BlenderDoubleExposure", MODE_PRIVATE);
        editor = prefs.edit();
         startupHelper = new StartupHelper(BlendPhotoCanvas.this, 2);
        MobileAds.initialize(BlendPhotoCanvas.this, new OnInitListener(5));
        System.out.println("########### -- WaterMark enter  sharedPreferences_consent.getBoolean(\"consent\", false) " + (ConsentManager.consentPrefs != null && ConsentManager.consentPrefs.getBoolean("consent", false)));
        // Three paths: a purchase hides ads and unlocks items, stored consent loads a banner, and
        // with no consent prefs at all a ConsentManager is started.
        if (AppState.isPurchased)
        {
            binding.adLayout.setVisibility(View.GONE);
            binding.removeWatermarkLayout.setVisibility(View.GONE);
            AppState.adsDisabled = true;
            // Unlock every item of the premium categories
            for (int i = 3; i < categoryNames.length; i++)
            {
                for (int j = 2; j <= 20; j++)
                {
                    // With i from 3 to 11 and j from 2 to 20, this writes 9 × 19 = 171 keys,
                    // committing after each one; item 1 of each category is never written.
                    editor.putString(categoryNames[i] + j + "lock", "unlocked");
                    editor.commit();
                }
            }
        }
        else if (ConsentManager.consentPrefs != null)
        {
            // A missing "consent" entry counts as no consent, so no banner is loaded.
            boolean consent = ConsentManager.consentPrefs.getBoolean("consent", false);
            if (consent)
            {
                ConsentUpdater consentUpdater = new ConsentUpdater(BlendPhotoCanvas.this, 1);
                consentUpdater = new ConsentUpdater(BlendPhotoCanvas.this, 2);
                adView = (findViewById(R.id.adView));
                AdRequestBuilder adRequestBuilder = new AdRequestBuilder( 3);
                AdRequestHelper adRequest = new AdRequestHelper(adRequestBuilder);
                adView.loadAd(adRequest);
                AppState.adsDisabled = false;
                // Reset the lock state of the premium items once
                if (!AppState.locksUnlocked)
                {
                    // The flag is set before the loop, so the keys are reset only while
                    // AppState.locksUnlocked is still false; later visits skip the loop.
                    AppState.locksUnlocked = true;
                    for (int i = 3; i < categoryNames.length; i++)
                    {
                        for (int j = 2; j <= 20; j++)
                        {
                            // Writes the literal string "null", not a null value, over the same
                            // 171 keys that the purchase path sets to "unlocked".
                            editor.putString(categoryNames[i] + j + "lock", "null");
                            editor.commit();
                        }
                    }
                }
                SpeedSmoothScroller scroller = new SpeedSmoothScroller(binding.imagesRecycler.getContext(), SpeedSmoothScroller.SNAP_TO_END);
                // Jumps without animation to item 11, then the posted task scrolls from there with
                // the snap-to-end scroller once 100 ms have passed.
                binding.imagesRecycler.scrollToPosition(11);
                handler = new Handler();
                handler.postDelayed(new ImagesListScroll(this,scroller,25,false), 100);
            }
        }
        else {
                    // Only reached when ConsentManager.consentPrefs is null.
                    ConsentManager consentManager = new ConsentManager(BlendPhotoCanvas.this,8);
        }
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF");
        binding.titleText.setTypeface(typeface);
        slideOpen = AnimationUtils.loadAnimation(BlendPhotoCanvas.this, R.anim.bottom_slide_open);
        slideClose = AnimationUtils.loadAnimation(BlendPhotoCanvas.this, R.anim.bottom_slide_close);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Raw pixel sizes; screenWidth is used for both sides of the square canvas.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        Intent intent = getIntent();
        // Receiving the Data
        String directory = intent.getStringExtra("image_Uri");
        try
        {
            File f=new File(directory,"temp_img.png");
            FileInputStream in = new FileInputStream(f);
            // decodeStream returns null for undecodable data, and a failed open leaves photoBitmap
            // null too; both cases reach the check below.
            photoBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // Without a readable photo there is nothing to edit.
        if (photoBitmap == null) {
            // finish() does not end onCreate, so the return keeps the setup below from running on
            // a null bitmap.
            finish();
            return;
        }
        // Forced to screenWidth × screenWidth whatever the source shape, so a 1080 × 1920 photo
        // becomes 1080 × 1080.
        photoBitmap = Bitmap.createScaledBitmap(photoBitmap,screenWidth,screenWidth, true);
        binding.canvasContainer.getLayoutParams().width = screenWidth;
        binding.canvasContainer.getLayoutParams().height = screenWidth;
        binding.canvasHolder.getLayoutParams().width = screenWidth;
        binding.canvasHolder.getLayoutParams().height = screenWidth;
        binding.photoImage.getLayoutParams().width = screenWidth;
        binding.photoImage.getLayoutParams().height = screenWidth;
        // With 1080 × 2160 the toolbar is 1080/6 − 40 = 140 and the buttons 130; with 720 × 1280
        // the other branch gives 720/5 − 20 = 124 and 114.
        if (screenWidth >= 800 && screenHeight >= 1200)
        {
            binding.toolbarLayout.getLayoutParams().height = (screenWidth / 6) - 40;
            binding.toolButton.getLayoutParams().width = (screenWidth / 6) - 50;
            binding.toolButton.getLayoutParams().height = (screenWidth / 6) - 50;
            binding.optionButton.getLayoutParams().width = (screenWidth / 6) - 50;
            binding.optionButton.getLayoutParams().height = (screenWidth / 6) - 50;
        }
        else
        {
            binding.toolbarLayout.getLayoutParams().height = (screenWidth / 5) - 20;
            binding.toolButton.getLayoutParams().width = (screenWidth / 5) - 30;
            binding.toolButton.getLayoutParams().height = (screenWidth / 5) - 30;
            binding.optionButton.getLayoutParams().width = (screenWidth / 5) - 30;
            binding.optionButton.getLayoutParams().height = (screenWidth / 5) - 30;
        }
        blendBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_default_texture);
        // Scaled to the same square as the photo so both layers line up pixel for pixel.
        blendBitmap = Bitmap.createScaledBitmap(blendBitmap,screenWidth,screenWidth, true);
        binding.photoImage.setImageBitmap(photoBitmap);
        // The canvas gets references to both bitmaps, which onDestroy later recycles.
        canvasView = new BlendCanvasView(BlendPhotoCanvas.this, photoBitmap, blendBitmap, blendMode, alpha);
        // Clears the holder so the new canvas is its only child.
        binding.canvasHolder.removeAllViews();
        binding.canvasHolder.addView(canvasView);
        // Starts inactive in brush mode; onBackPressed returns to this same state when it closes
        // the color panel.
        canvasView.setActive(false);
        canvasView.eraseMode = false;
        canvasView.restoreMode = false;
        canvasView.brushMode = true;
        canvasView.setMode(0);
        layoutManager = new LinearLayoutManager(BlendPhotoCanvas.this, RecyclerView.HORIZONTAL, false);
        modeAdapter = new ModeAdapter(BlendPhotoCanvas.this, BlendPhotoCanvas.this);
        binding.modesRecycler.setLayoutManager(layoutManager);
        binding.modesRecycler.setAdapter(modeAdapter);
        layoutManager = new LinearLayoutManager(BlendPhotoCanvas.this, RecyclerView.HORIZONTAL, false);
        textureAdapter = new FilterAdapter(BlendPhotoCanvas.this, 0);
        binding.texturesRecycler.setLayoutManager(layoutManager);
        binding.texturesRecycler.setAdapter(textureAdapter);
        // The opacity slider runs from 0 to 90 and starts at alpha.
        binding.opacitySeekBar.setMax(90);
        binding.opacitySeekBar.setProgress(alpha);
        // Each slider gets the same listener type with its own id: 1 opacity, 2 brightness, 3
        // contrast, 0 size.
        binding.opacitySeekBar.setOnSeekBarChangeListener(new SliderChangeListener(BlendPhotoCanvas.this,1));
        binding.headerButton.setOnClickListener(new HeaderClickListener(BlendPhotoCanvas.this));
        binding.resetButton.setOnClickListener(new ResetClickListener(BlendPhotoCanvas.this));
        binding.colorButton.setOnClickListener(new ColorClickListener(BlendPhotoCanvas.this));
        binding.saveButton.setOnClickListener(new SaveClickListener(BlendPhotoCanvas.this));
        binding.shareButton.setOnClickListener(new ShareClickListener(BlendPhotoCanvas.this));
        binding.brightnessSeekBar.setMax(200);
        // Brightness starts at 80 of 200, while contrast starts at the midpoint, 100 of 200.
        binding.brightnessSeekBar.setProgress(80);
        binding.brightnessSeekBar.setOnSeekBarChangeListener(new SliderChangeListener(BlendPhotoCanvas.this,2));
        binding.contrastSeekBar.setMax(200);
        binding.contrastSeekBar.setProgress(100);
        binding.contrastSeekBar.setOnSeekBarChangeListener(new SliderChangeListener(BlendPhotoCanvas.this,3));
        binding.sizeSeekBar.setMax(50);
        // Size starts at its maximum of 50.
        binding.sizeSeekBar.setProgress(50);
        binding.sizeSeekBar.setOnSeekBarChangeListener(new SliderChangeListener(BlendPhotoCanvas.this,0));
        binding.actionButton.setOnClickListener(new ButtonClickListener(BlendPhotoCanvas.this));
        binding.toggleButton.setOnClickListener(new ToggleClickListener(BlendPhotoCanvas.this));
        binding.exportButton.setOnClickListener(new ExportClickListener(BlendPhotoCanvas.this));
        // INVISIBLE hides the loading layout but keeps its space in the layout.
        binding.loadingLayout.setVisibility(View.INVISIBLE);
        binding.titleText.setOnClickListener(new TitleClickListener(BlendPhotoCanvas.this));
        binding.undoButton.setOnClickListener(new UndoClickListener(BlendPhotoCanvas.this));
        binding.closePanelButton.setOnClickListener(new ClosePanelClickListener(BlendPhotoCanvas.this));
    }
    /**
     * Depth-first: children are removed before their directory, and the first failed child makes
     * it return false, leaving the rest in place. A null or nonexistent path also returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null)
            return false;
        else {
            if (fileOrDirectory.isDirectory()) {
                String[] children = fileOrDirectory.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                    if (!success) {
                        return false;
                    }
                }
                return fileOrDirectory.delete();
            } else if (fileOrDirectory.isFile()) {
                return fileOrDirectory.delete();
            } else {
                return false;
            }
        }
    }
    // Scales the bitmap to fit inside maxWidth x maxHeight while keeping its aspect ratio
    public final Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float targetWidth = maxWidth;
            float targetHeight = maxHeight;
            if (height != maxHeight || width != maxWidth) {
                // Takes the smaller ratio so both sides fit: 400 × 200 into 100 × 100 gives ratios
                // 0.25 and 0.5, so the result is 100 × 50.
                float widthRatio = targetWidth / width;
                float heightRatio = targetHeight / height;
                float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
                targetHeight = height * ratio;
                targetWidth = width * ratio;
            }
            // The int casts truncate, so a fractional side such as 33.3 becomes 33.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, true);
        } catch (Exception ignored) {
        }
        // Any exception while scaling, such as a null bitmap, leaves the input returned unchanged.
        return bitmap;
    }
    @Override
    public final void onBackPressed() {
        // Back does nothing while the full-screen layout is showing. No branch calls
        // super.onBackPressed(), so leaving the activity goes through the exit layout.
        if (binding.fullScreenLayout.getVisibility() != View.VISIBLE) {
            if (binding.colorPanel.getVisibility() == View.VISIBLE) {
                // Puts the color button back in its normal color and shows the texture list again
                // before the panel slides away.
                binding.colorButton.setColorFilter(getResources().getColor(R.color.editbutton_bg));
                binding.colorText.setTextColor(getResources().getColor(R.color.editbutton_bg));
                binding.texturesRecycler.setVisibility(View.VISIBLE);
                binding.textureLayout.setVisibility(View.VISIBLE);
                binding.colorOptionsLayout.setVisibility(View.GONE);
                handler = AnimationHandlers.start(binding.colorPanel, slideClose);
                // The panel closes through the slide animation first, and the UiTask runs 200 ms
                // later.
                handler.postDelayed(new UiTask(BlendPhotoCanvas.this, 1), 200);
                canvasView.setActive(false);
                canvasView.eraseMode = false;
                canvasView.restoreMode = false;
                canvasView.brushMode = true;
                canvasView.setMode(0);
            } else if (this.binding.downloadLayout.getVisibility() == View.VISIBLE) {
                // The download panel can only be dismissed once the status text equals "Download
                // completed"; until then the user gets a toast.
                if (this.binding.downloadStatusText.getText().equals("Download completed"))
                    this.binding.downloadLayout.setVisibility(View.INVISIBLE);
                else
                    Toast.makeText(this.activity, "Please wait until images get downloaded", Toast.LENGTH_SHORT).show();
            } else {
                binding.exitLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (photoBitmap != null) {
            // The canvas still refers to these bitmaps, so they are recycled only here, after
            // super.onDestroy().
            photoBitmap.recycle();
        }
        if (blendBitmap != null) {
            blendBitmap.recycle();
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        try {
            File cacheDir = getCacheDir();
            // Removes the whole cache directory, including the directory itself; the result is
            // ignored and exceptions are swallowed.
            deleteRecursive(cacheDir);
        } catch (Exception ignored) {
        }
        System.runFinalization();
        // These calls only ask the runtime to collect; they do not force it.
        Runtime.getRuntime().gc();
        System.gc();
    }
    @Override
    public final void onPause() {
        super.onPause();
    }
    @Override
    public final void onResume() {
        super.onResume();
    }
    @Override
    public final void onRestart() {
        super.onRestart();
        System.out.println("############ onrestart " + this.prefs.getBoolean("isSubscribed", false));
        // A stored subscription flag triggers UiTask 0 on the UI thread. Otherwise both AppState
        // flags are cleared, so the ad path applies on the next onCreate.
        if (this.prefs.getBoolean("isSubscribed", false)) {
            try {
                runOnUiThread(new UiTask(this, 0));
            } catch (Exception e) {
                System.out.println("##################### catch onactivity " + e.getMessage());
            }
            System.out.println("############# response edit purchased");
        } else {
            AppState.adsDisabled = false;
            AppState.isPurchased = false;
        }
    }
    /**
     * The images list's last tile: a second photo is picked from the gallery, cut in CropView
     * (mode 1, which answers result 50 with "cropped_new_image") and becomes the blend image.
     */
    public final void pickSecondPhoto()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, MainActivity.IMAGE_GALLERY_REQUEST);
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // First stage: savePickedPhoto returns a directory, or null when the image cannot be used,
        // and CropView is then started with request code 50.
        if (requestCode == MainActivity.IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null)
        {
            String directory = MainActivity.savePickedPhoto(this, data.getData());
            if (directory == null)
                Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
            else
                startActivityForResult(new Intent(this, CropView.class).putExtra("isBlendMe", 1).putExtra("image_Uri", directory), 50);
        }
        else if (requestCode == 50 && resultCode == 50 && data != null)
        {
            try
            {
                File f = new File(data.getStringExtra("cropped_new_image"), "temp_img.png");
                // The decoded crop is handed to the images list; a missing file ends in the catch
                // below, and nothing is added.
                imageAdapter.addPhoto(BitmapFactory.decodeStream(new FileInputStream(f)));
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }
    public final boolean isNetworkConnected() {
        // Returns true when any network reports CONNECTED; a missing service or network list gives
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public final void showWatchAdDialog() {
        AlertDialog.Builder d = new AlertDialog.Builder(BlendPhotoCanvas.this);
        d.setMessage("Watch AD to remove the watermark ?");
        d.setTitle("Alert !");
        // Not cancelable, so only the two buttons can close the dialog.
        d.setCancelable(false);
        // Both listeners get id 4; the positive one also gets this activity.
        d.setPositiveButton("Watch AD", new AlertPositiveListener(BlendPhotoCanvas.this,4));
        d.setNegativeButton("Cancel", new AlertNegativeListener(4));
        d.create().show();
    }
}
