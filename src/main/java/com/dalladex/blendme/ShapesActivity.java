/*
 * Lets the user lay a blurred copy of a picture over the sharp original, pick one of a row of
 * shape thumbnails, set the blur strength and save the composed screen as a PNG. onCreate reads
 * temp_img.png from the directory passed in the intent and scales it to the screen width and the
 * screen height minus 130 dp. It sizes both layouts to that bitmap and places a TutorialView
 * holding a stack-blurred copy over the sharp image. Shape taps and seek bar moves rebuild that
 * blurred layer, and performAction switches the shape row and the seek bar. On save it captures
 * the root layout after a delay, writes it through saveBitmap and opens ShareActivity.
 * Interstitial ads are kept in a static field of MyApplicationClass, shown on entry and reloaded
 * on destroy.
 */
package com.dalladex.blendme;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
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
import androidx.appcompat.app.AppCompatActivity;

import com.commit451.nativestackblur.NativeStackBlur;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class ShapesActivity extends AppCompatActivity {

    RelativeLayout rootLayout,exitLayout,canvasLayout;
    ImageView bottomImage;
    Button noButton,yesButton;
    TutorialView tutorialView;
    ImageButton[] thumbnailButtons, overlayButtons;
    LinearLayout shapeListLayout;
    HorizontalScrollView shapeScrollView;
    RelativeLayout[] shapeLayouts;
    ImageButton framesButton, saveButton,blurButton;
    FrameLayout adContainer;
    int screenHeight, screenWidth;
    DisplayMetrics displayMetrics;
    Handler handler = new Handler();
    private AdView adView;
    /**
     * Scaled source picture. Every blurred layer is made from it, and it is drawn again in
     * bottomImage whenever a shape is picked.
     */
    Bitmap sourceBitmap;

    ProgressDialog progressDialog;

    Uri savedImageUri;
    SeekBar blurSeekBar;
    TextView framesText, saveText,blurText;



    /**
     * 1-based number of the chosen shape. It is public and static, so it outlives the activity,
     * which is why onDestroy sets it back to 1.
     */
    public static int selected_shape = 1;
    /**
     * Overlay button that now shows the selection marker; the click listener clears it before
     * marking the new one.
     */
    ImageButton selectedButton;
    /**
     * Number of cells built. Cell i loads drawable fs(i+1), so this count needs drawables fs1 to
     * fs36.
     */
    int shapeCount =36;
    /**
     * Radius passed to NativeStackBlur. The seek bar sets it to progress plus 10, so progress 0
     * gives 10 and progress 30 gives 40.
     */
    int blurRadius =40;



    /**
     * Gets the banner width in dp by dividing the display width in pixels by the density, e.g.
     * 1080 px at density 3.0 gives 360. It then asks the ads library for an anchored adaptive size
     * at that width for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Needs adView to exist already with its unit id set, as onCreate does, because the size is
     * set on that view before the request goes out.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    /**
     * Builds one square cell per shape: a RelativeLayout holding a thumbnail button with an
     * overlay button stacked on top for the selection marker. Both buttons carry the cell index as
     * tag and view id, and the click listener turns that into the 1-based shape number. The cells
     * go into shapeListLayout, which is then added to shapeScrollView. onCreate empties both views
     * first because a scroll view takes only one child and a view that still has a parent cannot
     * be added again.
     */
    public void createShapesLayout(int shapecount) {

        thumbnailButtons = new ImageButton[shapecount];
        overlayButtons = new ImageButton[shapecount];
        shapeLayouts = new RelativeLayout[shapecount];
        // 70 dp in pixels, e.g. 210 px at density 3.0. The cell, both buttons and the scaled
        // thumbnail all use this size.
        int px = (int) (70 * displayMetrics.density);
        for (int i = 0; i < shapecount; i++){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
            System.out.println("$$$$$$$$ i value "+i);
            lp.gravity = Gravity.CENTER;
            shapeLayouts[i] = new RelativeLayout(getApplicationContext());
            shapeLayouts[i].setLayoutParams(lp);

            thumbnailButtons[i] = new ImageButton(getApplicationContext());
            thumbnailButtons[i].setLayoutParams(lp);
            thumbnailButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnailButtons[i].setBackgroundColor(Color.TRANSPARENT);
            thumbnailButtons[i].setPadding(7, 7, 7, 7);
            thumbnailButtons[i].setTag(i);
            thumbnailButtons[i].setId(i);
            Resources res = getResources();
            // Drawable names are 1-based: index 0 loads fs1 and index 35 loads fs36. The decoded
            // bitmap is then scaled to fit the px square, keeping its aspect ratio.
            String mDrawableName = "fs" + (i + 1);
            int resID = res.getIdentifier(mDrawableName, "drawable", getPackageName());
            Bitmap shapesBitmap = BitmapFactory.decodeResource(getResources(), resID);
            thumbnailButtons[i].setImageBitmap(resizeImageToNewSize(shapesBitmap,px,px));

            overlayButtons[i] = new ImageButton(getApplicationContext());
            overlayButtons[i].setLayoutParams(lp);
            overlayButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            overlayButtons[i].setBackgroundColor(Color.TRANSPARENT);
            overlayButtons[i].setPadding(7, 7, 7, 7);
            overlayButtons[i].setTag(i);
            overlayButtons[i].setId(i);
            // Only cell 0 starts with the marker, matching the starting selected_shape of 1. The
            // others get resource 0, which clears the image.
            if(i==0) {

                selectedButton=overlayButtons[i];
                selectedButton.setImageResource(R.drawable.sic25_1);
            }else{
                overlayButtons[i].setImageResource(0);

            }


            // Both buttons share one listener and carry the same id, so a tap on either one
            // selects the same index.
            overlayButtons[i].setOnClickListener(shapeClickListener);
            thumbnailButtons[i].setOnClickListener(shapeClickListener);
            shapeLayouts[i].addView(thumbnailButtons[i]);
            shapeLayouts[i].addView(overlayButtons[i]);

            shapeListLayout.addView(shapeLayouts[i]);

        }
        shapeScrollView.addView(shapeListLayout);

    }

    /**
     * Handles a tap on any cell. The button id is the cell index, so id 4 means shape 5. It moves
     * the marker from the old overlay button to this one, then rebuilds the canvas: it empties
     * canvasLayout, redraws the sharp source, resets the TutorialView and gives it a fresh blur at
     * the current blurRadius before adding it back.
     */
    View.OnClickListener shapeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int viewId = ((ImageButton)v).getId();
            int shapeNumber = viewId + 1;
            selected_shape = shapeNumber;
            if(selectedButton!=null) {
                selectedButton.setImageResource(0);
            }

            selectedButton=overlayButtons[viewId];
            selectedButton.setImageResource(R.drawable.sic25_1);
            selected_shape=shapeNumber;

            // Emptying canvasLayout detaches tutorialView so it can be added again below; adding
            // it while it still had a parent would throw.
            canvasLayout.removeAllViews();
            bottomImage.setImageBitmap(sourceBitmap);
            tutorialView.reset();
            tutorialView.init(NativeStackBlur.process(sourceBitmap,blurRadius));
            canvasLayout.addView(tutorialView);

        }

    };
    /**
     * Draws root1 at its measured size into a new ARGB_8888 bitmap, so the capture holds the sharp
     * picture and the blurred layer as laid out. On any exception it logs the message and returns
     * what it has, which is null if the bitmap was never created.
     */
    public Bitmap getScreenShot() {
        View view = null;
        Bitmap bitmap = null;
        try {
            view = findViewById(R.id.root1);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                    view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }


    /**
     * Asks for just the one task at the top of the running list and returns true when that task's
     * package differs from this app's. An empty list or a thrown exception gives false, so callers
     * treat an unknown state as being in the foreground.
     */
    public boolean isApplicationSentToBackground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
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
     * Loads an interstitial with the unit id from the string resources into the static
     * MyApplicationClass.interstitialAd_admob. A failed load sets that field to null, so the next
     * showFullscreenAd call starts another load.
     */
    public void loadAdmobFullScreenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.fullscreen), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                MyApplicationClass.interstitialAd_admob = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                MyApplicationClass.interstitialAd_admob = interstitialAd;
            }
        });

    }

    /**
     * Back does not leave at once. It reveals the exit prompt, and only the yes button there calls
     * finish.
     */
    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shapes);
        rootLayout = findViewById(R.id.root1);
        bottomImage = findViewById(R.id.bottom);
        canvasLayout = findViewById(R.id.root);
        blurButton = findViewById(R.id.f_b_bW);
        shapeListLayout = findViewById(R.id.linear_scrollview);
        shapeScrollView = findViewById(R.id.scrollview);
        framesButton = findViewById(R.id.frames);
        saveButton = findViewById(R.id.save);
        saveText = findViewById(R.id.save_text);
        framesText = findViewById(R.id.frames_text);
        blurText = findViewById(R.id.f_b_blur_text);
        blurSeekBar =findViewById(R.id.seek_blur);
        // The interstitial is shown only if the app is on top. If none is cached yet, this call
        // just starts a load.
        if (!isApplicationSentToBackground(getApplicationContext())){
            showFullscreenAd();
        }


        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The extra holds a directory path that must contain temp_img.png. If the file is not
        // found or not an image, sourceBitmap stays null and the screen closes.
        String absolutePath = getIntent().getStringExtra("image_Uri");

        try {
            File f = new File(absolutePath, "temp_img.png");
            FileInputStream is = new FileInputStream(f);
            sourceBitmap = BitmapFactory.decodeStream(is);
            is.close();
            // Scaled to fit, keeping the aspect ratio: a 2000x1500 picture on a 1080x2340 screen
            // at density 3 gets scales 0.54 and 1.3, uses 0.54 and becomes 1080x810. A null decode
            // passes through unchanged and is caught by the check below.
            sourceBitmap=resizeImageToNewSize(sourceBitmap,screenWidth,(int)(screenHeight-130*displayMetrics.density));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (sourceBitmap == null) {
            Toast.makeText(this, "Please select another image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }



        // The root and the overlay canvas take the scaled bitmap's exact size, so the captured
        // area and the blurred layer match the picture.
        rootLayout.getLayoutParams().width = sourceBitmap.getWidth();
        rootLayout.getLayoutParams().height = sourceBitmap.getHeight();
        canvasLayout.getLayoutParams().width = sourceBitmap.getWidth();
        canvasLayout.getLayoutParams().height = sourceBitmap.getHeight();

        // Created once and reused. Later shape picks and blur changes re-init this view instead of
        // replacing it.
        tutorialView = new TutorialView(ShapesActivity.this);
        tutorialView.init(NativeStackBlur.process(sourceBitmap,blurRadius));


        System.out.println("canvas width and height "+ sourceBitmap.getWidth() + " "+ sourceBitmap.getHeight());

        bottomImage.setImageBitmap(sourceBitmap);
        canvasLayout.addView(tutorialView);
        // Both are emptied before createShapesLayout adds the list back as the scroll view's only
        // child.
        shapeScrollView.removeAllViews();
        shapeListLayout.removeAllViews();
        createShapesLayout(shapeCount);

        // The ads SDK starts with an empty callback, and the banner below is requested without
        // waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        adContainer = findViewById(R.id.ad_view_container);

        // The banner view is built in code and given its unit id before loadBanner sets its size
        // and sends the request.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.adaptive_banner_ad_unit_id));
        adContainer.addView(adView);

        loadBanner();

        // The shape row starts visible, so the frames button starts with its selected look.
        framesButton.setImageResource(R.drawable.shape_icon_1);
        framesText.setTextColor(getResources().getColor(R.color.text_select));

        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        exitLayout = findViewById(R.id.exit_layout);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exitLayout.setVisibility(View.INVISIBLE);

                finish();
            }
        });
        // Each progress change blurs the whole source again at progress plus 10 and re-inits the
        // overlay, so the smallest radius is 10.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                blurRadius=i+10;
                tutorialView.init(NativeStackBlur.process(sourceBitmap,blurRadius));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * Sets the static shape choice back to 1, matching the marker createShapesLayout puts on cell
     * 0. It also starts loading an interstitial into the shared field for the next screen to show.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        selected_shape=1;
        loadAdmobFullScreenAd();
    }

    /**
     * Click handler for the bottom bar, chosen by view id. Blur and frames each call resetColor
     * and hide the other panel, so at most one of the seek bar and the shape row is visible. A
     * second tap on the same button hides its panel.
     */
    public void performAction(View v){

        switch (v.getId()) {

            case R.id.f_b_bW:

                resetColor();
                shapeScrollView.setVisibility(View.INVISIBLE);
                if(blurSeekBar.getVisibility()==View.VISIBLE){
                    blurSeekBar.setVisibility(View.INVISIBLE);
                }else{
                    blurButton.setImageResource(R.drawable.blur1);
                    blurText.setTextColor(getResources().getColor(R.color.text_select));
                    blurSeekBar.setVisibility(View.VISIBLE);

                }

                break;
            case R.id.frames:
                resetColor();
                blurSeekBar.setVisibility(View.INVISIBLE);
                if(shapeScrollView.getVisibility()==View.INVISIBLE){
                    shapeScrollView.setVisibility(View.VISIBLE);
                    framesButton.setImageResource(R.drawable.shape_icon_1);
                    framesText.setTextColor(getResources().getColor(R.color.text_select));
                }else{
                    shapeScrollView.setVisibility(View.INVISIBLE);
                }
                break;
            // Save shows a progress dialog and highlights the save button. After 1500 ms it
            // captures and writes the image, then restores the button.
            case R.id.save:
                progressDialog = ProgressDialog.show(ShapesActivity.this, "Please Wait", "Image is saving");
                saveButton.setImageResource(R.drawable.save_1);
                saveText.setTextColor(getResources().getColor(R.color.text_select));

                // A new Handler replaces the field. The capture and the write run on the main
                // thread once the delay ends.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        savedImageUri= saveBitmap(getScreenShot());
                        // ShareActivity opens only when the image was written and this app is in
                        // the foreground. The dialog is dismissed and the save button restored
                        // either way.
                        if (savedImageUri != null && !isApplicationSentToBackground(ShapesActivity.this)) {
                            Intent intent=new Intent(ShapesActivity.this,ShareActivity.class);
                            intent.putExtra("imageToShare-uri",savedImageUri.toString());
                            startActivity(intent);
                        }

                        progressDialog.dismiss();
                        saveButton.setImageResource(R.drawable.save);
                        saveText.setTextColor(getResources().getColor(R.color.text_color));


                    }
                }, 1500);

                break;
        }

    }



    /**
     * Puts the frames and blur buttons back to their unselected icon and text colour; the caller
     * then highlights the panel it opens.
     */
    public void resetColor(){

        framesButton.setImageResource(R.drawable.shape_icon);
        framesText.setTextColor(getResources().getColor(R.color.text_color));
        blurButton.setImageResource(R.drawable.blur);
        blurText.setTextColor(getResources().getColor(R.color.text_color));
    }
    /**
     * Fits the bitmap inside newWidth by newHeight using the smaller of the two scales, keeping
     * the aspect ratio. For example, 400x200 into 200x200 gives scales 0.5 and 1.0, so it uses 0.5
     * and returns 200x100. The result can be larger than the source when both scales exceed 1. A
     * null bitmap comes back as null because the NullPointerException is caught.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight) {
        try {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            if(height!=newHeight ||width!=newWidth){
                float scaleX = newWidth / (float) width;
                float scaleY = newHeight / (float) height;

                // keep the aspect ratio by using the smaller scale
                float scaleFactor;
                if (scaleX < scaleY) {
                    scaleFactor = scaleX;
                } else {
                    scaleFactor = scaleY;
                }
                newHeight = (int) (height * scaleFactor);
                newWidth = (int) (width * scaleFactor);
            }


            bitmap = Bitmap.createScaledBitmap(bitmap,newWidth,newHeight,true);

        }catch (NullPointerException npe){

        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG, sets savedImageUri and returns the Uri, or null if the write
     * failed. On Android 10 and later it inserts a MediaStore row under Pictures/BlendMe, named
     * BlendMe_ plus a random number below 1000, and streams into it. On older versions it writes a
     * file in a BlendMe folder at the external storage root and registers that path with
     * MediaStore.
     */
    public Uri saveBitmap(Bitmap mbitmap) {
        ContentResolver resolver = getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            Random rand = new Random();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "BlendMe_" + rand.nextInt(1000) + ".png");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "BlendMe");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            savedImageUri = imageUri;
            try {
                // requireNonNull throws if insert returned null, and only IOException is
                // caught here.
                FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(imageUri));
                mbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                Objects.requireNonNull(fos).close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            System.out.println("#### savedImageUri >Q "+savedImageUri);
        } else {
            final String folder_main = "BlendMe";

            File f = new File(Environment.getExternalStorageDirectory() + "/" + folder_main);
            if (!f.exists()) {
                f.mkdirs();
            }
            // The start is random in 0 to 999. If p is 42 and BlendMe_42.png and BlendMe_43.png
            // already exist, the loop settles on BlendMe_44.png.
            int p = new Random().nextInt(1000);
            // A number already taken moves on to the next free one, so no earlier save is
            // overwritten.
            File file = new File(f, String.format("%s_%d.png", "BlendMe", p));
            while (file.exists()) {
                file = new File(f, String.format("%s_%d.png", "BlendMe", ++p));
            }
            try {
                FileOutputStream fOut = new FileOutputStream(file);
                mbitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
            } catch (Exception e) {
                return null;
            }
            // The row stores the absolute path in DATA so MediaStore lists the new file. The Uri
            // returned is the file Uri, not the inserted content Uri.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, folder_main);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

            savedImageUri = Uri.fromFile(file.getAbsoluteFile());

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            System.out.println("#### savedImageUri <Q "+savedImageUri);
        }
        return savedImageUri;
    }

    /**
     * Shows the interstitial cached in MyApplicationClass if there is one and the app is on top.
     * When none is cached it only starts a load, so an ad can appear only on a later call.
     */
    public void showFullscreenAd() {
        InterstitialAd mInterstitialAd = MyApplicationClass.interstitialAd_admob;
        if (mInterstitialAd == null) {
            loadAdmobFullScreenAd();
        } else {
            if (!isApplicationSentToBackground(this)){
                mInterstitialAd.show(this);
            }
        }
    }




}
