/*
 * Shows the user's cut-out image as ten "echo" arrangements, each a layout holding several copies
 * of the same bitmap at different transparencies, drawn over a chosen or picked background.
 * onCreate reads the screen size, finds the views, loads temp_img.png from the directory passed in
 * the "image_Uri" extra, scales it to half the screen and pushes it into every echo ImageView
 * through setBitmapToImageView. The eraser and save actions write the image to the same private
 * temp_img.png, then pass that file's directory to the next activity. The eraser's result comes
 * back through onActivityResult and replaces workingBitmap. Interstitial and rewarded ads are
 * loaded through the Mobile Ads SDK, and an earned reward hides the watermark views.
 */
package com.dalladex.blendme;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dalladex.blendme.CropClasses.SaveBitmapClass;
import com.dalladex.blendme.CropClasses.EchoLayoutSizer;
import com.dalladex.blendme.MultiTouchClasses.MultiTouchListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Implements OnUserEarnedRewardListener so the activity can pass itself to watermark_reward.show
 * and be called back in onUserEarnedReward when the user earns the reward.
 */
public class EchoEffects extends AppCompatActivity  implements OnUserEarnedRewardListener{

    /**
     * backgroundImage shows either a preset echo_bg_N drawable, a gallery pick or a cropped image,
     * always scaled to fit inside the screen size.
     */
    ImageView backgroundImage, echo10Image4, echo10Image5;
    ImageButton bgButton, galleryButton, flipButton, eraserButton, mirrorButton, saveButton, watermarkButton;
    RelativeLayout zoomPanLayout,watermarkLayout;
    TextView bgText, galleryText, flipText, eraserText, mirrorText, saveText,appNameText;
    /**
     * Filled by InitializationMirrors; setBitmapToImageView later writes workingBitmap into each
     * of them, so InitializationMirrors must run first.
     */
    ImageView echo1Image1, echo2Image1, echo2Image2, echo2Image3, echo3Image1, echo3Image2, echo3Image3, echo4Image1, echo4Image2, echo4Image3, echo5Image1, echo5Image2, echo5Image3;
    ImageView echo6Image1, echo6Image2, echo6Image3, echo6Image4, echo6Image5;
    ImageView echo7Image1, echo7Image2, echo7Image3, echo7Image4;
    ImageView echo8Image1, echo8Image2, echo8Image3, echo8Image4;
    ImageView echo9Image1, echo9Image2, echo9Image3;
    ImageView echo10Image1, echo10Image2, echo10Image3;

    /**
     * Static fields, so they refer to the views of the most recently created instance of this
     * activity and can be reached without a reference to it.
     */
    public static HorizontalScrollView echo_effects_scroll, bg_scroll;
    /**
     * Remember the highlighted preset buttons; a new choice clears the old highlight by setting
     * background resource 0 before highlighting the new one.
     */
    ImageButton selectedBgButton, selectedMirrorButton;

    /**
     * workingBitmap is the foreground image shared by flip, the eraser round trip and all echo
     * views; backgroundBitmap is only set by OnClickBg and is recycled in onDestroy.
     */
    Bitmap workingBitmap, backgroundBitmap;
    RelativeLayout mirrorLayout1, mirrorLayout2, mirrorLayout3, mirrorLayout4, mirrorLayout5, mirrorLayout6, mirrorLayout7, mirrorLayout8, mirrorLayout9, mirrorLayout10;
    /**
     * Only picks which icon pair the flip button flashes and is toggled on each tap; both branches
     * flip the bitmap the same way.
     */
    Boolean flipped = true;

    int screenWidth, screenHeight;
    /**
     * Request codes for startActivityForResult: 20 for the gallery pick and 200 (Request_Code) for
     * the eraser; onActivityResult also handles UCrop.REQUEST_CROP.
     */
    private int IMAGE_GALLERY_REQUEST = 20;
    public static LinearLayout bottom_buttons;
    public  int Request_Code = 200;

    RelativeLayout progressDialogLayout, exitLayout;
    ProgressDialog progressDialog;

    /**
     * Static helper that returns a new bitmap and leaves src unchanged; for example flip(bmp, 2)
     * on a 540x540 bitmap gives a mirrored 540x540 bitmap, and flip(bmp, 3) gives null.
     */
    public static Bitmap flip(Bitmap src, int type) {
        // create new matrix object
        Matrix matrix = new Matrix();

        if (type == 1) {
            // type 1: negate y axis (vertical flip)
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            // type 2: negate x axis (horizontal flip)
            matrix.preScale(-1.0f, 1.0f);

        } else {
            // any other type: no bitmap is returned
            return null;
        }

        // create new bitmap with width and height
        // with width and height same as original bitmap
        // using new matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as PNG into the app-private "BlendMe" directory from getDir and returns
     * that directory's path, not the file's path. PNG is lossless, so the quality value 100 has no
     * effect.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("BlendMe", Context.MODE_PRIVATE);

        // The fixed name means each call overwrites the previous image; the eraser, onCreate and
        // the save flow all read or write this same file.
        File mypath = new File(directory, "temp_img" + ".png");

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

        // Callers receive only the directory and must append "temp_img.png" themselves, as
        // onCreate and the eraser branch of onActivityResult do.
        return directory.getAbsolutePath();
    }

    /**
     * Called when the exit confirmation is shown, so an ad is placed in the exit layout's
     * placeholder.
     */
    private void showNativeAd_exit() {

        //Admob Loading
        showPreloadedNativeAd();
    }

    /**
     * Configures a UCrop session that writes to temp_101.jpg in the cache directory, with the crop
     * ratio set to the screen's width:height and the output capped at the screen size. The cropped
     * image comes back in onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = "temp_101";

        destinationFileName += ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop.withAspectRatio(screenWidth , screenHeight);
        uCrop.withMaxResultSize(screenWidth, screenHeight);

        uCrop.start(EchoEffects.this);

    }


    /**
     * Uses the native ad held in MyApplicationClass only when both its builder and its ad are
     * non-null; otherwise it constructs a FacebookNativeAd with this activity. Exceptions while
     * inflating or populating are swallowed, so no ad shows in that case.
     */
    public void showPreloadedNativeAd() {
        System.out.println("!!!!!!!!!!! ------------------------ ");
        if (MyApplicationClass.nativeAdLoaderBuilder != null && MyApplicationClass.nativeAd != null) {
            System.out.println("!!!!!!!!!!! MyApplicationClass.builder!=null " + MyApplicationClass.nativeAdLoaderBuilder);
            System.out.println("!!!!!!!!!!! nativeAppInstallAd " + MyApplicationClass.nativeAd);

            try {
                final FrameLayout frameLayout =
                        this.findViewById(R.id.fl_adplaceholder2);

                @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_layout, null);

                // PopulateUnifiedNativeAdView is constructed only for its constructor's work on
                // adView; the instance is not kept.
                if (frameLayout != null && adView != null) {
                    new PopulateUnifiedNativeAdView(MyApplicationClass.nativeAd, adView);
                    // Clearing first means repeated back presses, each of which calls this, put
                    // only one ad view in the placeholder.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            } catch (Exception e) {
            }
        } else {
            System.out.println("!!!!!!!!!!! Admob Ad NOT  loded in imageselection ");

            new FacebookNativeAd(EchoEffects.this);

        }
    }

    /**
     * Looks up the ten echo layouts and all their image views; it must run after setContentView
     * and before setBitmapToImageView or hideEchoLayouts.
     */
    public void InitializationMirrors() {
        mirrorLayout1 = findViewById(R.id.echo1);
        mirrorLayout2 = findViewById(R.id.echo2);
        mirrorLayout3 = findViewById(R.id.echo3);
        mirrorLayout4 = findViewById(R.id.echo4);
        mirrorLayout5 = findViewById(R.id.echo5);
        mirrorLayout6 = findViewById(R.id.echo6);
        mirrorLayout7 = findViewById(R.id.echo7);
        mirrorLayout8 = findViewById(R.id.echo8);
        mirrorLayout9 = findViewById(R.id.echo9);
        mirrorLayout10 = findViewById(R.id.echo10);

        // Runs after all ten layouts are found, because hideEchoLayouts dereferences each of them.
        // Layout 1 then becomes the default, which matches the mirror1 button selected in
        // onCreate.
        hideEchoLayouts();

        mirrorLayout1.setVisibility(View.VISIBLE);

        echo1Image1 = findViewById(R.id.echo1_1);

        echo2Image1 = findViewById(R.id.echo2_1);
        echo2Image2 = findViewById(R.id.echo2_2);
        echo2Image3 = findViewById(R.id.echo2_3);

        echo3Image1 = findViewById(R.id.echo3_1);
        echo3Image2 = findViewById(R.id.echo3_2);
        echo3Image3 = findViewById(R.id.echo3_3);

        echo4Image1 = findViewById(R.id.echo4_1);
        echo4Image2 = findViewById(R.id.echo4_2);
        echo4Image3 = findViewById(R.id.echo4_3);

        echo5Image1 = findViewById(R.id.echo5_1);
        echo5Image2 = findViewById(R.id.echo5_2);
        echo5Image3 = findViewById(R.id.echo5_3);

        echo6Image1 = findViewById(R.id.echo6_1);
        echo6Image2 = findViewById(R.id.echo6_2);
        echo6Image3 = findViewById(R.id.echo6_3);
        echo6Image4 = findViewById(R.id.echo6_4);
        echo6Image5 = findViewById(R.id.echo6_5);

        echo7Image1 = findViewById(R.id.echo7_1);
        echo7Image2 = findViewById(R.id.echo7_2);
        echo7Image3 = findViewById(R.id.echo7_3);
        echo7Image4 = findViewById(R.id.echo7_4);

        echo8Image1 = findViewById(R.id.echo8_1);
        echo8Image2 = findViewById(R.id.echo8_2);
        echo8Image3 = findViewById(R.id.echo8_3);
        echo8Image4 = findViewById(R.id.echo8_4);

        echo9Image1 = findViewById(R.id.echo9_1);
        echo9Image2 = findViewById(R.id.echo9_2);
        echo9Image3 = findViewById(R.id.echo9_3);

        echo10Image1 = findViewById(R.id.echo10_1);
        echo10Image2 = findViewById(R.id.echo10_2);
        echo10Image3 = findViewById(R.id.echo10_3);
        echo10Image4 = findViewById(R.id.echo10_4);
        echo10Image5 = findViewById(R.id.echo10_5);
    }

    /**
     * Click handler for preset background buttons: the button's tag holds a number N, and the
     * drawable named "echo_bg_N" is looked up by name. For example a tag of "3" selects echo_bg_3,
     * which is then scaled to fit the screen.
     */
    public void OnClickBg(View view) {
        if (selectedBgButton != null) {
            selectedBgButton.setBackgroundResource(0);
        }
        selectedBgButton = (ImageButton) view;
        selectedBgButton.setBackgroundResource(R.drawable.selected_button);

        // The tag is parsed as an int, so a tag that is not a whole number throws
        // NumberFormatException.
        int ref = getResources().getIdentifier("echo_bg_" + Integer.parseInt(String.valueOf(view.getTag())), "drawable", this.getPackageName());
        Resources res = getResources();
        BitmapDrawable bg;
        bg = (BitmapDrawable) res.getDrawable(ref);

        backgroundBitmap = bg.getBitmap();
        // Example: a 1080x1920 drawable on a 1080x2340 screen gives ratios 1.0 and 1.21875; the
        // smaller ratio 1.0 keeps it at 1080x1920.
        backgroundBitmap = resizeImageToNewSize(backgroundBitmap, screenWidth, screenHeight);
        backgroundImage.setImageBitmap(backgroundBitmap);
    }

    /**
     * Click handler for the echo style buttons: every layout is hidden first so exactly one stays
     * visible. An id not in the switch moves the highlight but leaves all ten layouts hidden.
     */
    public void OnClickMirror(View view) {
        hideEchoLayouts();
        if (selectedMirrorButton != null) {
            selectedMirrorButton.setBackgroundResource(0);
        }
        selectedMirrorButton = (ImageButton) view;
        selectedMirrorButton.setBackgroundResource(R.drawable.selected_button);

        switch (view.getId()) {
            case R.id.mirror1:
                mirrorLayout1.setVisibility(View.VISIBLE);
                break;
            case R.id.mirror2:
                mirrorLayout2.setVisibility(View.VISIBLE);
                break;
            case R.id.mirror3:
                mirrorLayout3.setVisibility(View.VISIBLE);
                break;
            case R.id.mirror4:
                mirrorLayout4.setVisibility(View.VISIBLE);
                break;
            case R.id.mirror5:
                mirrorLayout5.setVisibility(View.VISIBLE);
                break;
            case R.id.mirror6:
                mirrorLayout6.setVisibility(View.VISIBLE);
                break;
            case R.id.mirror7:
                mirrorLayout7.setVisibility(View.VISIBLE);
                break;
            case R.id.mirror8:
                mirrorLayout8.setVisibility(View.VISIBLE);
                break;
            case R.id.mirror9:
                mirrorLayout9.setVisibility(View.VISIBLE);
                break;
            case R.id.mirror10:
                mirrorLayout10.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Returns true only when the top task's top activity belongs to another package. An empty task
     * list or any exception gives false, and callers then go ahead with ads or launches. It guards
     * against showing ads or starting activities while the app is not in front.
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

    /**
     * True as soon as any network reported by ConnectivityManager is in the CONNECTED state; false
     * if the service or its list is null or nothing is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) for (int i = 0; i < info.length; i++)
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }

        }
        return false;
    }

    /**
     * Null until loadAd's callback delivers a rewarded ad; playwatermarkvideo checks it before
     * showing.
     */
    private RewardedInterstitialAd watermark_reward;
    private String TAG="Imageselection";
    /**
     * Starts false on each new instance, so the onCreate checks below always leave the watermark
     * visible; only onUserEarnedReward sets it.
     */
    boolean rewardEarned=false;

    /**
     * Requests a rewarded interstitial; it is called once Mobile Ads initialization completes and
     * again when the user taps the watermark with no ad ready. A failed load is only logged and
     * leaves watermark_reward unchanged.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedInterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        watermark_reward = ad;
                        Log.e(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e(TAG, "onAdFailedToLoad");
                    }
                });

    }

    /**
     * Loads an interstitial into the shared MyApplicationClass slot so showFullscreenAd in any
     * later onCreate can use it; a failure clears the slot so the next showFullscreenAd starts
     * another load.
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
                        // Handle the error
                        MyApplicationClass.interstitialAd_admob = null;
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A gallery image becomes the background only; workingBitmap and backgroundBitmap are left
        // as they were.
        if (requestCode == IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK) {
            Uri imageUri = intent.getData();
            if (imageUri != null) {
                InputStream inputStream = null;
                try {
                    inputStream = getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // If opening failed, inputStream stays null, decoding yields no bitmap and the
                // user sees the toast below.
                Bitmap newBitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (newBitmap == null) {
                    Toast.makeText(EchoEffects.this, "Please select another image", Toast.LENGTH_SHORT).show();
                    return;
                }

                newBitmap = resizeImageToNewSize(newBitmap, screenWidth, screenHeight);
                backgroundImage.setImageBitmap(newBitmap);

                // The custom image is not one of the presets, so the preset highlight is cleared.
                if (selectedBgButton != null) {
                    selectedBgButton.setBackgroundResource(0);
                }
            } else
                Toast.makeText(EchoEffects.this, "Please select another image", Toast.LENGTH_SHORT).show();
        } else if (requestCode == UCrop.REQUEST_CROP) {
            Uri imageUri = UCrop.getOutput(intent);
            if (imageUri != null) {
                InputStream inputStream = null;
                try {
                    inputStream = getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap newBitmap = BitmapFactory.decodeStream(inputStream);
                newBitmap = resizeImageToNewSize(newBitmap, screenWidth, screenHeight);
                backgroundImage.setImageBitmap(newBitmap);
            } else {
                Toast.makeText(EchoEffects.this, "Please select another image", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == Request_Code && resultCode == RESULT_OK) {
            try {
                String path = intent.getStringExtra("erase_image");
                try {
                    File f = new File(path, "temp_img" + ".png");

                    FileInputStream inputStream = new FileInputStream(f);
                    workingBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setBitmapToImageView();
            }catch (Exception e){}
        }

    }

    Button yesButton, noButton;

    /**
     * The first back press shows the exit confirmation and loads an ad into it; a second press
     * only hides it. Leaving happens only through the yes button.
     */
    @Override
    public void onBackPressed() {

        if (exitLayout.getVisibility() == View.INVISIBLE) {

            exitLayout.setVisibility(View.VISIBLE);

            showNativeAd_exit();
        } else
            exitLayout.setVisibility(View.INVISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echo_effects);

        // Shows the interstitial cached by an earlier load, but only while the app is in front.
        if(!isApplicationSentToBackground(getApplicationContext())) {
            showFullscreenAd();
        }

        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);

        exitLayout = findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);

        // Both buttons hide the confirmation; only yes calls EchoEffects.super.onBackPressed,
        // which skips this class's toggling override and performs the normal back navigation.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);

                new FacebookNativeAd(EchoEffects.this);

            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);

                new FacebookNativeAd(EchoEffects.this);

                EchoEffects.super.onBackPressed();
            }
        });

        progressDialogLayout = findViewById(R.id.progressdialoglayout);
        progressDialogLayout.setVisibility(View.INVISIBLE);
        // The empty listener makes the overlay clickable, so taps landing on it while a save runs
        // are consumed rather than passed to the views behind it.
        progressDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // The screen size must be known before the EchoLayoutSizer call and before the working bitmap is
        // resized below.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Must precede setBitmapToImageView below, which writes into the views found here.
        InitializationMirrors();

        backgroundImage = findViewById(R.id.background);

        bgButton = findViewById(R.id.bg);
        galleryButton = findViewById(R.id.gallery);
        flipButton = findViewById(R.id.flip);
        eraserButton = findViewById(R.id.eraser);
        mirrorButton = findViewById(R.id.mirror);
        saveButton = findViewById(R.id.save);
        bottom_buttons = findViewById(R.id.bottom_buttons);
        zoomPanLayout = findViewById(R.id.ZoomPan_Layout);
        bgText = findViewById(R.id.bg_text);
        galleryText = findViewById(R.id.gallery_text);
        flipText = findViewById(R.id.flip_text);
        eraserText = findViewById(R.id.eraser_text);
        mirrorText = findViewById(R.id.mirror_text);
        saveText = findViewById(R.id.save_text);
        echo_effects_scroll = findViewById(R.id.echo_effects_scroll);
        // Both bottom panels start hidden and are toggled by the mirror and background buttons.
        echo_effects_scroll.setVisibility(View.INVISIBLE);
        bg_scroll = findViewById(R.id.bg_scroll);
        bg_scroll.setVisibility(View.INVISIBLE);
        appNameText=findViewById(R.id.app_name);

        Typeface LuckFont = Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF");
        appNameText.setTypeface(LuckFont);

        watermarkLayout = findViewById(R.id.rel_watermark);
        watermarkButton = findViewById(R.id.watermark);

        // The rewarded ad is requested only after the Mobile Ads SDK reports that initialization
        // is complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                // Load an ad.
                loadAd();

            }
        });

        // rewardEarned is still false here, so both watermark views start visible;
        // onUserEarnedReward hides them later.
        if(rewardEarned)
            appNameText.setVisibility(View.GONE);
        else
            appNameText.setVisibility(View.VISIBLE);

        if(rewardEarned)
            watermarkLayout.setVisibility(View.GONE);
        else
            watermarkLayout.setVisibility(View.VISIBLE);

        // The instance is not kept, so any effect it has on the layouts comes from its
        // constructor, which is why the screen size is read first.
        new EchoLayoutSizer(EchoEffects.this, screenWidth, screenHeight);

        Intent intent = getIntent();
        // The extra holds a directory path following the same convention as saveToInternalStorage,
        // so the fixed file name is appended.
        String path = intent.getStringExtra("image_Uri");
        try {
            File f = new File(path, "temp_img" + ".png");

            FileInputStream inputStream = new FileInputStream(f);
            workingBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fits the image inside half the screen. Example: a 1000x1000 image on a 1080x2340 screen
        // is fitted into 540x1170; the ratios 0.54 and 1.17 give 0.54, so the result is 540x540.
        workingBitmap = resizeImageToNewSize(workingBitmap, screenWidth / 2, screenHeight / 2);
        // These defaults match the initial state: layout 1 is shown by InitializationMirrors and
        // echo_bg_2 is set as the background.
        selectedMirrorButton = findViewById(R.id.mirror1);
        selectedBgButton = findViewById(R.id.bg2);

        selectedMirrorButton.setBackgroundResource(R.drawable.selected_button);
        backgroundImage.setImageResource(R.drawable.echo_bg_2);
        selectedBgButton.setBackgroundResource(R.drawable.selected_button);

        setBitmapToImageView();

        zoomPanLayout.setOnTouchListener(new MultiTouchListener());

        // Saves workingBitmap to temp_img.png after a 1000 ms delay on the main thread while the
        // dialog shows, then opens Eraser with request code 200. The dialog is dismissed and the
        // icon reset even when the launch is skipped because the app is in the background.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = ProgressDialog.show(EchoEffects.this, "Please Wait", "Image is processing");
                closePanels();
                eraserButton.setImageResource(R.drawable.eraser_1);
                eraserText.setTextColor(getResources().getColor(R.color.text_select));
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String imageForShare = saveToInternalStorage(workingBitmap);

                        if (!isApplicationSentToBackground(EchoEffects.this)) {
                            Intent intent = new Intent(EchoEffects.this, Eraser.class);
                            intent.putExtra("image_Uri", imageForShare.toString());
                            startActivityForResult(intent, Request_Code);
                        }
                        eraserButton.setImageResource(R.drawable.eraser);
                        eraserText.setTextColor(getResources().getColor(R.color.text_color));
                        progressDialog.dismiss();
                    }
                }, 1000);
            }
        });

        // The mirror and background panels exclude each other: opening one always closes the other
        // and resets its icon and text color.
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bg_scroll.setVisibility(View.INVISIBLE);
                bgButton.setImageResource(R.drawable.background);
                bgText.setTextColor(getResources().getColor(R.color.text_color));
                if (echo_effects_scroll.getVisibility() == View.INVISIBLE) {
                    echo_effects_scroll.setVisibility(View.VISIBLE);
                    mirrorButton.setImageResource(R.drawable.mirror_icon_1);
                    mirrorText.setTextColor(getResources().getColor(R.color.text_select));
                } else {
                    echo_effects_scroll.setVisibility(View.INVISIBLE);
                    mirrorButton.setImageResource(R.drawable.mirror_icon);
                    mirrorText.setTextColor(getResources().getColor(R.color.text_color));
                }
            }
        });

        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                echo_effects_scroll.setVisibility(View.INVISIBLE);
                mirrorButton.setImageResource(R.drawable.mirror_icon);
                mirrorText.setTextColor(getResources().getColor(R.color.text_color));
                if (bg_scroll.getVisibility() == View.INVISIBLE) {
                    bgButton.setImageResource(R.drawable.background_1);
                    bg_scroll.setVisibility(View.VISIBLE);
                    bgText.setTextColor(getResources().getColor(R.color.text_select));
                } else {
                    bg_scroll.setVisibility(View.INVISIBLE);
                    bgButton.setImageResource(R.drawable.background);
                    bgText.setTextColor(getResources().getColor(R.color.text_color));
                }

            }
        });

        // Each tap mirrors workingBitmap horizontally, briefly shows the selected icon for 300 ms,
        // then pushes the new bitmap to all echo views. flipped only alternates between the two
        // icon sets.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (workingBitmap == null)
                    return;
                if (flipped) {
                    flipped = false;
                    workingBitmap = flip(workingBitmap, 2);

                    flipButton.setImageResource(R.drawable.flip1_1);
                    flipText.setTextColor(getResources().getColor(R.color.text_select));
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flipButton.setImageResource(R.drawable.flip_1);
                            flipText.setTextColor(getResources().getColor(R.color.text_color));
                        }
                    }, 300);
                } else {
                    flipped = true;
                    workingBitmap = flip(workingBitmap, 2);

                    flipButton.setImageResource(R.drawable.flip2_1);
                    flipText.setTextColor(getResources().getColor(R.color.text_select));
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flipButton.setImageResource(R.drawable.flip_2);
                            flipText.setTextColor(getResources().getColor(R.color.text_color));
                        }
                    }, 300);
                }
                setBitmapToImageView();
            }
        });
    }

    /**
     * Recycles both bitmaps and clears them so nothing else uses them, then removes all views from
     * the root layout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
        RelativeLayout layout = findViewById(R.id.echo_mirror_activity);
        layout.removeAllViews();

        @SuppressLint("StaticFieldLeak") SaveBitmapClass saveBitmapClass = new SaveBitmapClass(EchoEffects.this);
        finish();
    }

    /**
     * Each resume requests a fresh interstitial into the shared slot, so showFullscreenAd in a
     * later onCreate usually finds one ready.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAdmobFullScreenAd();
    }

    /**
     * Scales to the largest size that fits inside new_width x new_height while keeping the aspect
     * ratio, and it enlarges small images as well as shrinking big ones. Example: 4000x3000 into
     * 1080x2340 gives ratios 0.27 and 0.78; 0.27 wins, so the result is 1080x810.
     */
    public Bitmap resizeImageToNewSize(Bitmap originalImage, int new_width, int new_height) {
        int originalWidth = originalImage.getWidth();
        int originalHeight = originalImage.getHeight();

        float finalWidth = new_width;
        float finalHeight = new_height;

        // When the size already matches exactly, the target size is used directly and the ratio
        // step is skipped.
        if (originalHeight != new_height || originalWidth != new_width) {
            // scale by the smaller ratio so the image fits inside the new size
            float widthRatio = (float) new_width / (float) originalWidth;
            float heightRatio = (float) new_height / (float) originalHeight;
            float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
            finalHeight = (float) originalHeight * ratio;
            finalWidth = (float) originalWidth * ratio;
        }

        // The int casts truncate, so for example a computed width of 1234.9 becomes 1234 pixels.
        return Bitmap.createScaledBitmap(originalImage, (int) finalWidth, (int) finalHeight, true);
    }


    /**
     * Every echo view gets the same Bitmap object, and the fading trail comes from per-view alpha
     * values from 0 to 255. Views not given an alpha here, such as the first copy in most layouts
     * and all of layout 5, keep the alpha they already have.
     */
    public void setBitmapToImageView() {
        echo1Image1.setImageBitmap(workingBitmap);


        echo2Image1.setImageBitmap(workingBitmap);
        echo2Image2.setImageBitmap(workingBitmap);
        echo2Image3.setImageBitmap(workingBitmap);
        echo2Image2.setAlpha(175);
        echo2Image3.setAlpha(175);

        echo3Image1.setImageBitmap(workingBitmap);
        echo3Image2.setImageBitmap(workingBitmap);
        echo3Image3.setImageBitmap(workingBitmap);
        echo3Image2.setAlpha(220);
        echo3Image3.setAlpha(175);

        echo4Image1.setImageBitmap(workingBitmap);
        echo4Image2.setImageBitmap(workingBitmap);
        echo4Image3.setImageBitmap(workingBitmap);
        echo4Image2.setAlpha(200);
        echo4Image3.setAlpha(175);

        echo5Image1.setImageBitmap(workingBitmap);
        echo5Image2.setImageBitmap(workingBitmap);
        echo5Image3.setImageBitmap(workingBitmap);

        echo6Image1.setImageBitmap(workingBitmap);
        echo6Image2.setImageBitmap(workingBitmap);
        echo6Image3.setImageBitmap(workingBitmap);
        echo6Image4.setImageBitmap(workingBitmap);
        echo6Image5.setImageBitmap(workingBitmap);
        echo6Image1.setAlpha(150);
        echo6Image2.setAlpha(150);
        echo6Image3.setAlpha(200);
        echo6Image4.setAlpha(200);

        echo7Image1.setImageBitmap(workingBitmap);
        echo7Image2.setImageBitmap(workingBitmap);
        echo7Image3.setImageBitmap(workingBitmap);
        echo7Image4.setImageBitmap(workingBitmap);
        echo7Image2.setAlpha(220);
        echo7Image3.setAlpha(180);
        echo7Image4.setAlpha(140);

//        mirror8
        echo8Image1.setImageBitmap(workingBitmap);
        echo8Image2.setImageBitmap(workingBitmap);
        echo8Image3.setImageBitmap(workingBitmap);
        echo8Image4.setImageBitmap(workingBitmap);
        echo8Image2.setAlpha(220);
        echo8Image3.setAlpha(180);
        echo8Image4.setAlpha(140);

        echo9Image1.setImageBitmap(workingBitmap);
        echo9Image2.setImageBitmap(workingBitmap);
        echo9Image3.setImageBitmap(workingBitmap);
        echo9Image2.setAlpha(220);
        echo9Image3.setAlpha(220);

        echo10Image1.setImageBitmap(workingBitmap);
        echo10Image2.setImageBitmap(workingBitmap);
        echo10Image3.setImageBitmap(workingBitmap);
        echo10Image4.setImageBitmap(workingBitmap);
        echo10Image5.setImageBitmap(workingBitmap);
        echo10Image1.setAlpha(150);
        echo10Image2.setAlpha(150);
        echo10Image3.setAlpha(200);
        echo10Image4.setAlpha(200);
    }

    /**
     * Shows the overlay, then after 500 ms renders the rootRelative view into a bitmap with
     * SaveBitmapClass. That bitmap overwrites temp_img.png, and StickerViewAndTextView is opened
     * with the directory path and "cat" set to 2; the overlay is hidden whether or not the launch
     * happens.
     */
    public void saveImageEcho(View view) {
        progressDialogLayout.setVisibility(View.VISIBLE);
        closePanels();
        saveButton.setImageResource(R.drawable.done_1);
        saveText.setTextColor(getResources().getColor(R.color.text_select));
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final String imageForShare;
                SaveBitmapClass saveBitmapClass = new SaveBitmapClass(EchoEffects.this);
                Bitmap tempBitmap = saveBitmapClass.SaveBitmapClass(findViewById(R.id.rootRelative));
                imageForShare = saveToInternalStorage(tempBitmap);
                if (!isApplicationSentToBackground(EchoEffects.this)) {
                    Intent intent = new Intent(EchoEffects.this, StickerViewAndTextView.class);
                    intent.putExtra("imageToShare-uri", imageForShare.toString());
                    intent.putExtra("cat", 2);
                    startActivity(intent);
                }

                saveButton.setImageResource(R.drawable.done);
                saveText.setTextColor(getResources().getColor(R.color.text_color));
                progressDialogLayout.setVisibility(View.INVISIBLE);
            }
        }, 500);
    }

    /**
     * Closes the bottom panels and resets their button states.
     */
    public void closePanels() {
        echo_effects_scroll.setVisibility(View.INVISIBLE);
        mirrorButton.setImageResource(R.drawable.mirror_icon);
        mirrorText.setTextColor(getResources().getColor(R.color.text_color));
        bg_scroll.setVisibility(View.INVISIBLE);
        bgButton.setImageResource(R.drawable.background);
        bgText.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * INVISIBLE keeps each layout's space in the parent, unlike GONE, so showing one again does
     * not shift the others.
     */
    public void hideEchoLayouts() {
        mirrorLayout1.setVisibility(View.INVISIBLE);
        mirrorLayout2.setVisibility(View.INVISIBLE);
        mirrorLayout3.setVisibility(View.INVISIBLE);
        mirrorLayout4.setVisibility(View.INVISIBLE);
        mirrorLayout5.setVisibility(View.INVISIBLE);
        mirrorLayout6.setVisibility(View.INVISIBLE);
        mirrorLayout7.setVisibility(View.INVISIBLE);
        mirrorLayout8.setVisibility(View.INVISIBLE);
        mirrorLayout9.setVisibility(View.INVISIBLE);
        mirrorLayout10.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens a picker for any image type and resets the gallery icon after 300 ms; the picker
     * starts at once, and its result arrives in onActivityResult with request code 20.
     */
    public void openGallery(View view) {
        closePanels();
        galleryButton.setImageResource(R.drawable.gallery_1);
        galleryText.setTextColor(getResources().getColor(R.color.text_select));
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                galleryButton.setImageResource(R.drawable.gallery);
                galleryText.setTextColor(getResources().getColor(R.color.text_color));
            }
        }, 300);

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(intent, IMAGE_GALLERY_REQUEST);
    }
    /**
     * Handles taps on either watermark view. With the app in front and a network connected, it
     * shows the loaded rewarded ad with this activity as the reward listener; with no ad yet it
     * shows a toast and starts another load.
     */
    public void playwatermarkvideo(View view) {
        switch (view.getId()){
            case R.id.watermark:
            case R.id.watermark_text:


                if (!isApplicationSentToBackground(getApplicationContext())) {
                    if (isConnectingToInternet()) {

                        if (watermark_reward != null) {
                            watermark_reward.show(EchoEffects.this, EchoEffects.this);
                        } else {
                            Toast.makeText(EchoEffects.this, "No Ad,Please try later", Toast.LENGTH_SHORT).show();
                            loadAd();
                        }
                    } else {
                        Toast.makeText(EchoEffects.this, "Please connect to internet to load ad", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
        }
    }

    /**
     * Sets rewardEarned and hides the app name and watermark views at once, instead of waiting for
     * the onCreate checks.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.i(TAG, "onUserEarnedReward");
        rewardEarned=true;
        appNameText.setVisibility(View.GONE);
        watermarkLayout.setVisibility(View.GONE);
    }
    /**
     * Shows the interstitial left in the shared slot by loadAdmobFullScreenAd; if none is there it
     * starts a load, so the ad can only appear in a later onCreate.
     */
    public void showFullscreenAd(){
        InterstitialAd ad= MyApplicationClass.interstitialAd_admob;

        if(ad==null){
            loadAdmobFullScreenAd();
        }
        else{
            if (!isApplicationSentToBackground(EchoEffects.this)) {
                ad.show(this);
            }
        }
    }

}
