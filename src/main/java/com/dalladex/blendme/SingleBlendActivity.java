/*
 * Composes a cut-out photo over a chosen background and passes the result on. onCreate reads the
 * photo from temp_img.png in the directory named by the intent, fits it and a default background
 * to the screen, and wires the editing controls. Backgrounds come from a strip of built-in
 * drawables, from a gallery pick cropped in place, or from eleven downloadable packs of 20 images
 * each. createLayout either shows a pack already cached in memory or runs that pack's download
 * task, which fills the local database that the loadXImagesFromDB methods read. The category and
 * selectedId fields link the grid, the tasks and the reward callback that unlocks tiles in
 * SharedPreferences.
 */
package com.dalladex.blendme;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dalladex.blendme.CropClasses.CropImageView;
import com.dalladex.blendme.MultiTouchClasses.MultiTouchListener;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself can be handed to each rewarded ad's show call as the listener because it
 * implements OnUserEarnedRewardListener. The listeners and inner task classes read the view fields
 * that onCreate fills through findViewById, so none of them may run before onCreate has found
 * those views.
 */
public class SingleBlendActivity extends AppCompatActivity implements OnUserEarnedRewardListener {

    ImageView  blendImage ;
    RelativeLayout blendLayout,watermarkLayout,catLayout;
    Animation heartAnimation;
    ImageButton backButton, doneButton, bgButton,selectedBgButton,watermarkButton;
    TextView backText,doneText,watermarkText;
    LinearLayout bgButtonsContainer;
    HorizontalScrollView bgScrollView;
    FadingEdgeLayout fadingEdgeLayout;
    SeekBar opacitySeekBar,edgeOpacitySeekBar;
    RelativeLayout seekbarLayout,catBgLayout,exitLayout,downloadLayout;
    /**
     * Request code for the chooser started in openGallery. onActivityResult acts only on results
     * that carry this code.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20;
    /**
     * alpha follows the photo's image alpha: 255 is fully opaque, and the opacity seek bar lowers
     * it to no less than 45. rotation is read when the crop Rotate button runs, and it is reset to
     * 0 there when it equals 360.
     */
    int alpha = 255, rotation = 0;
    /**
     * sourceBitmap is the photo shown in blendImage. blendBitmap is the default background after
     * fitting to the screen; its width and height are copied onto blendLayout whenever a built-in
     * or pack background is applied, so each such background is stretched to that box.
     * galleryBitmap holds the last gallery pick after fitting and before cropping.
     */
    Bitmap sourceBitmap,blendBitmap,galleryBitmap;
    /**
     * Screen size in pixels, read once in onCreate. Bitmaps are fitted to the width and to the
     * height minus a reserved band. Grid and category tiles are half the width by a third of the
     * height plus 80 px.
     */
    int screenWidth,screenHeight;
    DisplayMetrics displayMetrics;

    /**
     * Shared by the Done and crop-done buttons. Each shows the dialog at once and dismisses it
     * from the runnable it posts 500 ms later.
     */
    ProgressDialog progressDialog;
    Handler handler;

    /**
     * Index, 0 to 19, of the grid tile tapped last, written by bgButtonClickListener.
     * onUserEarnedReward reads it when an ad reports a reward, so it must still name the tile
     * whose ad was shown at that moment.
     */
    int selectedId ;
    TextView catBgText,downloadText;
    /**
     * Tile count that createLayout passes to createCategoryBgLayout. It is set to 20, the pack
     * size, before each build.
     */
    int itemCount=20;
    /**
     * Name of the category opened last, spelled exactly as in categoryNames.
     * createCategoryBgLayout switches on it case-sensitively. The download tasks compare it
     * ignoring case to decide whether their progress and errors concern the visible panel. Its
     * lower-case form prefixes the preference and database keys, so Nature gives keys such as
     * nature5 and nature6.
     */
    String category="Nature";

    /**
     * Category names in server order, filled in onCreate. The download tasks use fixed indices
     * into this list for both the JSON key and the database category, so the list must be filled
     * before any task runs.
     */
    ArrayList<String> categoryNames = new ArrayList<>();

    /**
     * Address of the JSON index that lists every pack. The host comes from the system property
     * blendme.server when that is set, and otherwise from the default in the second argument. Each
     * task downloads the whole document and reads only its own array, whose entries carry
     * url_small and url_big.
     */
    public String url = "http://" + System.getProperty("blendme.server", "203.0.113.10") + "/blendme/blendme.json";
    /**
     * Opened in onCreate before the first loader runs. The loaders query it on the main thread,
     * and the download tasks insert rows from their background threads.
     */
    DataBaseClass database;
    /**
     * Shows pack progress out of 20. Only the task whose category is current moves it.
     */
    NumberProgressBar downloadProgressBar;

    /**
     * One thumbnail list per category. Each list is either empty or holds exactly 20 decoded small
     * images: only its loader changes it, and the loader clears and refills it only when the
     * database returns 20 rows. createLayout and the cancel button therefore treat a size of 20 as
     * ready to show.
     */
    ArrayList<Bitmap> natureBitmaps = new ArrayList<>();
    ArrayList<Bitmap> flowerBitmaps = new ArrayList<>();
    ArrayList<Bitmap> animalBitmaps = new ArrayList<>();
    ArrayList<Bitmap> loveBitmaps = new ArrayList<>();
    ArrayList<Bitmap> beachBitmaps = new ArrayList<>();
    ArrayList<Bitmap> galaxyBitmaps = new ArrayList<>();
    ArrayList<Bitmap> roadBitmaps = new ArrayList<>();
    ArrayList<Bitmap> cityBitmaps = new ArrayList<>();
    ArrayList<Bitmap> rainBitmaps = new ArrayList<>();
    ArrayList<Bitmap> villageBitmaps = new ArrayList<>();
    ArrayList<Bitmap> waterfallBitmaps = new ArrayList<>();

    /**
     * Cursors from the last load of each category. Each loader closes its cursor on a normal
     * return, so these fields are not meant to be read after their loader has finished.
     */
    Cursor natureCursor,flowerCursor,animalCursor,loveCursor,beachCursor,galaxyCursor,
            roadCursor,cityCursor,rainCursor,villageCursor,waterfallCursor;

    /**
     * True after a pack image has been applied. The strip's more button then opens the grid of the
     * current category on top of the category list. Closing either panel, a failed download and
     * createLayout all set it back to false.
     */
    boolean bgSelected = false;

    ScrollView catBgScrollView;
    ImageButton backCatButton,backCatBgButton,cancelDownloadButton;
    /**
     * Per-tile views of the grid on screen, replaced by each createCategoryBgLayout call and
     * indexed by tile index. onUserEarnedReward clears a lock icon through lockButtons, so these
     * arrays must belong to the grid that holds the tapped tile.
     */
    ImageButton[] catImageButtons;
    RelativeLayout[] catItemLayouts;
    ImageButton[] lockButtons;

    /**
     * Category tiles in the list panel. resizecatView sizes them and sets their preview images.
     */
    ImageView natureImage, flowerImage, animalImage, loveImage, beachImage,galaxyImage,
            roadImage,cityImage,rainImage,villageImage,waterfallImage;
    /**
     * Two rewarded ad slots. loadAd fills the first slot and loadAd1 the second when their load
     * callbacks arrive; null means no ad is ready or the last ad was shown. The locked-tile
     * handler uses the first slot when it holds an ad and clears each slot it shows.
     */
    private RewardedInterstitialAd rewardedVideoAd1,rewardedVideoAd2;
    Button noButton,yesButton,freeSizeButton,squareButton,rotateButton,doneCropButton;
    /**
     * Preference file BlendMeBg. A key made of the lower-case category and a tile index that holds
     * the value rewarded marks that tile as unlocked; any other value, or no key at all, means
     * locked. The editor is kept in a field so the reward callback can write at once.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Crop panel shown over the editor after a gallery pick. Its done button turns the cropped
     * region into the background.
     */
    RelativeLayout cropLayout;
    CropImageView cropImageView;
    private String TAG = "SingleBlend";
    /**
     * Click handler for the 20 tiles of a category grid. The view id is the tile index 0 to 19, as
     * set in createCategoryBgLayout; ids not listed do nothing. selectedId is stored before anything
     * else because the reward callback reads it later.
     */
    View.OnClickListener bgButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();
            selectedId=id;
            Bitmap image;

            switch (id){

                // Free backgrounds
                case 0:
                case 1:
                case 3:
                case 4:
                case 7:
                case 8:
                case 10:
                case 11:
                case 13:
                case 14:
                case 16:
                case 17:
                    System.out.println("########### sel "+selectedId);
                    // Big images are keyed by the lower-case category plus the index plus one, so
                    // tile 0 of Nature reads nature1 and tile 19 reads nature20, while the unlock
                    // key uses the bare index. A null result means nothing is stored under that
                    // key, and the tap then has no effect.
                    byte[] imgBig = database.getBigImageWithPosition(category.toLowerCase()+(selectedId+1));
                    if(imgBig==null)
                        break;
                    // The tile shows the small image. The applied background decodes the full-size
                    // big image at tap time instead of keeping it in memory.
                    image = BitmapFactory.decodeByteArray(imgBig, 0, imgBig.length);
                    BitmapDrawable background= new BitmapDrawable(getResources(),image);
                    blendLayout.setBackground(background);
                    // Hides the grid and the category list to return to the editor. bgSelected
                    // ends up true, which lets the strip's more button reopen this grid directly.
                    catBgLayout.setVisibility(View.INVISIBLE);
                    bgSelected=false;
                    catLayout.setVisibility(View.INVISIBLE);
                    bgSelected=true;
                    // The layout keeps the size of the fitted default background, so a pack image
                    // of another shape is stretched into that box and does not change the layout's
                    // size.
                    blendLayout.getLayoutParams().width = blendBitmap.getWidth();
                    blendLayout.getLayoutParams().height = blendBitmap.getHeight();
                    break;
                // Locked backgrounds, unlocked by watching a rewarded ad
                case 2:
                case 5:
                case 6:
                case 9:
                case 12:
                case 15:
                case 18:
                case 19:
                    // Locked tiles check the preference under the category plus the bare index,
                    // for example nature5. The default value null is not rewarded, so a tile with
                    // no stored key counts as locked.
                    if (!"rewarded".equalsIgnoreCase(prefs.getString(category.toLowerCase()+(selectedId),"null"))){
                        // When offline, the tap only shows a toast, and both ad slots stay as they
                        // were.
                        if (isConnectingToInternet()){
                            // The first preloaded ad is preferred and the second is the fallback.
                            // This activity is passed as the reward listener, so a completed view
                            // lands in onUserEarnedReward. The background is not applied there;
                            // the user taps the now unlocked tile again. An ad shows only once,
                            // so a shown ad is dropped and its slot loads a new one.
                            if (rewardedVideoAd1!=null){
                                rewardedVideoAd1.show(SingleBlendActivity.this,SingleBlendActivity.this);
                                rewardedVideoAd1=null;
                                loadAd();
                            }else if (rewardedVideoAd2!=null){
                                rewardedVideoAd2.show(SingleBlendActivity.this,SingleBlendActivity.this);
                                rewardedVideoAd2=null;
                                loadAd1();
                            }else {
                                // With neither slot ready, both loads start again so that a later
                                // tap may find an ad.
                                Toast.makeText(SingleBlendActivity.this, "No Ad,try later", Toast.LENGTH_SHORT).show();
                                loadAd();
                                loadAd1();
                            }
                        }else
                            Toast.makeText(SingleBlendActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }else {
                        // Once a locked tile has been unlocked, it applies its background by the
                        // same steps as a free tile.
                        imgBig = database.getBigImageWithPosition(category.toLowerCase()+(selectedId+1));
                        if(imgBig==null)
                            break;
                        image = BitmapFactory.decodeByteArray(imgBig, 0, imgBig.length);
                        BitmapDrawable background0= new BitmapDrawable(getResources(),image);
                        blendLayout.setBackground(background0);
                        catBgLayout.setVisibility(View.INVISIBLE);
                        bgSelected=false;
                        catLayout.setVisibility(View.INVISIBLE);
                        bgSelected=true;
                        blendLayout.getLayoutParams().width = blendBitmap.getWidth();
                        blendLayout.getLayoutParams().height = blendBitmap.getHeight();
                    }
                    break;

            }
        }
    };

    /**
     * Writes the bitmap as a PNG to temp_img.png inside the app-private directory BlendMe,
     * replacing any earlier file, and returns the directory path, not the file path. Receivers
     * rebuild the file name themselves, as onCreate does for its own input. PNG is lossless, so
     * the quality argument of 100 has no effect. Write errors are only printed, and the path is
     * returned either way.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("BlendMe", Context.MODE_PRIVATE);
        File mypath=new File(directory,"temp_img.png");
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
     * Fills the horizontal strip with numOfButtons image buttons whose ids start at 1. Id 1 opens
     * the gallery. Id 2 opens the category list and pulses with heartAnimation. Ids 3 and up show
     * the drawable blend(id-2) and apply blend_(id-2) on tap, so id 3 pairs blend1 with blend_1.
     * Button 3 starts highlighted because onCreate sets blend_1 as the starting background.
     * heartAnimation and displayMetrics must be set before this runs.
     */
    public void createBgButtons(int numOfButtons) {

        // Buttons are 45 by 60 dp. At density 2.0 that is 90 by 120 px.
        float scale = displayMetrics.density;
        int width = (int) (45 * scale);
        int height = (int) (60 * scale);

        // A single LayoutParams instance is shared by every button, so a later change to it would
        // resize all of them.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(width, height);
        buttonParams.gravity = Gravity.CENTER;

        for (int i = 1; i <=numOfButtons;i++){
            bgButton = new ImageButton(SingleBlendActivity.this);
            // These ids are small integers read only by the switch below, on the clicked view
            // itself. They are never looked up through findViewById.
            bgButton.setId(i);
            bgButton.setBackgroundColor(Color.TRANSPARENT);
            if (i==1){
                bgButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bgButton.setImageResource(R.drawable.gallery_2);
            }else if(i==2){
                bgButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bgButton.setImageResource(R.drawable.more);
                bgButton.startAnimation(heartAnimation);
            }else if(i==3){
                selectedBgButton = bgButton;
                bgButton.setBackgroundResource(R.drawable.selected_button);

                bgButton.setScaleType(ImageView.ScaleType.FIT_XY);
                // Thumbnail names have no underscore, while applied names do. getIdentifier
                // returns 0 when a name does not exist.
                int drawableId = getApplicationContext().getResources()
                        .getIdentifier("blend" + (i - 2), "drawable", getApplicationContext().getPackageName());
                bgButton.setImageResource(drawableId);
            }else{
                bgButton.setScaleType(ImageView.ScaleType.FIT_XY);
                int drawableId = getApplicationContext().getResources()
                        .getIdentifier("blend" + (i - 2), "drawable", getApplicationContext().getPackageName());
                bgButton.setImageResource(drawableId);
            }

            bgButton.setPadding(4, 8, 4, 8);
            bgButton.setLayoutParams(buttonParams);

            bgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int id = v.getId();
                    switch (id) {
                        case 1:
                            openGallery();
                            break;
                        case 2:
                            final ImageButton clickedButton = (ImageButton) v;
                            // The selection frame that the end of this onClick sets is removed
                            // again after 500 ms, so the more button only flashes, even though
                            // selectedBgButton keeps pointing at it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clickedButton.setBackgroundResource(0);
                                }
                            },500);
                            catLayout.setVisibility(View.VISIBLE);
                            // bgSelected being true means a pack image is showing, so the grid of
                            // the last category opens over the list.
                            if (bgSelected){
                                catBgLayout.setVisibility(View.VISIBLE);
                            }
                           break;
                        default:
                            // For example, id 5 applies blend_3, and its button shows the blend3
                            // thumbnail.
                            int drawableId = getResources().getIdentifier("blend_"+(id-2), "drawable", getPackageName());
                            blendLayout.setBackgroundResource(drawableId);
                            // Resets the layout to the default background's size, undoing a size
                            // taken from a cropped gallery image.
                            blendLayout.getLayoutParams().width = blendBitmap.getWidth();
                            blendLayout.getLayoutParams().height = blendBitmap.getHeight();
                            break;

                    }

                    // The frame moves to the clicked button for every id, including the gallery
                    // button, whose image is applied only after cropping.
                    if (selectedBgButton != null) {
                        selectedBgButton.setBackgroundResource(0);
                    }
                    selectedBgButton = (ImageButton) v;
                    selectedBgButton.setBackgroundResource(R.drawable.selected_button);
                }
            });

            bgButtonsContainer.addView(bgButton);
        }
        // bgScrollView must be empty at this point. onCreate clears it first, because a ScrollView
        // accepts only one direct child and addView throws for a view that still has a parent.
        bgScrollView.addView(bgButtonsContainer);


    }

    /**
     * Click handler for the category tiles, chosen by the tapped view's id. It first starts fresh
     * loads into both rewarded ad slots, then empties the grid panel so that no other category's
     * grid shows, and resets the download panel's text and icon. An id outside the switch leaves
     * category unchanged and only rewrites the title.
     */
    public void createLayout(View v){

        // A completed load replaces whatever ad its slot already held.
        loadAd();
        loadAd1();
        catBgScrollView.removeAllViews();
        downloadText.setText("Downloading images....");
        cancelDownloadButton.setImageResource(R.drawable.cancel_dialog);

        // Each category opens with no pack image marked as chosen from it.
        bgSelected=false;
        // Each case either shows the category at once, when all 20 thumbnails are in memory, or
        // starts that category's download and leaves building the grid to the task's
        // onPostExecute. The break inside the else skips createCategoryBgLayout, whose get(i) calls
        // would fail on a short list.
        switch (v.getId()){
            case R.id.rel_nature:
                category= "Nature";
                // 20 is the pack size throughout. The loadXImagesFromDB methods fill a list only
                // when the database holds exactly 20 rows, so a size of 20 means the category is
                // ready.
                if (natureBitmaps.size()==20) {
                    itemCount = 20;
                    catBgLayout.setVisibility(View.VISIBLE);
                }else {
                    if (isConnectingToInternet()){
                        // AsyncTask.execute runs tasks on one serial executor, so a second
                        // category's download waits in line until the running one ends.
                        new DownloadNatureImages().execute();
                        catBgLayout.setVisibility(View.VISIBLE);
                        // The download panel stays over the grid until the task's onPostExecute
                        // hides it or the user cancels.
                        downloadLayout.setVisibility(View.VISIBLE);
                    }else
                        Toast.makeText(this, "Please connect to internet to download images", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Reached only when the list is full, so itemCount is 20 here.
                createCategoryBgLayout(itemCount,category);
                break;
            case R.id.rel_flower:
                category= "Flower";
                if (flowerBitmaps.size()==20) {
                    itemCount = 20;
                    catBgLayout.setVisibility(View.VISIBLE);
                }else {
                    if (isConnectingToInternet()){
                        new DownloadFlowerImages().execute();
                        catBgLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.VISIBLE);
                    }else
                        Toast.makeText(this, "Please connect to internet to download images", Toast.LENGTH_SHORT).show();
                    break;
                }
                createCategoryBgLayout(itemCount,category);
                break;
            case R.id.rel_animal:
                category= "Animal";
                if (animalBitmaps.size()==20) {
                    itemCount = 20;
                    catBgLayout.setVisibility(View.VISIBLE);
                }else {
                    if (isConnectingToInternet()){
                        new DownloadAnimalImages().execute();
                        catBgLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.VISIBLE);
                    }else
                        Toast.makeText(this, "Please connect to internet to download images", Toast.LENGTH_SHORT).show();
                    break;
                }
                createCategoryBgLayout(itemCount,category);
                break;
            case R.id.rel_love:
                category= "Love";
                if (loveBitmaps.size()==20) {
                    itemCount = 20;
                    catBgLayout.setVisibility(View.VISIBLE);
                }else {
                    if (isConnectingToInternet()){
                        new DownloadLoveImages().execute();
                        catBgLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.VISIBLE);
                    }else
                        Toast.makeText(this, "Please connect to internet to download images", Toast.LENGTH_SHORT).show();
                    break;
                }
                createCategoryBgLayout(itemCount,category);
                break;
            case R.id.rel_beach:
                category= "Beach";
                if (beachBitmaps.size()==20) {
                    itemCount = 20;
                    catBgLayout.setVisibility(View.VISIBLE);
                }else {
                    if (isConnectingToInternet()){
                        new DownloadBeachImages().execute();
                        catBgLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.VISIBLE);
                    }else
                        Toast.makeText(this, "Please connect to internet to download images", Toast.LENGTH_SHORT).show();
                    break;
                }
                createCategoryBgLayout(itemCount,category);
                break;
            case R.id.rel_galaxy:
                category= "Galaxy";
                if (galaxyBitmaps.size()==20) {
                    itemCount = 20;
                    catBgLayout.setVisibility(View.VISIBLE);
                }else {
                    if (isConnectingToInternet()){
                        new DownloadGalaxyImages().execute();
                        catBgLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.VISIBLE);
                    }else
                        Toast.makeText(this, "Please connect to internet to download images", Toast.LENGTH_SHORT).show();
                    break;
                }
                createCategoryBgLayout(itemCount,category);
                break;
            case R.id.rel_road:
                category= "Road";
                if (roadBitmaps.size()==20) {
                    itemCount = 20;
                    catBgLayout.setVisibility(View.VISIBLE);
                }else {
                    if (isConnectingToInternet()){
                        new DownloadRoadImages().execute();
                        catBgLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.VISIBLE);
                    }else
                        Toast.makeText(this, "Please connect to internet to download images", Toast.LENGTH_SHORT).show();
                    break;
                }
                createCategoryBgLayout(itemCount,category);
                break;
            case R.id.rel_city:
                category= "City";
                if (cityBitmaps.size()==20) {
                    itemCount = 20;
                    catBgLayout.setVisibility(View.VISIBLE);
                }else {
                    if (isConnectingToInternet()){
                        new DownloadCityImages().execute();
                        catBgLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.VISIBLE);
                    }else
                        Toast.makeText(this, "Please connect to internet to download images", Toast.LENGTH_SHORT).show();
                    break;
                }
                createCategoryBgLayout(itemCount,category);
                break;
            case R.id.rel_rain:
                category= "Rain";
                if (rainBitmaps.size()==20) {
                    itemCount = 20;
                    catBgLayout.setVisibility(View.VISIBLE);
                }else {
                    if (isConnectingToInternet()){
                        new DownloadRainImages().execute();
                        catBgLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.VISIBLE);
                    }else
                        Toast.makeText(this, "Please connect to internet to download images", Toast.LENGTH_SHORT).show();
                    break;
                }
                createCategoryBgLayout(itemCount,category);
                break;
            case R.id.rel_village:
                category= "Village";
                if (villageBitmaps.size()==20) {
                    itemCount = 20;
                    catBgLayout.setVisibility(View.VISIBLE);
                }else {
                    if (isConnectingToInternet()){
                        new DownloadVillageImages().execute();
                        catBgLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.VISIBLE);
                    }else
                        Toast.makeText(this, "Please connect to internet to download images", Toast.LENGTH_SHORT).show();
                    break;
                }
                createCategoryBgLayout(itemCount,category);
                break;
            case R.id.rel_waterfall:
                category= "Waterfall";
                if (waterfallBitmaps.size()==20) {
                    itemCount = 20;
                    catBgLayout.setVisibility(View.VISIBLE);
                }else {
                    if (isConnectingToInternet()){
                        new DownloadWaterfallImages().execute();
                        catBgLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.VISIBLE);
                    }else
                        Toast.makeText(this, "Please connect to internet to download images", Toast.LENGTH_SHORT).show();
                    break;
                }
                createCategoryBgLayout(itemCount,category);
                break;
        }

        // The title changes even when no download could start, because the offline branch only
        // shows a toast.
        catBgText.setText(category);
        System.out.println("@@@@@@@@@@@@ cat "+category);
    }

    /**
     * Builds the grid for a category as a vertical list of rows with two tiles each. The loop
     * advances i twice per pass, once in the for header and once by ++i, so a count of 20 gives 10
     * rows holding tiles 0 and 1, 2 and 3, up to 18 and 19. An odd count leaves a single tile in
     * the last row. The category's list must hold at least count bitmaps, and the caller must
     * empty catBgScrollView first.
     */
    public void createCategoryBgLayout(int count, final String category){
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // New arrays are made on every call, and the old ones go away with the old grid.
        catImageButtons = new ImageButton[count];
        lockButtons = new ImageButton[count];
        catItemLayouts = new RelativeLayout[count];
        // The lock icon area is 100 by 100 px, not dp, pinned to the tile's right edge, so its
        // size on screen changes with density.
        RelativeLayout.LayoutParams lockButtonParams = new RelativeLayout.LayoutParams(100,100);
        lockButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        for (int i = 0; i<count;i++){
            LinearLayout innerLinearLayout = new LinearLayout(getApplicationContext());
            innerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Tiles are half the screen wide and a third of its height plus 80 px tall; a 1080 by
            // 1920 px screen gives 540 by 720. The same params object sizes both the tile layout
            // and its button.
            LinearLayout.LayoutParams buttonParams =
                    new LinearLayout.LayoutParams(screenWidth/2, screenHeight/3+80);

            System.out.println("$$$$$$$$ i value "+i);

            if (i< count){
                catItemLayouts[i] = new RelativeLayout(getApplicationContext());
                catItemLayouts[i].setLayoutParams(buttonParams);
                catImageButtons[i] = new ImageButton(getApplicationContext());
                catImageButtons[i].setLayoutParams(buttonParams);
                catImageButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
                catImageButtons[i].setBackgroundColor(Color.TRANSPARENT);
                // Both the tag and the id hold the tile index. bgButtonClickListener reads only
                // the id.
                catImageButtons[i].setTag(i);
                catImageButtons[i].setId(i);
                catImageButtons[i].setPadding(3,3,3,3);

                lockButtons[i] = new ImageButton(getApplicationContext());
                lockButtons[i].setLayoutParams(lockButtonParams);
                lockButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                lockButtons[i].setTag(i);
                lockButtons[i].setId(i);
                lockButtons[i].setImageResource(0);
                lockButtons[i].setPadding(3,3,3,3);

                // The left-column locked tiles are 2, 6, 12 and 18, and the right-column ones are
                // 5, 9, 15 and 19. Together they are the eight locked cases in
                // bgButtonClickListener, so both places must change together. The icon shows
                // unless the preference under the category plus the index reads rewarded.
                if (i==2 || i==6 || i==12 || i==18){
                    if (!"rewarded".equalsIgnoreCase(prefs.getString(category.toLowerCase()+i,"null")))
                        lockButtons[i].setImageResource(R.drawable.lock_1);
                    else
                        lockButtons[i].setImageResource(0);
                }

                // Matches the category exactly. A name outside these cases leaves the tile without
                // an image.
                switch (category){
                    case "Nature":
                        catImageButtons[i].setImageBitmap(natureBitmaps.get(i));
                        break;
                    case "Flower":
                        catImageButtons[i].setImageBitmap(flowerBitmaps.get(i));
                        break;
                    case "Animal":
                        catImageButtons[i].setImageBitmap(animalBitmaps.get(i));
                        break;
                    case "Love":
                        catImageButtons[i].setImageBitmap(loveBitmaps.get(i));
                        break;
                    case "Beach":
                        catImageButtons[i].setImageBitmap(beachBitmaps.get(i));
                        break;
                    case "Galaxy":
                        catImageButtons[i].setImageBitmap(galaxyBitmaps.get(i));
                        break;
                    case "Road":
                        catImageButtons[i].setImageBitmap(roadBitmaps.get(i));
                        break;
                    case "City":
                        catImageButtons[i].setImageBitmap(cityBitmaps.get(i));
                        break;
                    case "Rain":
                        catImageButtons[i].setImageBitmap(rainBitmaps.get(i));
                        break;
                    case "Village":
                        catImageButtons[i].setImageBitmap(villageBitmaps.get(i));
                        break;
                    case "Waterfall":
                        catImageButtons[i].setImageBitmap(waterfallBitmaps.get(i));
                        break;
                }
                // Every tile shares one listener, which tells tiles apart by view id.
                catImageButtons[i].setOnClickListener(bgButtonClickListener);
                catItemLayouts[i].addView(catImageButtons[i]);
                catItemLayouts[i].addView(lockButtons[i]);
                innerLinearLayout.addView(catItemLayouts[i]);

            }
            // Moves on to the right-hand tile of the same row.
            ++i;
            System.out.println("$$$$$$$$ i value "+i);
            // For an odd count, the last pass ends here with a one-tile row.
            if (i< count){
                catItemLayouts[i] = new RelativeLayout(getApplicationContext());
                catItemLayouts[i].setLayoutParams(buttonParams);
                catImageButtons[i] = new ImageButton(getApplicationContext());
                catImageButtons[i].setLayoutParams(buttonParams);
                catImageButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
                catImageButtons[i].setBackgroundColor(Color.TRANSPARENT);
                catImageButtons[i].setTag(i);
                catImageButtons[i].setId(i);
                catImageButtons[i].setPadding(3,3,3,3);

                lockButtons[i] = new ImageButton(getApplicationContext());
                lockButtons[i].setLayoutParams(lockButtonParams);
                lockButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                lockButtons[i].setTag(i);
                lockButtons[i].setId(i);
                lockButtons[i].setImageResource(0);
                lockButtons[i].setPadding(3,3,3,3);

                // Right-column locks, checked against the same preference keys as the left column.
                if (i==5 || i==9 || i==15 || i==19){
                    if (!"rewarded".equalsIgnoreCase(prefs.getString(category.toLowerCase()+i,"null")))
                        lockButtons[i].setImageResource(R.drawable.lock_1);
                    else
                        lockButtons[i].setImageResource(0);
                }
                switch (category){
                    case "Nature":
                        catImageButtons[i].setImageBitmap(natureBitmaps.get(i));
                        break;
                    case "Flower":
                        catImageButtons[i].setImageBitmap(flowerBitmaps.get(i));
                        break;
                    case "Animal":
                        catImageButtons[i].setImageBitmap(animalBitmaps.get(i));
                        break;
                    case "Love":
                        catImageButtons[i].setImageBitmap(loveBitmaps.get(i));
                        break;
                    case "Beach":
                        catImageButtons[i].setImageBitmap(beachBitmaps.get(i));
                        break;
                    case "Galaxy":
                        catImageButtons[i].setImageBitmap(galaxyBitmaps.get(i));
                        break;
                    case "Road":
                        catImageButtons[i].setImageBitmap(roadBitmaps.get(i));
                        break;
                    case "City":
                        catImageButtons[i].setImageBitmap(cityBitmaps.get(i));
                        break;
                    case "Rain":
                        catImageButtons[i].setImageBitmap(rainBitmaps.get(i));
                        break;
                    case "Village":
                        catImageButtons[i].setImageBitmap(villageBitmaps.get(i));
                        break;
                    case "Waterfall":
                        catImageButtons[i].setImageBitmap(waterfallBitmaps.get(i));
                        break;
                }
                catImageButtons[i].setOnClickListener(bgButtonClickListener);
                catItemLayouts[i].addView(catImageButtons[i]);
                catItemLayouts[i].addView(lockButtons[i]);
                innerLinearLayout.addView(catItemLayouts[i]);

            }

            linearLayout.addView(innerLinearLayout);
        }

        // catBgScrollView can hold only this one child, which is why removeAllViews is called
        // before each build.
        catBgScrollView.addView(linearLayout);
        // Both calls bring the scroll position back to the top, so a newly shown grid starts at
        // its first row.
        catBgScrollView.fullScroll(ScrollView.FOCUS_UP);
        catBgScrollView.smoothScrollTo(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the view fields are found before resizecatView and
        // createBgButtons use them, displayMetrics is read before any bitmap is fitted, and the
        // database is opened before the loaders run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_blend);

        // The full-screen ad is shown only when this app's activity is on top. With no cached ad,
        // a load starts instead, and onResume starts another load right after.
        if (!isApplicationSentToBackground(getApplicationContext())){
            showFullscreenAd();
        }

        // The pulse animation must exist before createBgButtons starts it on the more button.
        heartAnimation = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);

        // Rewarded loads wait until the ads SDK has finished initialising. createLayout starts
        // more loads whenever a category opens.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadAd();
                loadAd1();
            }
        });

        // The order matters: the download tasks fetch JSON arrays by index, from 0 for Nature to
        // 10 for Waterfall. The names must also match the cases in createCategoryBgLayout and the
        // category names passed to the database.
        categoryNames.add("Nature");
        categoryNames.add("Flower");
        categoryNames.add("Animal");
        categoryNames.add("Love");
        categoryNames.add("Beach");
        categoryNames.add("Galaxy");
        categoryNames.add("Road");
        categoryNames.add("City");
        categoryNames.add("Rain");
        categoryNames.add("Village");
        categoryNames.add("Waterfall");

        // MODE_PRIVATE keeps the unlock file readable only by this app.
        prefs = getSharedPreferences("BlendMeBg", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        blendImage= findViewById(R.id.img);
        blendLayout = findViewById(R.id.rel);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        backText = findViewById(R.id.back_text);
        doneText = findViewById(R.id.done_text);
        bgButtonsContainer = findViewById(R.id.linear_scrollview);

        bgScrollView = findViewById(R.id.scrollView);

        seekbarLayout = findViewById(R.id.rel_seekbar);
        opacitySeekBar =findViewById(R.id.seekbar_opacity);
        edgeOpacitySeekBar =findViewById(R.id.seekbar_edge_opacity);

        catLayout = findViewById(R.id.rel_cat);
        catBgLayout = findViewById(R.id.rel_cat_bg);
        catBgText = findViewById(R.id.text_cat_bg);

        backCatButton = findViewById(R.id.back_cat);
        backCatBgButton = findViewById(R.id.back_cat_bg);

        catBgScrollView = findViewById(R.id.scrollview_cat_bg);

        watermarkLayout = findViewById(R.id.rel_watermark);
        watermarkButton = findViewById(R.id.watermark);
        watermarkText = findViewById(R.id.text_watermark);

        natureImage = findViewById(R.id.nature);
        flowerImage = findViewById(R.id.flower);
        animalImage = findViewById(R.id.animal);
        loveImage = findViewById(R.id.love);
        beachImage = findViewById(R.id.beach);
        galaxyImage = findViewById(R.id.galaxy);
        roadImage  = findViewById(R.id.road);
        cityImage = findViewById(R.id.city);
        rainImage = findViewById(R.id.rain);
        villageImage  = findViewById(R.id.village);
        waterfallImage = findViewById(R.id.waterfall);

        downloadText = findViewById(R.id.download_text);
        downloadProgressBar = findViewById(R.id.number_progress_bar);
        downloadLayout = findViewById(R.id.rel_download);
        cancelDownloadButton = findViewById(R.id.cancel_download);

        // Loaded from the assets folder. createFromAsset throws if the font file is missing.
        final Typeface BACK_TO_BLACK_DEMO_REGULAR = Typeface.createFromAsset(getAssets(),"fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF");
        watermarkText.setTypeface(BACK_TO_BLACK_DEMO_REGULAR);

        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The extra holds a directory path, and the photo inside it is always temp_img.png, the
        // name that saveToInternalStorage writes. An IOException here is only printed.
        String imageUri = getIntent().getStringExtra("image_Uri");
        try {
            File f=new File(imageUri, "temp_img.png");
            FileInputStream in = new FileInputStream(f);
            sourceBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Fits the photo within the full width and the height minus 130 dp kept for the controls.
        // At 1080 by 1920 px and density 3.0, the box is 1080 by 1530.
        sourceBitmap = resizeImageToNewSize(sourceBitmap, screenWidth ,(int) (screenHeight-(130*displayMetrics.density)) );
        blendLayout.setBackgroundResource(R.drawable.blend_1);
        // The same drawable is decoded as a bitmap so that its fitted size can set the layout
        // size.
        blendBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.blend_1);

        blendBitmap = resizeImageToNewSize(blendBitmap, screenWidth ,(int) (screenHeight-(130*displayMetrics.density)) );

        // blendLayout takes the fitted default's size, and later built-in and pack backgrounds
        // reuse it.
        blendLayout.getLayoutParams().width = blendBitmap.getWidth();
        blendLayout.getLayoutParams().height = blendBitmap.getHeight();

        blendImage.setImageBitmap(sourceBitmap);


        fadingEdgeLayout = findViewById(R.id.fading_edge_layout);
        // All four edges fade. edgeOpacitySeekBar sets the fade sizes.
        fadingEdgeLayout.setFadeEdges(true, true, true, true);
        fadingEdgeLayout.setOnTouchListener(new MultiTouchListener());

        watermarkText.setVisibility(View.GONE);
        watermarkLayout.setVisibility(View.GONE);

        resizecatView();

        seekbarLayout.setVisibility(View.VISIBLE);

        bgScrollView.removeAllViews();
        // 32 buttons: gallery, more, and 30 built-in backgrounds applied as blend_1 to blend_30.
        createBgButtons(32);

        // The database must be open before the loadXImagesFromDB calls. Those calls load any packs
        // already downloaded, so their categories open without a download.
        database = new DataBaseClass(this);
        database.Open();
        // Clears the grid panel before any category has been opened.
        catBgScrollView.removeAllViews();

        loadNatureImagesFromDB();
        loadFlowerImagesFromDB();
        loadAnimalImagesFromDB();
        loadLoveImagesFromDB();
        loadBeachImagesFromDB();
        loadGalaxyImagesFromDB();
        loadRoadImagesFromDB();
        loadCityImagesFromDB();
        loadRainImagesFromDB();
        loadVillageImagesFromDB();
        loadWaterfallImagesFromDB();

        noButton = findViewById(R.id.no);
        yesButton= findViewById(R.id.yes);
        exitLayout = findViewById(R.id.exit_layout);
        // The exit prompt stays hidden until Back opens it.
        exitLayout.setVisibility(View.INVISIBLE);

        // No closes the exit prompt and restores the Back button's normal icon and colour.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButton.setImageResource(R.drawable.back);
                backText.setTextColor(getResources().getColor(R.color.text_color));
                exitLayout.setVisibility(View.INVISIBLE);
                new FacebookNativeAd(SingleBlendActivity.this);
            }
        });
        // Yes is the only path in this activity that calls finish.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButton.setImageResource(R.drawable.back);
                backText.setTextColor(getResources().getColor(R.color.text_color));
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });


        // Back only highlights itself and opens the exit prompt. onBackPressed ends in the same
        // prompt when no panel is open.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButton.setImageResource(R.drawable.back1);
                backText.setTextColor(getResources().getColor(R.color.text_select));
                exitLayout.setVisibility(View.VISIBLE);
            }
        });

        // Done shows a dialog and a highlight. After 500 ms, which gives the main thread time to
        // draw them, it captures blendLayout, saves it, and opens StickerViewAndTextView with the
        // directory path and cat 3. If the app has gone to the background by then, the capture and
        // the start are skipped, but the dialog is still dismissed.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(SingleBlendActivity.this,"Please Wait","Image is processing");
                doneButton.setImageResource(R.drawable.done_1);
                doneText.setTextColor(getResources().getColor(R.color.text_select));
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isApplicationSentToBackground(SingleBlendActivity.this)){
                            String imageUri= saveToInternalStorage(getScreenShot());
                            Intent intent = new Intent(SingleBlendActivity.this, StickerViewAndTextView.class);
                            intent.putExtra("imageToShare-uri", imageUri.toString());
                            intent.putExtra("cat",3);
                            startActivity(intent);
                        }
                        progressDialog.dismiss();
                        doneButton.setImageResource(R.drawable.done);
                        doneText.setTextColor(getResources().getColor(R.color.text_color));
                    }
                }, 500);
            }
        });


        // Cancel hides the download panel without stopping the task. The task's onPostExecute
        // still runs later and rebuilds the grid if the category is still current and the pack is
        // complete. Here a complete list is shown at once; otherwise the grid panel closes as
        // well.
        cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadLayout.setVisibility(View.INVISIBLE);

                switch (category){
                    case "Nature":
                        if (natureBitmaps.size()==20) {
                            createCategoryBgLayout(20,category);

                        }else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                        }
                        break;
                    case "Flower":
                        if (flowerBitmaps.size()==20) {
                            createCategoryBgLayout(20,category);

                        }else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                        }
                        break;
                    case "Animal":
                        if (animalBitmaps.size()==20) {
                            createCategoryBgLayout(20,category);

                        }else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                        }
                        break;
                    case "Love":
                        if (loveBitmaps.size()==20) {
                            createCategoryBgLayout(20,category);

                        }else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                        }
                        break;
                    case "Beach":
                        if (beachBitmaps.size()==20) {
                            createCategoryBgLayout(20,category);

                        }else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                        }
                        break;
                    case "Galaxy":
                        if (galaxyBitmaps.size()==20) {
                            createCategoryBgLayout(20,category);

                        }else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                        }
                        break;
                    case "Road":
                        if (roadBitmaps.size()==20) {
                            createCategoryBgLayout(20,category);

                        }else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                        }
                        break;
                    case "City":
                        if (cityBitmaps.size()==20) {
                            createCategoryBgLayout(20,category);

                        }else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                        }
                        break;
                    case "Rain":
                        if (rainBitmaps.size()==20) {
                            createCategoryBgLayout(20,category);

                        }else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                        }
                        break;
                    case "Village":
                        if (villageBitmaps.size()==20) {
                            createCategoryBgLayout(20,category);

                        }else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                        }
                        break;
                    case "Waterfall":
                        if (waterfallBitmaps.size()==20) {
                            createCategoryBgLayout(20,category);

                        }else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                        }
                        break;
                }

            }
        });

        // The progress is set before the listener is attached, so it only places the thumb, and
        // alpha stays 255.
        opacitySeekBar.setProgress(0);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                // Capping at 210 keeps alpha at 45 or more, so the photo never fades out
                // completely. Progress 100 gives alpha 155.
                if (progress >= 210)
                    progress = 210;
                alpha = 255 - progress ;
                blendImage.setImageAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set before the listener exists, so the starting fade size is not computed from this
        // value.
        edgeOpacitySeekBar.setProgress(20);
        edgeOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Adding 20 leaves a fade even at progress 0: progress 0 gives 20 percent of 400,
                // which is 80 dp, and progress 20 gives 40 percent, which is 160 dp.
                i+=20;
                float pct =(i/100.0f);
                float px = 400 * pct;
                // The dp value is truncated to an int first and then converted. 160 dp at density
                // 2.0 is 320 px, used for all four edges.
                int padding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,(int) px,
                        getResources().getDisplayMetrics()
                );
                fadingEdgeLayout.setFadeSizes(padding,padding,padding,padding);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Closing the category list also forgets that a pack image was chosen, so the more button
        // shows only the list next time.
        backCatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                catLayout.setVisibility(View.INVISIBLE);
                bgSelected=false;
            }
        });
        // Closes the grid and the download panel. A running download continues in the background.
        backCatBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                catBgLayout.setVisibility(View.INVISIBLE);
                bgSelected=false;
                downloadLayout.setVisibility(View.INVISIBLE);

                bgSelected=false;

            }
        });

        // The crop panel starts hidden. onActivityResult shows it after a valid gallery pick.
        cropLayout = findViewById(R.id.Crop_Activity);
        cropLayout.setVisibility(View.INVISIBLE);
        cropImageView = findViewById(R.id.CropImageView);
        freeSizeButton = findViewById(R.id.free_size);
        squareButton = findViewById(R.id.square);
        rotateButton = findViewById(R.id.rotate);
        doneCropButton = findViewById(R.id.done_crop);

        cropImageView.setGuidelines(2);
        // Free size starts highlighted.
        freeSizeButton.setTextColor(getResources().getColor(R.color.text_select));

        // Free size lets the crop frame take any shape. Only the text colours show which mode is
        // on.
        findViewById(R.id.free_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.setFixedAspectRatio(false);
                squareButton.setTextColor(getResources().getColor(R.color.text_color));
                freeSizeButton.setTextColor(getResources().getColor(R.color.text_select));
            }
        });

        // Square fixes the frame to the crop view's current aspect ratio, which onActivityResult
        // sets to 3 by 5 on each pick.
        findViewById(R.id.square).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.setFixedAspectRatio(true);
                freeSizeButton.setTextColor(getResources().getColor(R.color.text_color));
                squareButton.setTextColor(getResources().getColor(R.color.text_select));
            }
        });
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotateButton.setTextColor(getResources().getColor(R.color.text_select));

                // Runs after 100 ms so the highlighted text can draw first. It then rotates the
                // crop image by rotation plus 90 and restores the text colour.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int newRotation = rotation + 90;
                        if (rotation == 360)
                            rotation = 0;
                        cropImageView.rotateImage(newRotation);
                        rotateButton.setTextColor(getResources().getColor(R.color.text_color));
                    }
                },100);

            }
        });

        // Crop done: after 500 ms, the cropped region is fitted to the same box as in onCreate,
        // and blendLayout takes that bitmap's own size. Pack and built-in backgrounds instead keep
        // the default background's size.
        findViewById(R.id.done_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = ProgressDialog.show(SingleBlendActivity.this,"Please wait","image is processing");
                freeSizeButton.setTextColor(getResources().getColor(R.color.text_color));
                squareButton.setTextColor(getResources().getColor(R.color.text_color));
                doneCropButton.setTextColor(getResources().getColor(R.color.text_select));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = cropImageView.getCroppedImage();
                        bitmap= resizeImageToNewSize(bitmap,screenWidth,(int)(screenHeight-130*displayMetrics.density));
                        blendLayout.getLayoutParams().width = bitmap.getWidth();
                        blendLayout.getLayoutParams().height = bitmap.getHeight();
                        BitmapDrawable drawable= new BitmapDrawable(getResources(),bitmap);
                        blendLayout.setBackground(drawable);
                        cropLayout.setVisibility(View.INVISIBLE);
                        doneCropButton.setTextColor(getResources().getColor(R.color.text_color));
                        progressDialog.dismiss();
                    }
                },500);

            }
        });

    }


    /**
     * Click handler for the watermark icon and text. It only shows a toast when the app is in
     * front and offline. No ad is shown and the watermark is not changed here.
     */
    public void playwatermarkvideo(View view){

        switch (view.getId()){
            case R.id.watermark:
            case R.id.watermark_text:
                if (!isApplicationSentToBackground(getApplicationContext())) {
                    if (!isConnectingToInternet())
                        Toast.makeText(this, "Please connect to internet to load ad", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Scales the bitmap to fit inside newWidth by newHeight while keeping its aspect ratio, using
     * the smaller of the two scale factors; sizes are truncated toward zero. For example, 2000 by
     * 1000 fitted into 1080 by 1530 gives factors 0.54 and 1.53, so the result is 1080 by 540.
     * Smaller images are enlarged the same way. A null bitmap throws NullPointerException, which
     * onActivityResult catches around its call.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight){
        int initialWidth = bitmap.getWidth();
        int initialHeight = bitmap.getHeight();

        // With an exact size match, the scale step is skipped and the original size is kept.
        if(initialHeight != newHeight || initialWidth != newWidth) {

            float scalew, scaleh, scale;
            float newheight, newwidth;
            scalew = (float) newWidth / initialWidth;
            scaleh = (float) newHeight / initialHeight;
            scale = scalew < scaleh ? scalew : scaleh;
            newheight = initialHeight * scale;
            newwidth = initialWidth * scale;
            newWidth = (int) newwidth;
            newHeight = (int) newheight;
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

        return bitmap;
    }

    /**
     * Reads the whole resource into memory in 8 KB chunks and returns the bytes, or returns null
     * after any IOException. The tasks treat null as a reason to skip the entry.
     */
    public byte[] downloadUrl(URL toDownload) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] chunk = new byte[8192];
            int bytesRead;
            InputStream stream = toDownload.openStream();
            // read returns -1 at the end of the stream and at least one byte otherwise for a
            // non-empty buffer, so this loop stops only at the end.
            while ((bytesRead = stream.read(chunk)) > 0) {
                outputStream.write(chunk, 0, bytesRead);
            }
            stream.close();

        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("@@@@@@@@@@@ catch download url");
            return null;
        }
        return outputStream.toByteArray();
    }


    /**
     * Gives the eleven category images the same tile size as the grid, half the screen width by a
     * third of the height plus 80 px, which is 540 by 720 on a 1080 by 1920 screen. It then sets
     * their preview drawables. screenWidth and screenHeight must be read before this runs.
     */
    public void  resizecatView(){

        natureImage.getLayoutParams().width =screenWidth/2;
        natureImage.getLayoutParams().height =screenHeight/3+80;
        flowerImage.getLayoutParams().width =screenWidth/2;
        flowerImage.getLayoutParams().height =screenHeight/3+80;
        animalImage.getLayoutParams().width =screenWidth/2;
        animalImage.getLayoutParams().height =screenHeight/3+80;
        loveImage.getLayoutParams().width =screenWidth/2;
        loveImage.getLayoutParams().height =screenHeight/3+80;
        beachImage.getLayoutParams().width =screenWidth/2;
        beachImage.getLayoutParams().height =screenHeight/3+80;
        galaxyImage.getLayoutParams().width =screenWidth/2;
        galaxyImage.getLayoutParams().height =screenHeight/3+80;
        roadImage.getLayoutParams().width =screenWidth/2;
        roadImage.getLayoutParams().height =screenHeight/3+80;
        cityImage.getLayoutParams().width =screenWidth/2;
        cityImage.getLayoutParams().height =screenHeight/3+80;
        rainImage.getLayoutParams().width =screenWidth/2;
        rainImage.getLayoutParams().height =screenHeight/3+80;
        villageImage.getLayoutParams().width =screenWidth/2;
        villageImage.getLayoutParams().height =screenHeight/3+80;
        waterfallImage.getLayoutParams().width =screenWidth/2;
        waterfallImage.getLayoutParams().height =screenHeight/3+80;

        natureImage.setImageResource(R.drawable.nature1);
        flowerImage.setImageResource(R.drawable.flower1);
        animalImage.setImageResource(R.drawable.animal1);
        loveImage.setImageResource(R.drawable.love1);
        beachImage.setImageResource(R.drawable.beach1);
        galaxyImage.setImageResource(R.drawable.galaxy1);
        roadImage.setImageResource(R.drawable.road1);
        cityImage.setImageResource(R.drawable.city1);
        rainImage.setImageResource(R.drawable.rain1);
        villageImage.setImageResource(R.drawable.village1);
        waterfallImage.setImageResource(R.drawable.waterfall1);
    }

    /**
     * Back closes the topmost panel first: the grid together with its download panel, then the
     * category list, and otherwise it opens the exit prompt. super is never called, so Back alone
     * cannot finish the activity.
     */
    @Override
    public void onBackPressed() {

        if (catBgLayout.getVisibility()==View.VISIBLE){
            catBgLayout.setVisibility(View.INVISIBLE);
            bgSelected=false;
            downloadLayout.setVisibility(View.INVISIBLE);
            bgSelected=false;
        }else if (catLayout.getVisibility()==View.VISIBLE){
            catLayout.setVisibility(View.INVISIBLE);
            bgSelected=false;

        }else {
            exitLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Captures blendLayout, background and photo included, by drawing it into an ARGB_8888 bitmap
     * of its measured size. A layout that has not been measured has zero size, so createBitmap
     * throws, and the method then logs the error and returns null.
     */
    public  Bitmap getScreenShot() {
        Bitmap result = null;
        try {
            RelativeLayout rl = findViewById(R.id.rel);

            result = Bitmap.createBitmap(rl.getMeasuredWidth(),
                    rl.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            rl.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return result;
    }

    /**
     * Returns true only when the top activity of the most recent task belongs to another package.
     * An empty task list or any exception counts as being in front. getRunningTasks is deprecated,
     * and on recent Android releases it returns only the caller's own tasks.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception exception){

        }

        return false;
    }

    /**
     * True when any network the system reports is in the CONNECTED state. That does not show the
     * server can be reached, so the tasks also handle failed downloads. getAllNetworkInfo is
     * deprecated on newer API levels.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

        }
        return false;
    }

    /**
     * Requests a rewarded interstitial asynchronously, and the callback stores it in the first
     * slot. A failed load only logs, so the slot stays as it was.
     */
    public void loadAd(){

        RewardedInterstitialAd.load(this,
                "ca-app-pub-0000000000000000/0000000001",
                new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        // The ad was loaded successfully. Now you can show loaded ad.
                        rewardedVideoAd1=rewardedInterstitialAd;
                        Log.e(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // The ad failed to load.
                        Log.e(TAG, "onAdFailedToLoad");
                    }
                });

    }
    /**
     * Same as loadAd, but the result goes into the second slot, which the locked-tile handler uses
     * when the first slot is empty.
     */
    public void loadAd1(){

        RewardedInterstitialAd.load(this,
                "ca-app-pub-0000000000000000/0000000002",
                new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                            // The ad was loaded successfully. Now you can show loaded ad.
                            rewardedVideoAd2=rewardedInterstitialAd;
                            Log.e(TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // The ad failed to load.
                            Log.e(TAG, "onAdFailedToLoad");
                        }
                    });

    }

    /**
     * Loads a full-screen interstitial using the unit id from resources and stores it in a static
     * field of MyApplicationClass, so other screens can reach it. A failed load sets that field to
     * null, so showFullscreenAd starts a new load the next time.
     */
    public void loadAdmobFullScreenAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getResources().getString(R.string.fullscreen), adRequest, new
                InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd mInterstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        MyApplicationClass.interstitialAd_admob = mInterstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        MyApplicationClass.interstitialAd_admob = null;
                    }
                });

    }


    @Override
    protected void onResume(){
        super.onResume();
        // Each return to this screen starts a new interstitial load, which replaces the shared ad
        // when it completes.
        loadAdmobFullScreenAd();
    }


    /**
     * Downloads the Village pack, categoryNames index 9. It fetches the JSON index, downloads
     * url_small and url_big for each entry, and stores each pair in the database under a name
     * taken from the small image's file name. Progress and error UI apply only while Village is
     * the current category. onPostExecute reloads the list and rebuilds the grid once 20 rows
     * exist.
     */
    public  class DownloadVillageImages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            // A null response skips all work. onPostExecute still runs and finds no new rows.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Index 9 is Village. A missing key throws JSONException, which is handled
                    // below by hiding the panels.
                    JSONArray villageArray = jsonObj.getJSONArray(categoryNames.get(9));

                    for (int i = 0; i < villageArray.length(); i++) {

                        // Connectivity is checked before every entry. An entry found offline is
                        // skipped, not retried, and the loop goes on to the next one.
                        if (!isConnectingToInternet()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Village")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            continue;
                        }

                        JSONObject c = villageArray.getJSONObject(i);

                        String url1 = c.getString("url_small");
                        String url2 = c.getString("url_big");
                        // The name is the text between the last slash and the last dot of the
                        // small URL, so a URL ending in /pic7.jpg stores pic7.
                        String name = url1.substring(url1.lastIndexOf("/")+1, url1.lastIndexOf("."));
                        System.out.println("@@@@@@@@ name "+name);
                        try {
                            URL toDownload1 = new URL(url1);
                            byte[] img1 = downloadUrl(toDownload1);
                            URL toDownload2 = new URL(url2);
                            byte[] img2 = downloadUrl(toDownload2);

                            // If either download returns null, the entry is skipped without a
                            // message and the pack is left with a gap.
                            if (img1==null ||img2==null)
                                continue;

                            // The big image bytes come before the small ones in the argument list.
                            database.InsertImages(1,categoryNames.get(9),name,img2,img1);

                            // i is copied into a final local so that the runnable can capture it.
                            final int I = i;
                            // category is read on the main thread, where it is written. The value
                            // shown is the entry's position, i plus 1, not the number of images
                            // stored so far, so skipped entries leave the bar ahead of the real
                            // count.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (category.equalsIgnoreCase("Village"))
                                        publishProgress(I+1);

                                }
                            });

                        } catch (Exception e) {
                            // Any other failure for an entry, such as a malformed URL, hides the
                            // panels, and the loop then continues with the next entry.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Village")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }



                    }

                } catch (final JSONException e) {
                    // A JSON error ends the loop. Entries already stored stay in the database.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                            if (category.equalsIgnoreCase("Village")) {
                                Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }

            return null;
        }

        /**
         * Runs on the main thread inside execute, right after createLayout has set category, so
         * the progress bar resets here for the category being opened.
         */
        @Override
        protected void onPreExecute() {
            if (category.equalsIgnoreCase("Village")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(20);
                downloadProgressBar.setProgress(0);
            }
            super.onPreExecute();
        }

        /**
         * Reloads the Village list from the database only while this app is in front; otherwise
         * the list keeps its old contents until a later load, such as the one in onCreate. The
         * grid is rebuilt only if Village is still current and all 20 rows exist.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

            if (!isApplicationSentToBackground(getApplicationContext())) {
                loadVillageImagesFromDB();
                if (category.equalsIgnoreCase("Village")) {
                    if (villageBitmaps.size() == 20) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                        catBgScrollView.removeAllViews();
                        createCategoryBgLayout(20, "Village");
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

        /**
         * The bar moves only while Village is current, so it never shows another category's
         * progress.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

            if (category.equalsIgnoreCase("Village"))
                downloadProgressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }
    }

    /**
     * Same flow as DownloadVillageImages, for Waterfall at categoryNames index 10. It also
     * overrides onCancelled, which only calls super.
     */
    public  class DownloadWaterfallImages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Index 10 is the last entry that onCreate adds to categoryNames.
                    JSONArray waterfallArray = jsonObj.getJSONArray(categoryNames.get(10));

                    for (int i = 0; i < waterfallArray.length(); i++) {

                        if (!isConnectingToInternet()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Waterfall")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            continue;
                        }

                        JSONObject c = waterfallArray.getJSONObject(i);

                        String url1 = c.getString("url_small");
                        String url2 = c.getString("url_big");
                        String name = url1.substring(url1.lastIndexOf("/")+1, url1.lastIndexOf("."));
                        System.out.println("@@@@@@@@ name "+name);
                        try {
                            URL toDownload1 = new URL(url1);
                            byte[] img1 = downloadUrl(toDownload1);
                            URL toDownload2 = new URL(url2);
                            byte[] img2 = downloadUrl(toDownload2);

                            if (img1==null ||img2==null)
                                continue;

                            // Stored under the category name Waterfall, which is the name
                            // loadWaterfallImagesFromDB queries.
                            database.InsertImages(1,categoryNames.get(10),name,img2,img1);

                            final int I = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // equalsIgnoreCase lets the lower-case spelling here match
                                    // Waterfall.
                                    if (category.equalsIgnoreCase("waterfall"))
                                        publishProgress(I+1);
                                }
                            });

                        } catch (Exception e) {
                            System.out.println("@@@@@@@@@@@@@@@@@2 catch 1");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Waterfall")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }



                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    System.out.println("@@@@@@@@@@@@@@@@@2 catch 2");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                            if (category.equalsIgnoreCase("Waterfall")) {
                                Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("@@@@@@@@@@@@@@@@ waterfall started");
            if (category.equalsIgnoreCase("Waterfall")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(20);
                downloadProgressBar.setProgress(0);
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            if (!isApplicationSentToBackground(getApplicationContext())) {
                loadWaterfallImagesFromDB();
                if (category.equalsIgnoreCase("Waterfall")) {
                    System.out.println("@@@@@@@@@@@@@@@@ waterfall post");
                    // Fewer than 20 rows leaves the download panel and the grid as they are.
                    if (waterfallBitmaps.size() == 20) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                        catBgScrollView.removeAllViews();
                        createCategoryBgLayout(20, "Waterfall");
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (category.equalsIgnoreCase("Waterfall"))
                downloadProgressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
    /**
     * Same flow as DownloadVillageImages, for City at categoryNames index 7.
     */
    public  class DownloadCityImages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Index 7 is City, which onCreate must have put in categoryNames before this
                    // task runs.
                    JSONArray cityArray = jsonObj.getJSONArray(categoryNames.get(7));

                    for (int i = 0; i < cityArray.length(); i++) {

                        if (!isConnectingToInternet()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("City")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            continue;
                        }

                        JSONObject c = cityArray.getJSONObject(i);

                        String url1 = c.getString("url_small");
                        String url2 = c.getString("url_big");
                        String name = url1.substring(url1.lastIndexOf("/")+1, url1.lastIndexOf("."));
                        System.out.println("@@@@@@@@ name "+name);
                        try {
                            URL toDownload1 = new URL(url1);
                            byte[] img1 = downloadUrl(toDownload1);
                            URL toDownload2 = new URL(url2);
                            byte[] img2 = downloadUrl(toDownload2);

                            // The null check covers both the small and the big image, so a pair is
                            // stored only when both arrive.
                            if (img1==null ||img2==null)
                                continue;

                            // Rows are inserted as each entry completes, so a pack interrupted
                            // midway leaves a partial set that the loader ignores until 20 rows
                            // exist.
                            database.InsertImages(1,categoryNames.get(7),name,img2,img1);

                            final int I = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (category.equalsIgnoreCase("City"))
                                        publishProgress(I+1);
                                }
                            });

                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("City")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }



                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                            if (category.equalsIgnoreCase("City")) {
                                Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            if (category.equalsIgnoreCase("City")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(20);
                downloadProgressBar.setProgress(0);
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            // Runs on the main thread after the last entry, whether or not the grid panel is still
            // visible.
            if (!isApplicationSentToBackground(getApplicationContext())) {
                loadCityImagesFromDB();
                if (category.equalsIgnoreCase("City")) {
                    if (cityBitmaps.size() == 20) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                        catBgScrollView.removeAllViews();
                        createCategoryBgLayout(20, "City");
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (category.equalsIgnoreCase("City"))
                downloadProgressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }
    }
    /**
     * Same flow as DownloadVillageImages, for Rain at categoryNames index 8.
     */
    public  class DownloadRainImages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Index 8 is Rain, matching the name loadRainImagesFromDB queries.
                    JSONArray rainArray = jsonObj.getJSONArray(categoryNames.get(8));

                    for (int i = 0; i < rainArray.length(); i++) {

                        // The runnable checks category when it runs on the main thread, so the
                        // toast appears only if Rain is still current at that moment.
                        if (!isConnectingToInternet()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Rain")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            continue;
                        }

                        JSONObject c = rainArray.getJSONObject(i);

                        String url1 = c.getString("url_small");
                        String url2 = c.getString("url_big");
                        // Two entries whose small file names are equal produce the same stored
                        // name.
                        String name = url1.substring(url1.lastIndexOf("/")+1, url1.lastIndexOf("."));
                        System.out.println("@@@@@@@@ name "+name);
                        try {
                            URL toDownload1 = new URL(url1);
                            byte[] img1 = downloadUrl(toDownload1);
                            URL toDownload2 = new URL(url2);
                            byte[] img2 = downloadUrl(toDownload2);

                            if (img1==null ||img2==null)
                                continue;

                            database.InsertImages(1,categoryNames.get(8),name,img2,img1);

                            final int I = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (category.equalsIgnoreCase("Rain"))
                                        publishProgress(I+1);
                                }
                            });

                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Rain")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }



                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                            if (category.equalsIgnoreCase("Rain")) {
                                Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            if (category.equalsIgnoreCase("Rain")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(20);
                downloadProgressBar.setProgress(0);
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The Rain list is refilled here even when another category is on screen, so opening
            // Rain later finds it ready.
            if (!isApplicationSentToBackground(getApplicationContext())) {
                loadRainImagesFromDB();
                if (category.equalsIgnoreCase("Rain")) {
                    if (rainBitmaps.size() == 20) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                        catBgScrollView.removeAllViews();
                        createCategoryBgLayout(20, "Rain");
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (category.equalsIgnoreCase("Rain"))
                downloadProgressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }
    }
    /**
     * Same flow as DownloadVillageImages, for Road at categoryNames index 6.
     */
    public  class DownloadRoadImages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Index 6 is Road.
                    JSONArray roadArray = jsonObj.getJSONArray(categoryNames.get(6));

                    for (int i = 0; i < roadArray.length(); i++) {

                        if (!isConnectingToInternet()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Road")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // The skip applies to this entry only, and the loop goes on checking
                            // connectivity for the next one.
                            continue;
                        }

                        JSONObject c = roadArray.getJSONObject(i);

                        String url1 = c.getString("url_small");
                        String url2 = c.getString("url_big");
                        String name = url1.substring(url1.lastIndexOf("/")+1, url1.lastIndexOf("."));
                        System.out.println("@@@@@@@@ name "+name);
                        try {
                            URL toDownload1 = new URL(url1);
                            byte[] img1 = downloadUrl(toDownload1);
                            URL toDownload2 = new URL(url2);
                            byte[] img2 = downloadUrl(toDownload2);

                            if (img1==null ||img2==null)
                                continue;

                            // Each stored row becomes one Road thumbnail once all 20 exist.
                            database.InsertImages(1,categoryNames.get(6),name,img2,img1);
                            final int I = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (category.equalsIgnoreCase("Road"))
                                        publishProgress(I+1);
                                }
                            });

                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Road")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }



                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                            if (category.equalsIgnoreCase("Road")) {
                                Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            if (category.equalsIgnoreCase("Road")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(20);
                downloadProgressBar.setProgress(0);
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The grid is built with the fixed count 20, matching the size check just below.
            if (!isApplicationSentToBackground(getApplicationContext())) {
                loadRoadImagesFromDB();
                if (category.equalsIgnoreCase("Road")) {
                    if (roadBitmaps.size() == 20) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                        catBgScrollView.removeAllViews();
                        createCategoryBgLayout(20, "Road");
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (category.equalsIgnoreCase("Road"))
                downloadProgressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }
    }
    /**
     * Same flow as DownloadVillageImages, for Galaxy at categoryNames index 5.
     */
    public  class DownloadGalaxyImages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Index 5 is Galaxy.
                    JSONArray galaxyArray = jsonObj.getJSONArray(categoryNames.get(5));

                    for (int i = 0; i < galaxyArray.length(); i++) {

                        if (!isConnectingToInternet()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Galaxy")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            continue;
                        }

                        JSONObject c = galaxyArray.getJSONObject(i);

                        String url1 = c.getString("url_small");
                        String url2 = c.getString("url_big");
                        String name = url1.substring(url1.lastIndexOf("/")+1, url1.lastIndexOf("."));
                        System.out.println("@@@@@@@@ name "+name);
                        try {
                            URL toDownload1 = new URL(url1);
                            byte[] img1 = downloadUrl(toDownload1);
                            URL toDownload2 = new URL(url2);
                            byte[] img2 = downloadUrl(toDownload2);

                            // Skipped entries are not retried within this run. A later
                            // createLayout on Galaxy starts a new task because the list is still
                            // short.
                            if (img1==null ||img2==null)
                                continue;

                            database.InsertImages(1,categoryNames.get(5),name,img2,img1);

                            final int I = i;
                            // Posted to the main thread, where category is compared before
                            // progress is published.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (category.equalsIgnoreCase("Galaxy"))
                                        publishProgress(I+1);
                                }
                            });
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Galaxy")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }



                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                            if (category.equalsIgnoreCase("Galaxy")) {
                                Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            if (category.equalsIgnoreCase("Galaxy")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(20);
                downloadProgressBar.setProgress(0);
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Loading decodes all 20 thumbnails on the main thread before the grid is rebuilt.
            if (!isApplicationSentToBackground(getApplicationContext())) {
                loadGalaxyImagesFromDB();
                if (category.equalsIgnoreCase("Galaxy")) {
                    if (galaxyBitmaps.size() == 20) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                        catBgScrollView.removeAllViews();
                        createCategoryBgLayout(20, "Galaxy");
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (category.equalsIgnoreCase("Galaxy"))
                downloadProgressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }
    }
    /**
     * Same flow as DownloadVillageImages, for Beach at categoryNames index 4.
     */
    public  class DownloadBeachImages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Index 4 is Beach.
                    JSONArray beachArray = jsonObj.getJSONArray(categoryNames.get(4));

                    for (int i = 0; i < beachArray.length(); i++) {

                        if (!isConnectingToInternet()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Beach")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            continue;
                        }

                        JSONObject c = beachArray.getJSONObject(i);

                        String url1 = c.getString("url_small");
                        String url2 = c.getString("url_big");
                        // The extension after the last dot is dropped, so the small and big files
                        // are tied only through this one name.
                        String name = url1.substring(url1.lastIndexOf("/")+1, url1.lastIndexOf("."));
                        System.out.println("@@@@@@@@ name "+name);
                        try {
                            URL toDownload1 = new URL(url1);
                            byte[] img1 = downloadUrl(toDownload1);
                            URL toDownload2 = new URL(url2);
                            byte[] img2 = downloadUrl(toDownload2);

                            if (img1==null ||img2==null)
                                continue;

                            // The row goes under the category name Beach, which the Beach loader
                            // reads back.
                            database.InsertImages(1,categoryNames.get(4),name,img2,img1);

                            final int I = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (category.equalsIgnoreCase("Beach"))
                                        publishProgress(I+1);
                                }
                            });

                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Beach")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }



                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                            if (category.equalsIgnoreCase("Beach")) {
                                Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            if (category.equalsIgnoreCase("Beach")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(20);
                downloadProgressBar.setProgress(0);
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // If this app is not in front, nothing is reloaded, and onCreate picks up the stored
            // rows next time.
            if (!isApplicationSentToBackground(getApplicationContext())) {
                loadBeachImagesFromDB();
                if (category.equalsIgnoreCase("Beach")) {
                    if (beachBitmaps.size() == 20) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                        catBgScrollView.removeAllViews();
                        createCategoryBgLayout(20, "Beach");
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (category.equalsIgnoreCase("Beach"))
                downloadProgressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }
    }
    /**
     * Same flow as DownloadVillageImages, for Love at categoryNames index 3.
     */
    public  class DownloadLoveImages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Index 3 is Love.
                    JSONArray loveArray = jsonObj.getJSONArray(categoryNames.get(3));

                    for (int i = 0; i < loveArray.length(); i++) {

                        if (!isConnectingToInternet()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Love")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // Offline entries are skipped, so a dropped connection near the end
                            // can leave the pack with fewer than 20 rows.
                            continue;
                        }

                        JSONObject c = loveArray.getJSONObject(i);

                        String url1 = c.getString("url_small");
                        String url2 = c.getString("url_big");
                        String name = url1.substring(url1.lastIndexOf("/")+1, url1.lastIndexOf("."));
                        System.out.println("@@@@@@@@ name "+name);
                        try {
                            URL toDownload1 = new URL(url1);
                            byte[] img1 = downloadUrl(toDownload1);
                            URL toDownload2 = new URL(url2);
                            byte[] img2 = downloadUrl(toDownload2);

                            if (img1==null ||img2==null)
                                continue;

                            // The argument order is big image and then small image, the same in
                            // every task.
                            database.InsertImages(1,categoryNames.get(3),name,img2,img1);

                            final int I = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (category.equalsIgnoreCase("Love"))
                                        publishProgress(I+1);
                                }
                            });

                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Love")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }



                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                            if (category.equalsIgnoreCase("Love")) {
                                Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            if (category.equalsIgnoreCase("Love")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(20);
                downloadProgressBar.setProgress(0);
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A complete Love list is drawn only if Love is still the current category.
            if (!isApplicationSentToBackground(getApplicationContext())) {
                loadLoveImagesFromDB();
                if (category.equalsIgnoreCase("Love")) {
                    if (loveBitmaps.size() == 20) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                        catBgScrollView.removeAllViews();
                        createCategoryBgLayout(20, "Love");
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (category.equalsIgnoreCase("Love"))
                downloadProgressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }
    }
    /**
     * Same flow as DownloadVillageImages, for Animal at categoryNames index 2.
     */
    public  class DownloadAnimalImages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Index 2 is Animal.
                    JSONArray animalArray = jsonObj.getJSONArray(categoryNames.get(2));

                    for (int i = 0; i < animalArray.length(); i++) {

                        if (!isConnectingToInternet()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Animal")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            continue;
                        }

                        JSONObject c = animalArray.getJSONObject(i);

                        String url1 = c.getString("url_small");
                        String url2 = c.getString("url_big");
                        String name = url1.substring(url1.lastIndexOf("/")+1, url1.lastIndexOf("."));
                        System.out.println("@@@@@@@@ name "+name);
                        try {
                            URL toDownload1 = new URL(url1);
                            byte[] img1 = downloadUrl(toDownload1);
                            URL toDownload2 = new URL(url2);
                            byte[] img2 = downloadUrl(toDownload2);

                            if (img1==null ||img2==null)
                                continue;

                            // Inserted from the background thread while the main thread may be
                            // reading other categories.
                            database.InsertImages(1,categoryNames.get(2),name,img2,img1);
                            final int I = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (category.equalsIgnoreCase("Animal"))
                                        publishProgress(I+1);
                                }
                            });

                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Animal")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }



                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                            if (category.equalsIgnoreCase("Animal")) {
                                Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Only a task started for the current category resets the bar. createLayout always
            // sets category just before execute.
            if (category.equalsIgnoreCase("Animal")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(20);
                downloadProgressBar.setProgress(0);
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // After reloading, a size of 20 also lets createLayout show Animal instantly next
            // time.
            if (!isApplicationSentToBackground(getApplicationContext())) {
                loadAnimalImagesFromDB();
                if (category.equalsIgnoreCase("Animal")) {
                    if (animalBitmaps.size() == 20) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                        catBgScrollView.removeAllViews();
                        createCategoryBgLayout(20, "Animal");
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (category.equalsIgnoreCase("Animal"))
                downloadProgressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }
    }
    /**
     * Same flow as DownloadVillageImages, for Flower at categoryNames index 1.
     */
    public  class DownloadFlowerImages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Index 1 is Flower.
                    JSONArray flowerArray = jsonObj.getJSONArray(categoryNames.get(1));

                    for (int i = 0; i < flowerArray.length(); i++) {

                        if (!isConnectingToInternet()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Flower")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            continue;
                        }

                        JSONObject c = flowerArray.getJSONObject(i);

                        String url1 = c.getString("url_small");
                        String url2 = c.getString("url_big");
                        // The stored name comes from url_small, not url_big.
                        String name = url1.substring(url1.lastIndexOf("/")+1, url1.lastIndexOf("."));
                        System.out.println("@@@@@@@@ name "+name);
                        try {
                            URL toDownload1 = new URL(url1);
                            byte[] img1 = downloadUrl(toDownload1);
                            URL toDownload2 = new URL(url2);
                            byte[] img2 = downloadUrl(toDownload2);

                            // A null result from downloadUrl means an IOException occurred during
                            // that download.
                            if (img1==null ||img2==null)
                                continue;

                            database.InsertImages(1,categoryNames.get(1),name,img2,img1);
                            final int I = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (category.equalsIgnoreCase("Flower"))
                                        publishProgress(I+1);
                                }
                            });

                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Flower")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }



                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                            if (category.equalsIgnoreCase("Flower")) {
                                Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            if (category.equalsIgnoreCase("Flower")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(20);
                downloadProgressBar.setProgress(0);
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Flower is reloaded first, so the size check below sees the new rows.
            if (!isApplicationSentToBackground(getApplicationContext())) {
                loadFlowerImagesFromDB();
                if (category.equalsIgnoreCase("Flower")) {
                    if (flowerBitmaps.size() == 20) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                        catBgScrollView.removeAllViews();
                        createCategoryBgLayout(20, "Flower");
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (category.equalsIgnoreCase("Flower"))
                downloadProgressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }
    }
    /**
     * Stores entries in the same way as DownloadVillageImages, for Nature at categoryNames index
     * 0, with two differences. Connectivity is checked once before the loop, and being offline
     * ends the task at once. A null download falls into an else branch that only prints, instead
     * of using continue.
     */
    public  class DownloadNatureImages extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray natureArray = jsonObj.getJSONArray(categoryNames.get(0));

                    // A single check here: if the connection drops later, the failure shows up
                    // only through downloadUrl returning null.
                    if (!isConnectingToInternet()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadLayout.setVisibility(View.INVISIBLE);
                                catBgLayout.setVisibility(View.INVISIBLE);
                                bgSelected = false;
                                if (category.equalsIgnoreCase("Nature")) {
                                    Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Returning ends doInBackground, and onPostExecute still runs and reloads
                        // whatever rows exist.
                        return null;
                    }

                    for (int i = 0; i < natureArray.length(); i++) {

                        JSONObject c = natureArray.getJSONObject(i);

                        String url1 = c.getString("url_small");
                        String url2 = c.getString("url_big");
                        String name = url1.substring(url1.lastIndexOf("/")+1, url1.lastIndexOf("."));
                        System.out.println("@@@@@@@@ name "+name);
                        try {
                            URL toDownload1 = new URL(url1);
                            byte[] img1 = downloadUrl(toDownload1);
                            URL toDownload2 = new URL(url2);

                            byte[] img2 = downloadUrl(toDownload2);
                            System.out.println("@@@@@@@@@@ url1 " +toDownload1);
                            System.out.println("@@@@@@@@@@ url2 " +toDownload2);
                            // Only a complete pair is stored and counted toward progress.
                            if (img1!=null && img2!=null) {
                                database.InsertImages(1,categoryNames.get(0),name,img2,img1);
                                final int I = i;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (category.equalsIgnoreCase("Nature")) {
                                            publishProgress(I+1);
                                        }
                                    }
                                });
                            }else{
                                // An entry with a failed download is skipped with only a log line,
                                // and the loop goes on.
                                System.out.println("@@@@@@@@ if else");
                            }

                        } catch (Exception e) {
                            System.out.println("@@@@@@@@@@@ catch below bit");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.INVISIBLE);
                                    catBgLayout.setVisibility(View.INVISIBLE);
                                    bgSelected = false;
                                    if (category.equalsIgnoreCase("Nature")) {
                                        Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }



                    }

                } catch (final JSONException e) {
                    // JSON errors stop the whole pack, and the panels close.
                    e.printStackTrace();
                    System.out.println("@@@@@@@@@@2 catch 2");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.INVISIBLE);
                            catBgLayout.setVisibility(View.INVISIBLE);
                            bgSelected = false;
                            if (category.equalsIgnoreCase("Nature")) {
                                Toast.makeText(SingleBlendActivity.this, "please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            if (category.equalsIgnoreCase("Nature")) {
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(20);
                downloadProgressBar.setProgress(0);
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            System.out.println("################ nature post "+category );
            // Same reload and rebuild rule as the other tasks, for Nature.
            if (!isApplicationSentToBackground(getApplicationContext())) {
                loadNatureImagesFromDB();
                if (category.equalsIgnoreCase("Nature")) {
                    if (natureBitmaps.size() == 20) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                        catBgScrollView.removeAllViews();
                        createCategoryBgLayout(20, "Nature");
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (category.equalsIgnoreCase("Nature"))
                downloadProgressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String pictureDirectoryPath = pictureDirectory.getPath();
        Uri data = Uri.parse(pictureDirectoryPath);
        intent.setDataAndType(data, "image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_GALLERY_REQUEST);
    }

    /**
     * Handles a gallery pick. It decodes the chosen image and fits it to the screen width and to
     * the height minus 50 dp. If both sides are larger than 10 px, it loads the image into a crop
     * view of matching size and shows the crop panel. Cancelled picks, other request codes and a
     * null data URI do nothing. Decoding and sizing failures show an Incompatible image toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_GALLERY_REQUEST) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    try {
                        // A failed open is only printed. decodeStream then returns null, the
                        // fitting below fails, and the image is reported as incompatible.
                        InputStream stream = null;
                        try {
                            stream = getContentResolver().openInputStream(imageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        galleryBitmap = BitmapFactory.decodeStream(stream);
                        if (stream != null) stream.close();

                        DisplayMetrics metrics =getResources().getDisplayMetrics();
                        int displayWidth = metrics.widthPixels;
                        int displayHeight = metrics.heightPixels;

                        // Only 50 dp is reserved here, compared with 130 dp in onCreate and crop
                        // done, so the crop view can be taller than the final background box.
                        int seekBarHeight = (int)(50*getResources().getDisplayMetrics().density);

                        try {
                            galleryBitmap = resizeImageToNewSize(galleryBitmap, displayWidth ,displayHeight-seekBarHeight );

                        } catch (Exception e) {
                            Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                        }
                        // Images of 10 px or less on either side are rejected.
                        if (galleryBitmap!=null && galleryBitmap.getWidth()>10 && galleryBitmap.getHeight()>10) {
                            cropLayout.setVisibility(View.VISIBLE);
                            // The crop view is sized to the fitted bitmap before the image is set.
                            cropImageView.getLayoutParams().width = galleryBitmap.getWidth();
                            cropImageView.getLayoutParams().height = galleryBitmap.getHeight();
                            System.out.println("###################"+galleryBitmap.getWidth()+" ### "+galleryBitmap.getHeight());
                            cropImageView.setImageBitmap(galleryBitmap);
                            // Each new pick starts with a fixed 3:5 frame and the fixed-ratio
                            // (Square) button highlighted.
                            cropImageView.setAspectRatio(3, 5);
                            cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
                            cropImageView.setFixedAspectRatio(true);
                            freeSizeButton.setTextColor(getResources().getColor(R.color.text_color));
                            squareButton.setTextColor(getResources().getColor(R.color.text_select));
                        }else{
                            Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }

    /**
     * Runs after a rewarded ad that was shown from a locked tile. category and selectedId still
     * name the tapped tile, so this writes the same key createCategoryBgLayout checks, e.g.
     * "nature5". commit writes synchronously, so the unlock survives an immediate exit.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.i(TAG, "onUserEarnedReward");
        prefsEditor.putString(category.toLowerCase()+selectedId,"rewarded");
        prefsEditor.commit();
        // lockButtons belongs to the grid built last, which is the grid the tapped tile came from
        // as long as no other grid has been built since.
        lockButtons[selectedId].setImageResource(0);
    }

    /**
     * Reads the Nature small-image blobs from column 0 of the cursor and decodes them in cursor
     * order into natureBitmaps, so row i becomes tile i. The click handler fetches the big image
     * under nature plus i+1, so the two rely on the database returning rows in that numbering. The
     * list is replaced only when exactly 20 rows exist; any other count, such as a half-finished
     * download, leaves it as it was.
     */
    public void loadNatureImagesFromDB() {

        natureCursor = database.getAllSmallImages("Nature");
        if (natureCursor != null && natureCursor.getCount()>0){
            // Clearing happens only on the 20-row path, so a short read never empties a list that
            // was already full.
            if (natureCursor.getCount()==20){
                natureBitmaps.clear();
                while (natureCursor.moveToNext()) {
                    byte[] img = natureCursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    natureBitmaps.add(bitmap);
                }
            }

        }
        // Closed on every normal return, including when the count is not 20.
        if (natureCursor != null) natureCursor.close();
    }
    /**
     * Same as loadNatureImagesFromDB, for Flower.
     */
    public void loadFlowerImagesFromDB() {

        // The name Flower must match what the Flower task stores under, categoryNames index 1.
        flowerCursor = database.getAllSmallImages("Flower");
        if (flowerCursor != null && flowerCursor.getCount()>0){
            if (flowerCursor.getCount()==20){
                flowerBitmaps.clear();
                while (flowerCursor.moveToNext()) {
                    byte[] img = flowerCursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    flowerBitmaps.add(bitmap);
                }
            }

        }
        if (flowerCursor != null) flowerCursor.close();
    }
    /**
     * Same as loadNatureImagesFromDB, for Animal.
     */
    public void loadAnimalImagesFromDB() {

        // Queries Animal, the name the Animal task stores under at categoryNames index 2.
        animalCursor = database.getAllSmallImages("Animal");
        if (animalCursor != null && animalCursor.getCount()>0){
            if (animalCursor.getCount()==20){
                animalBitmaps.clear();
                while (animalCursor.moveToNext()) {
                    byte[] img = animalCursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    animalBitmaps.add(bitmap);
                }
            }

        }
        if (animalCursor != null) animalCursor.close();
    }
    /**
     * Same as loadNatureImagesFromDB, for Love.
     */
    public void loadLoveImagesFromDB() {

        // Love here must match categoryNames index 3, which the Love task writes.
        loveCursor = database.getAllSmallImages("Love");
        if (loveCursor != null && loveCursor.getCount()>0){
            if (loveCursor.getCount()==20){
                loveBitmaps.clear();
                while (loveCursor.moveToNext()) {
                    byte[] img = loveCursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    loveBitmaps.add(bitmap);
                }
            }

        }
        if (loveCursor != null) loveCursor.close();
    }
    /**
     * Same as loadNatureImagesFromDB, for Beach.
     */
    public void loadBeachImagesFromDB() {

        // Beach must match categoryNames index 4, which the Beach task writes.
        beachCursor = database.getAllSmallImages("Beach");
        if (beachCursor != null && beachCursor.getCount()>0){
            if (beachCursor.getCount()==20){
                beachBitmaps.clear();
                while (beachCursor.moveToNext()) {
                    byte[] img = beachCursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    beachBitmaps.add(bitmap);
                }
            }

        }
        if (beachCursor != null) beachCursor.close();
    }
    /**
     * Same as loadNatureImagesFromDB, for Galaxy.
     */
    public void loadGalaxyImagesFromDB() {

        // Galaxy must match categoryNames index 5, which the Galaxy task writes.
        galaxyCursor = database.getAllSmallImages("Galaxy");
        if (galaxyCursor != null && galaxyCursor.getCount()>0){
            if (galaxyCursor.getCount()==20){
                galaxyBitmaps.clear();
                while (galaxyCursor.moveToNext()) {
                    byte[] img = galaxyCursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    galaxyBitmaps.add(bitmap);
                }
            }

        }
        if (galaxyCursor != null) galaxyCursor.close();
    }
    /**
     * Same as loadNatureImagesFromDB, for Road.
     */
    public void loadRoadImagesFromDB() {

        // Road must match categoryNames index 6, which the Road task writes.
        roadCursor = database.getAllSmallImages("Road");
        if (roadCursor != null && roadCursor.getCount()>0){
            if (roadCursor.getCount()==20){
                roadBitmaps.clear();
                while (roadCursor.moveToNext()) {
                    byte[] img = roadCursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    roadBitmaps.add(bitmap);
                }
            }

        }
        if (roadCursor != null) roadCursor.close();
    }
    /**
     * Same as loadNatureImagesFromDB, for City.
     */
    public void loadCityImagesFromDB() {

        // City must match categoryNames index 7, which the City task writes.
        cityCursor = database.getAllSmallImages("City");
        if (cityCursor != null && cityCursor.getCount()>0){
            if (cityCursor.getCount()==20){
                cityBitmaps.clear();
                while (cityCursor.moveToNext()) {
                    byte[] img = cityCursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    cityBitmaps.add(bitmap);
                }
            }

        }
        if (cityCursor != null) cityCursor.close();
    }
    /**
     * Same as loadNatureImagesFromDB, for Rain.
     */
    public void loadRainImagesFromDB() {

        // Rain must match categoryNames index 8, which the Rain task writes.
        rainCursor = database.getAllSmallImages("Rain");
        if (rainCursor != null && rainCursor.getCount()>0){
            if (rainCursor.getCount()==20){
                rainBitmaps.clear();
                while (rainCursor.moveToNext()) {
                    byte[] img = rainCursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    rainBitmaps.add(bitmap);
                }
            }

        }
        if (rainCursor != null) rainCursor.close();
    }
    /**
     * Same as loadNatureImagesFromDB, for Village.
     */
    public void loadVillageImagesFromDB() {

        // Village must match categoryNames index 9, which the Village task writes.
        villageCursor = database.getAllSmallImages("Village");
        if (villageCursor != null && villageCursor.getCount()>0){
            if (villageCursor.getCount()==20){
                villageBitmaps.clear();
                while (villageCursor.moveToNext()) {
                    byte[] img = villageCursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    villageBitmaps.add(bitmap);
                }
            }

        }
        if (villageCursor != null) villageCursor.close();
    }
    /**
     * Same as loadNatureImagesFromDB, for Waterfall.
     */
    public void loadWaterfallImagesFromDB() {

        // Waterfall must match categoryNames index 10, which the Waterfall task writes.
        waterfallCursor = database.getAllSmallImages("Waterfall");
        if (waterfallCursor != null && waterfallCursor.getCount()>0){
            if (waterfallCursor.getCount()==20){
                waterfallBitmaps.clear();
                while (waterfallCursor.moveToNext()) {
                    byte[] img = waterfallCursor.getBlob(0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    waterfallBitmaps.add(bitmap);
                }
            }

        }
        if (waterfallCursor != null) waterfallCursor.close();
    }

    /**
     * Shows the shared interstitial when one is cached and this app is in front. With none cached,
     * it starts a load and shows nothing now, and the loaded ad waits for the next call.
     */
    public void showFullscreenAd(){
        if ( MyApplicationClass.interstitialAd_admob == null){
            loadAdmobFullScreenAd();
        }else if (!isApplicationSentToBackground(this)){
            MyApplicationClass.interstitialAd_admob.show(this);
        }
    }
}
