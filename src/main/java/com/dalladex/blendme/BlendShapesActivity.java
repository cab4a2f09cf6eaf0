/*
 * Loads a PNG named by the launching intent, scales it to fit above the on-screen controls, and
 * places a DrawView over it so the user can trace a region or apply a shape mask. onCreate reads a
 * stored auto-cut counter, picks the file from the "iscomingFrom" extra, finds the views, attaches
 * listener objects that are handed this activity, and finally calls showImage. showImage sets
 * currentBitmap and rebuilds the DrawView, and cropToMaskBounds and applyShapeMask produce cut-out
 * bitmaps from it. startAutoCut saves currentBitmap and starts AutoCutPhoto with request code 21,
 * and onActivityResult reloads the returned image through showImage.
 */
package com.dalladex.blendme;

import events.ShapeItemClickListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalladex.blendme.CropClasses.CropImageView;

import androidx.appcompat.app.AppCompatActivity;

import ui.SaveShapeListener;
import ui.ShapeGridAdapter;
import ui.BackButtonListener;
import ui.PreviewButtonListener;
import ui.RotateButtonListener;
import ui.PhotoTabListener;
import ui.ShapesTabListener;
import ui.NextTabListener;
import ui.SaveButtonListener;
import ui.CloseButtonListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import drawing.DrawView;

/**
 * Fields are public, so outside code such as the listener objects that receive this activity can
 * read and change them.
 */
public class BlendShapesActivity extends AppCompatActivity {
    public DrawView drawView;
    public Intent autoCutIntent;

    public ImageView resultImage;
    public RelativeLayout progressLayout;
    public ImageView editImage;
    public RelativeLayout overlayLayout;
    public ImageView previewImage;
    public RelativeLayout cropLayout;
    public CropImageView cropView;
    public RelativeLayout drawContainer;
    public ImageButton backButton;
    public TextView autoCutCountText;
    public ImageButton refillButton;
    public ProgressDialog progressDialog;
    public ImageButton firstTabButton, secondTabButton, nextButton, saveButton, closeButton;
    public RelativeLayout previewLayout;
    public RelativeLayout bottomLayout, toolbarLayout;
    public TextView statusLabel;
    public static final int NO_FLAGS = 0;
    public int screenWidth;
    public int screenHeight;
    public RelativeLayout gridLayout;
    public GridView shapeGrid;
    public TextView firstTabLabel, secondTabLabel, thirdTabLabel;
    /**
     * sourceBitmap holds the image as decoded from disk, while currentBitmap holds the copy scaled
     * by showImage, which every drawing and cropping step uses.
     */
    public Bitmap sourceBitmap, currentBitmap;
    public String comingFrom = null;
    public Animation animationIn, animationOut;
    public final String logTag = "MainActivity";
    public Handler handler = new Handler();
    public RelativeLayout maskContainer;
    public final int shapeLimit = 20;
    /**
     * Selects the drawable "shape_" plus this number in applyShapeMask, so a value of 1 uses
     * shape_1.
     */
    public int shapeIndex = 1;
    public boolean imageReady = true;
    /**
     * In-memory copy of the stored counter, read once in onCreate. Setting the preference later
     * does not update it.
     */
    public int autoCutCount = 3;



    /**
     * The (View) signature matches the form that a layout onClick attribute needs.
     */
    public void goBack(View v) {
        finish();
    }



    @SuppressLint("MissingInflatedId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_blend_shapes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        autoCutCountText = findViewById(R.id.countTxt);
        refillButton = findViewById(R.id.refillbtn);
        try {
            // A stored 0 is treated as unset, because getInt defaults to 0, so a first launch gets
            // 3. Spending the last free cut stores a negative count, which stays.
            System.out.println("###### AutoCutCount try be " + getAutoCutCount());
            if (getAutoCutCount() == 0) {
                setAutoCutCount(3);
            }
            autoCutCount = getAutoCutCount();
            System.out.println("###### AutoCutCount try " + autoCutCount);
        } catch (Exception e) {
            // getInt throws ClassCastException when the stored value under the key is not an int,
            // so this path overwrites it with 3.
            setAutoCutCount(3);
            autoCutCount = getAutoCutCount();
            System.out.println("###### AutoCutCount catch " + autoCutCount);
        }

        // Because a stored 0 was replaced by 3, the count shown here is at least 1. A negative
        // count shows the refill button in place of the number.
        if (autoCutCount < 0) {
            refillButton.setVisibility(View.VISIBLE);
            autoCutCountText.setVisibility(View.GONE);
        } else {
            refillButton.setVisibility(View.GONE);
            autoCutCountText.setVisibility(View.VISIBLE);
            autoCutCountText.setText(autoCutCount + "");
        }


        animationIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
        animationOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_bottom);

        // Screen size in pixels, used as the fit area in showImage and as the canvas size in
        // cropToMaskBounds.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The launching intent must carry the "iscomingFrom" extra. Without it, getExtras or the
        // switch on a null string throws, and the IOException catch below does not cover that.
        comingFrom = getIntent().getExtras().getString("iscomingFrom");
        String imgPathDir = getIntent().getStringExtra("image_Uri");

        FileInputStream file = null;
        try {
            File fImgName;
            // "imagesel" reads temp_img1.png, the name saveTempImage1 writes. Any other value
            // reads temp_img.png, the name saveTempImage writes.
            switch (comingFrom) {
                case "imagesel":
                    fImgName = new File(imgPathDir, "temp_img1.png");
                    break;
                default:
                    fImgName = new File(imgPathDir, "temp_img.png");
            }

            System.out.println("@@@@@@@@@@@@@@@ iscoming from " + comingFrom);
            file = new FileInputStream(fImgName);
            sourceBitmap = BitmapFactory.decodeStream(file);
            // A missing file is caught as FileNotFoundException and leaves sourceBitmap null.
            // showImage then shows the "Please select another image" toast.
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        gridLayout = findViewById(R.id.grid_layout);
        gridLayout.setVisibility(View.INVISIBLE);

        shapeGrid = findViewById(R.id.styleList);
        ShapeGridAdapter adapter = new ShapeGridAdapter(this, this);
        shapeGrid.setAdapter(adapter);

        backButton = findViewById(R.id.backbtn);
        firstTabButton = findViewById(R.id.tab_photo);
        secondTabButton = findViewById(R.id.tab_shapes);
        nextButton = findViewById(R.id.next_control);
        secondTabLabel = findViewById(R.id.shapes_label);
        firstTabLabel = findViewById(R.id.photo_label);
        thirdTabLabel = findViewById(R.id.next_label);

        previewLayout = findViewById(R.id.preview_layout);

        progressLayout = findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.INVISIBLE);

        drawContainer = findViewById(R.id.draw_container);
        editImage = findViewById(R.id.edit_image);
        maskContainer = findViewById(R.id.mask_container);

        saveButton = findViewById(R.id.save_btn);
        bottomLayout = findViewById(R.id.bottom_layout);
        closeButton = findViewById(R.id.close_btn);

        ImageView resultFrame = findViewById(R.id.result_layout);
        resultImage = findViewById(R.id.result_image);

        saveButton = findViewById(R.id.save_btn);
        statusLabel = findViewById(R.id.header_label);
        toolbarLayout = findViewById(R.id.toolbar_layout);

        overlayLayout = findViewById(R.id.overlay_layout);
        overlayLayout.setVisibility(View.INVISIBLE);

        cropView = findViewById(R.id.imgcrop);
        previewImage = findViewById(R.id.preview_image);

        findViewById(R.id.preview_btn).setOnClickListener(new PreviewButtonListener(this));

        findViewById(R.id.img_Rotate).setOnClickListener(new RotateButtonListener(this));

        // Crop
        cropLayout = findViewById(R.id.crop_layout);
        // This second lookup replaces the imgcrop view found earlier, so crop_view is the view
        // that showImage hides.
        cropView = findViewById(R.id.crop_view);
        firstTabButton.setOnClickListener(new PhotoTabListener(this));

        secondTabButton.setOnClickListener(new ShapesTabListener(this));

        nextButton.setOnClickListener(new NextTabListener(this));

        shapeGrid.setOnItemClickListener(new ShapeItemClickListener(this, 1));
        saveButton.setOnClickListener(new SaveButtonListener(this));

        closeButton.setOnClickListener(new CloseButtonListener(this));

        ImageButton btnsaveShape = findViewById(R.id.save_shape);
        btnsaveShape.setOnClickListener(new SaveShapeListener(this));

        // Has to come after every findViewById above, because showImage uses cropLayout,
        // previewImage, previewLayout, drawContainer and progressLayout. If one were still null,
        // its exception would end up as the "Image is Empty" toast.
        showImage(sourceBitmap);

        backButton.setOnClickListener(new BackButtonListener(this));
    }



    /**
     * Gives both the photo tab and the shapes tab the plain tab_bg background and tab_label text
     * color, so neither one stands out.
     */
    public final void highlightTabs() {
        firstTabButton.setBackgroundResource(R.drawable.tab_bg);
        secondTabButton.setBackgroundResource(R.drawable.tab_bg);
        firstTabLabel.setTextColor(getResources().getColor(R.color.tab_label));
        secondTabLabel.setTextColor(getResources().getColor(R.color.tab_label));
    }

    /**
     * Overwrites temp_img.png in the app-private "BlendMe" directory, which getDir creates if
     * needed. It returns the directory, not the file, so a reader must append the file name. PNG
     * is lossless, so the quality value 100 has no effect. A failed write is only printed, and the
     * path is returned anyway.
     */
    public final String saveTempImage(Bitmap drawnBit) {
        FileOutputStream fos = null;
        ContextWrapper cw = new ContextWrapper(this.getApplicationContext());
        File dir = cw.getDir("BlendMe", Context.MODE_PRIVATE);
        File fImgName = new File(dir, "temp_img.png");
        try {
            fos = new FileOutputStream(fImgName);
            drawnBit.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dir.getAbsolutePath();
    }

    /**
     * Does the same as saveTempImage but writes temp_img1.png and takes the activity as a
     * parameter because it is static. onCreate reads that name when comingFrom is "imagesel".
     */
    public static String saveTempImage1(BlendShapesActivity activity, Bitmap imageBit) {
        FileOutputStream fos = null;

        ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
        File dir = cw.getDir("BlendMe", Context.MODE_PRIVATE);
        File fImgName = new File(dir, "temp_img1.png");
        try {
            fos = new FileOutputStream(fImgName);
            imageBit.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dir.getAbsolutePath();
    }

    /**
     * apply writes to disk in the background and commit writes again synchronously. In both cases
     * the in-memory preferences hold the new value before this method returns, so getAutoCutCount
     * sees it right away.
     */
    public final void setAutoCutCount(int autoCut) {
        SharedPreferences pref = getSharedPreferences("AutoCutCount",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("AutoCutCount", autoCut);
        editor.apply();
        editor.commit();
        System.out.println("###### week val " + autoCut);
    }

    /**
     * Returns 0 when nothing is stored, which onCreate treats as the unset state.
     */
    public final int getAutoCutCount() {
        SharedPreferences prefs = getSharedPreferences("AutoCutCount",
                Context.MODE_PRIVATE);
        return prefs.getInt("AutoCutCount", 0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code that startAutoCut uses, so only the AutoCutPhoto result is
        // handled. A cancelled result leaves the current image and drawing as they are.
        if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                String resultUrl = data.getStringExtra("image_Uri_cut");

                System.out.println("########### imagePath " + resultUrl);

                FileInputStream file = null;

                // The returned extra is a directory, and the image is read from
                // temp_img_autoCut.png inside it. A read failure is rethrown unchecked.
                File fImgName = new File(resultUrl, "temp_img_autoCut.png");
                try {
                    file = new FileInputStream(fImgName);
                    sourceBitmap = BitmapFactory.decodeStream(file);
                    file.close();
                    // showImage rescales the new image and replaces the DrawView, so anything
                    // drawn on the old one is discarded.
                    showImage(sourceBitmap);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * A null image shows a toast and changes nothing. Otherwise the image is scaled to fit, the
     * crop view is hidden, the preview and draw container are sized to the scaled bitmap, and a
     * fresh DrawView is installed.
     */
    public final void showImage(Bitmap image) {
        int newWidth;

        int newHeight;
        if (image != null) {
            try {
                System.out.println("$$$$$$$$$$$$$ ");

                currentBitmap = image;

                cropLayout.setVisibility(View.VISIBLE);

                float density = getResources().getDisplayMetrics().density;

                newWidth = screenWidth;
                // The fit area is the full width and the height minus 150 dp in pixels. For
                // example, a 1080x1920 screen at density 2 gives 1080x1620.
                newHeight = (int) (screenHeight - density * 150);

                Bitmap bitmap = currentBitmap;

                // Fit the bitmap into the area above the controls, keeping its aspect ratio
                try {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    float scaleWidth = ((float) newWidth) / width;
                    float scaleHeight = ((float) newHeight) / height;
                    // The smaller ratio wins, so the image fits both ways and small images are
                    // enlarged. For example, 2000x1000 into 1080x1620 gives ratios 0.54 and 1.62,
                    // so 0.54 is used and the result is 1080x540.
                    if (height != newHeight || width != newWidth) {
                        if (scaleWidth < scaleHeight) {
                            scaleHeight = scaleWidth;
                        } else {
                            scaleWidth = scaleHeight;
                        }
                        newHeight = (int) (height * scaleHeight);
                        newWidth = (int) (width * scaleWidth);
                    }
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

                } catch (NullPointerException e) {

                }

                currentBitmap = bitmap;

                // Sizing the preview and the container to the scaled bitmap keeps both matched to
                // currentBitmap's pixel size.
                previewImage.getLayoutParams().width = currentBitmap.getWidth();
                previewImage.getLayoutParams().height = currentBitmap.getHeight();
                cropView.setImageBitmap(null);
                cropView.setVisibility(View.INVISIBLE);
                previewImage.setImageBitmap(currentBitmap);
                previewLayout.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) drawContainer.getLayoutParams();
                layoutParams.height = currentBitmap.getHeight();
                layoutParams.width = currentBitmap.getWidth();
                drawContainer.setLayoutParams(layoutParams);
                // removeAllViews drops the previous DrawView, so the container only ever holds the
                // newest one.
                this.drawView = new DrawView(this, currentBitmap, editImage, maskContainer);
                drawContainer.removeAllViews();
                drawContainer.addView(this.drawView);
                progressLayout.setVisibility(View.INVISIBLE);
                imageReady = true;
            } catch (Exception e) {
                Toast.makeText(this, "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } else {
            Toast.makeText(this, "Please select another image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stretches the shape drawable to the exact size of the bitmap, ignoring its aspect ratio.
     * DST_IN then keeps the bitmap's colors but multiplies each pixel's alpha by the mask's alpha,
     * so areas that are transparent in the shape become transparent.
     */
    public final Bitmap applyShapeMask(Bitmap bitmap) {
        int nWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        System.out.println("width : " + nWidth + "  height : " + bHeight);

        // getIdentifier returns 0 when there is no drawable with that name. decodeResource then
        // gives null and the scaling call throws, so shapeIndex must name an existing shape.
        int resourceId = getResources().getIdentifier("shape_" + shapeIndex, "drawable",
                getApplicationContext().getPackageName());
        Bitmap src = BitmapFactory.decodeResource(this.getResources(), resourceId);
        Bitmap dest = Bitmap.createScaledBitmap(src, nWidth, bHeight, true);
        System.out.println("width mask : " + src.getWidth() + "  height mask : " + src.getHeight());

        Bitmap result = Bitmap.createBitmap(dest.getWidth(), dest.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(bitmap, 0, 0, null);
        mCanvas.drawBitmap(dest, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * Saves the scaled currentBitmap, not sourceBitmap. It passes the directory under "image_Uri",
     * the same extra key that onCreate reads.
     */
    public final void startAutoCut() {
        String path = saveTempImage(currentBitmap);
        autoCutIntent = new Intent(this, AutoCutPhoto.class);
        autoCutIntent.putExtra("image_Uri", path.toString());
        startActivityForResult(autoCutIntent, 21);
    }

    /**
     * Fills the traced outline from DrawView.points with a blurred paint. SRC_IN then draws
     * currentBitmap so that only pixels under the filled area survive, with soft edges. The method
     * then finds the bounding box of the remaining pixels, crops to it, shows the result in
     * resultImage and returns it.
     */
    public final Bitmap cropToMaskBounds() {
        System.out.println("ImageCrop=-=-=-=-=-");
        Bitmap tempBitmap;
        // A screen-sized canvas holds the bitmap drawn at the origin. showImage already scaled it
        // to fit inside this area, and everything outside it stays transparent.
        Bitmap returnedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, currentBitmap.getConfig());
        Canvas canvas = new Canvas(returnedBitmap);
        Paint paint = new Paint();
        // The 25-pixel blur spreads alpha beyond the traced line, so the bounds found below
        // include that soft rim.
        BlurMaskFilter filter = new BlurMaskFilter(25f, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        paint.setAntiAlias(true);

        Path tempPath = new Path();
        // At least one point is required, because an empty list throws here. The default FILL
        // style closes the path when it is filled, so the last point does not have to repeat the
        // first.
        tempPath.moveTo(DrawView.points.get(0).x, DrawView.points.get(0).y);
        for (int i = 0; i < DrawView.points.size(); i++) {
            tempPath.lineTo(DrawView.points.get(i).x, DrawView.points.get(i).y);
        }

        System.out.println("points" + DrawView.points.size());
        canvas.drawPath(tempPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(currentBitmap, 0, 0, paint);

        int height = returnedBitmap.getHeight();
        int width = returnedBitmap.getWidth();

        // Find the bounds of the non-transparent area
        int startX = -1, endX = -1;
        int startY = -1, endY = -1;
        // Each scan walks inward from one edge and stops at the first row or column that has any
        // pixel other than 0. After SRC_IN, the areas outside the shape are fully transparent and
        // read as 0.
        for (int x = 0; x < width; x++) {
            if (startX != -1) {
                break;
            }
            for (int y = 0; y < height; y++) {
                int pixel = returnedBitmap.getPixel(x, y);
                if (pixel != 0) {
                    startX = x;
                    break;
                }
            }
        }
        for (int x = (width - 1); x >= 0; x--) {
            if (endX != -1) {
                break;
            }
            for (int y = 0; y < height; y++) {
                int pixel = returnedBitmap.getPixel(x, y);
                if (pixel != 0) {
                    endX = x;
                    break;
                }
            }
        }

        for (int y = 0; y < height; y++) {
            if (startY != -1) {
                break;
            }
            for (int x = 0; x < width; x++) {
                int pixel = returnedBitmap.getPixel(x, y);
                if (pixel != 0) {
                    startY = y;
                    break;
                }
            }
        }
        for (int y = (height - 1); y >= 0; y--) {
            if (endY != -1) {
                break;
            }
            for (int x = 0; x < width; x++) {
                int pixel = returnedBitmap.getPixel(x, y);
                if (pixel != 0) {
                    endY = y;
                    break;
                }
            }
        }

        // For example, startX 40 and endX 240 give a width of 201, so columns 40 through 240 are
        // kept.
        int cropWidth = endX - startX + 1;
        int cropHeight = endY - startY + 1;

        // If no pixel other than 0 was found, all four bounds stay -1. startX of -1 then makes
        // createBitmap throw, so the traced area must cover part of the image.
        returnedBitmap = Bitmap.createBitmap(returnedBitmap, startX, startY, cropWidth, cropHeight);

        tempBitmap = returnedBitmap;
        resultImage.setImageBitmap(tempBitmap);
        return tempBitmap;
    }

    /**
     * Replaces the DrawView with a new one over the current scaled bitmap and clears the result
     * image. Unlike showImage, it neither rescales nor touches the preview.
     */
    public final void resetDrawView() {
        drawContainer.removeAllViews();

        resultImage.setImageBitmap(null);

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) drawContainer.getLayoutParams();
        layoutParams.height = currentBitmap.getHeight();
        layoutParams.width = currentBitmap.getWidth();
        drawContainer.setLayoutParams(layoutParams);

        drawView = new DrawView(this, currentBitmap, editImage, maskContainer);
        drawContainer.addView(drawView);
    }



}
