/*
 * Hosts a free-hand crop of a photo. onCreate reads temp_img.png from the directory passed as
 * "image_Uri", scales it to fit the screen minus margins, and lays a FreeCropView over it.
 * Pressing done runs CropAction, which checks the traced points in the static FreeCropView.points.
 * After a delay, FinalImage masks the photo with the traced shape and shows the trimmed result in
 * ourImage. saveImage then captures rootRelative, writes it to a private temp_img.png and hands
 * that directory to the screen chosen by blendMode. FinalImage always runs before saveImage.
 */
package com.dalladex.blendme;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;
import com.dalladex.blendme.CropClasses.FreeCropView;
import com.dalladex.blendme.CropClasses.SaveBitmapClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropView extends AppCompatActivity {
    /**
     * Holds the photo after onCreate has scaled it to the crop area; FinalImage masks it and Reset
     * sizes cropLayout from it.
     */
    Bitmap sourceBitmap;
    FreeCropView freeCropView;
    RelativeLayout cropLayout, magnifierLayout, rootLayout, exitLayout, closeViewLayout;
    ProgressDialog progressDialog;
    int screenWidth, screenHeight;
    ImageButton resetButton, doneButton, drawOnImageButton, closeViewButton;
    ImageView ourImage, magnifierImage, showImage;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted through it
     * run there and may touch views.
     */
    Handler handler = new Handler();
    TextView resetText, doneText;
    boolean isProcessing = false;
    String imagePath;
    /**
     * Destination selector read from the "isBlendMe" extra; saveImage recognises 0, 1, 2 and 5.
     */
    int blendMode = 0;
    Button noButton, yesButton;
    private Bitmap adjustImageOrientation(Bitmap bm) {

        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int degree = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    degree = 0;
                    break;
            }
            if(degree != 0){
                int w = bm.getWidth();
                int h = bm.getHeight();
                Matrix mtx = new Matrix();
                mtx.preRotate(degree);
                bm = Bitmap.createBitmap(bm, 0, 0, w, h, mtx, false);

            }
        } catch (IOException e) {
            return null;
        }
        return bm;
    }

    /**
     * Writes bigPic as temp_img.png into the app-private "BlendMe" directory, replacing any
     * earlier file. It returns the directory path rather than the file path, so receivers append
     * "temp_img.png" themselves, as onCreate does. Write failures are only logged, and the path is
     * still returned.
     */
    private String saveToInternalStorage(Bitmap bigPic) {

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("BlendMe", Context.MODE_PRIVATE);
        File mypath = new File(directory, "temp_img.png");

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to
            // the OutputStream
            bigPic.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return directory.getAbsolutePath();
    }


    /**
     * Validates the traced outline before the costly masking. No points asks the user to crop; 1
     * to 10 points is treated as too rough and restarts the tracing; more than 10 proceeds. The
     * done icon is restored in the two rejecting branches here and by saveImage otherwise.
     */
    public void CropAction() {
        // rootRelative is the view saveImage later captures, so it is made visible before the
        // result is produced.
        rootLayout.setVisibility(View.VISIBLE);
        int size = FreeCropView.points.size();
        if (size == 0) {
            Toast.makeText(CropView.this, "Please crop it", Toast.LENGTH_SHORT).show();
            doneButton.setImageResource(R.drawable.done);
            doneText.setTextColor(getResources().getColor(R.color.text_color));
        } else if (size <= 10) {
            Toast.makeText(CropView.this, "Please crop it properly", Toast.LENGTH_SHORT).show();
            doneButton.setImageResource(R.drawable.done);
            doneText.setTextColor(getResources().getColor(R.color.text_color));
            Reset();
        } else {
            progressDialog = ProgressDialog.show(CropView.this, "Please Wait", "Image is processing");

            // The 500 ms delay lets the progress dialog appear before the main thread is busy with
            // masking and trimming.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The returned flag picks FinalImage's mask mode: true keeps the inside of the
                    // traced shape, false keeps the outside.
                    boolean isClip = FreeCropView.GetValue();
                    System.out.println("boolean_value" + isClip);
                    FinalImage(isClip);
                    saveImage();

                }
            }, 500);

        }
    }

    /**
     * The traced points become a filled path drawn with a 25-pixel normal blur, which softens its
     * edge. sourceBitmap is then drawn over it with SRC_IN, keeping photo pixels only where the
     * path painted, or with SRC_OUT, keeping them only outside it. The canvas is screen-sized, so
     * everything beyond the photo stays transparent, and TrimBitmap cuts that area away.
     */
    public void FinalImage(boolean isClip) {
        System.out.println("ImageCrop=-=-=-=-=-");
        Bitmap croped = Bitmap.createBitmap(screenWidth, screenHeight, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(croped);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));

        paint.setAntiAlias(true);
        Path path = new Path();
        path.moveTo(FreeCropView.points.get(0).x, FreeCropView.points.get(0).y);
        int i = 0;
        // Starting at index 0 makes the first segment join point 0 to itself. The path is never
        // closed explicitly, but filling it joins the last point back to the first.
        while (i < FreeCropView.points.size()) {
            path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
            i++;
        }
        System.out.println("points" + FreeCropView.points.size());
        canvas.drawPath(path, paint);
        // The transfer mode is set only after the path is drawn, so the path is painted normally
        // and then serves as the destination mask.
        paint.setXfermode(isClip ? new PorterDuffXfermode(PorterDuff.Mode.SRC_IN) : new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        // The trimmed cut-out stays in ourImage until saveImage clears it after the capture.
        ourImage.setImageBitmap(TrimBitmap(croped));

    }



    /**
     * Discards the current tracing by replacing the FreeCropView with a new one built on
     * sourceBitmap. It also clears any shown result and resizes cropLayout to the photo again.
     */
    public void Reset() {
        cropLayout.removeAllViews();
        ourImage.setImageBitmap(null);
        RelativeLayout.LayoutParams relParm = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
        relParm.height = sourceBitmap.getHeight();
        relParm.width = sourceBitmap.getWidth();
        cropLayout.setLayoutParams(relParm);
        freeCropView = new FreeCropView(CropView.this, sourceBitmap, magnifierImage, magnifierLayout);
        cropLayout.addView(freeCropView);
    }

    /**
     * Finds the bounding box of pixels that are not fully transparent zero and crops to it. Each
     * bound stays at -1 until a match is found.
     */
    public Bitmap TrimBitmap(Bitmap original){

        //get width and height of original bitmap
        int imgHeight = original.getHeight();
        // Bounds are inclusive indices. If every pixel is transparent, they all stay -1, and
        // createBitmap at the end throws because a negative x is rejected.
        int imgWidth  = original.getWidth();

        //initialize the variables we'd be needing
        int smallX=-1,largeX=-1,smallY=-1,largeY=-1;

        //Get smallX
        //Inner loop will run vertically down and will check if any pixel of that column contains color
        //If it does contain color then take that column as smallX
        //Scanning goes on while smallX is still -1
        for(int i=0;i<imgWidth && smallX==-1;i++)
        {
            // The break ends this column's scan. The outer condition, now seeing smallX set, ends
            // the search, so only the first matching column is recorded.
            for(int j=0;j<imgHeight;j++)
            {
                if(original.getPixel(i, j)!=Color.TRANSPARENT)
                {
                    smallX=i;
                    break;
                }
            }
        }

        //Get largeX
        //Inner loop will run vertically down and will check if any pixel of that column contains color
        //If it does contain color then take that column as largeX
        //Scanning goes on while largeX is still -1
        for(int i=imgWidth-1;i>=0 && largeX==-1;i--)
        {
            for(int j=0;j<imgHeight;j++)
            {
                if(original.getPixel(i, j)!=Color.TRANSPARENT)
                {
                    largeX=i;
                    break;
                }
            }
        }

        //Get smallY
        //Inner loop will run horizontally and will check if any pixel of that row contains color
        //If it does contain color then take that row as smallY
        //Scanning goes on while smallY is still -1
        for(int j=0;j<imgHeight && smallY==-1;j++)
        {
            // Rows are scanned across the full width rather than only between smallX and largeX.
            // In the worst case, each of the four passes reads every pixel.
            for(int i=0;i<imgWidth;i++)
            {
                if(original.getPixel(i, j)!=Color.TRANSPARENT)
                {
                    smallY=j;
                    break;
                }
            }
        }

        //Get largeY
        //Inner loop will run horizontally and will check if any pixel of that row contains color
        //If it does contain color then take that row as largeY
        //Scanning goes on while largeY is still -1
        for(int j=imgHeight-1;j>=0 && largeY==-1;j--)
        {
            for(int i=0;i<imgWidth;i++)
            {
                if(original.getPixel(i, j)!=Color.TRANSPARENT)
                {
                    largeY=j;
                    break;
                }
            }
        }

        // Content spanning columns 10 through 50 gives x 10 and a width of 41.
        return Bitmap.createBitmap(original, smallX, smallY, largeX-smallX+1, largeY-smallY+1);
    }

    /**
     * Queries the given URI for the MediaStore DATA column and returns the first row's value. It
     * returns null when the query yields no cursor or no rows. The cursor is closed on every path,
     * including the early return.
     */
    public String getDataColumn(Context context, Uri uri, String selection,
                                String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);

                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * Turns an image URI into a file-system path. Media-document URIs are resolved by looking up
     * their id among external images, other content URIs are queried directly, and file URIs give
     * their own path. Anything else gives null.
     */
    public String getPath(Context context, Uri uri) {

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        String uriVar = uri + "";
        String uriFirstString = "media.documents";

        // Media documents provider
        if (isKitKat && uriVar.contains(uriFirstString)) {
            String[] uriArray = uriVar.split("/");
            String lastUriPart = uriArray[uriArray.length - 1];
            // The last path segment holds the type and id joined by a percent-encoded colon. For
            // ".../image%3A42", type is "image" and documentId is "42". A segment without "%3A"
            // makes the next line throw.
            String[] lastArray = lastUriPart.split("%3A");

            String documentId = lastArray[1];
            String type = lastArray[0];

            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            String selection = "_id=?";
            String[] selectionArgs = new String[]{
                    lastArray[1]
            };

            return getDataColumn(context, contentUri, selection, selectionArgs);
        }
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * The drawing cache is copied only to learn the view's size. The returned bitmap is a fresh
     * ARGB_8888 rendering of rootRelative, drawn after the cache is switched off.
     */
    public Bitmap getScreenShot() {

        View rView = findViewById(R.id.rootRelative);
        rView.setDrawingCacheEnabled(true);
        final Bitmap cacheBitmap = Bitmap.createBitmap(rView.getDrawingCache());

        rView.setDrawingCacheEnabled(false);
        Bitmap screenShot = Bitmap.createBitmap(cacheBitmap.getWidth(), cacheBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cs = new Canvas(screenShot);
        rView.draw(cs);
        return screenShot;
    }

    /**
     * Returns true only when the top running task belongs to another package. Any failure, such as
     * an empty task list, returns false, so callers go ahead with navigation.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            final ActivityManager.RunningTaskInfo foregroundTaskInfo = ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
            String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
            if (!foregroundTaskPackageName.equals(context.getPackageName())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_view);
        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        exitLayout = findViewById(R.id.exit_layout);
        // The exit prompt starts hidden. Either of its buttons hides it again, and yes also closes
        // the activity.
        exitLayout.setVisibility(View.INVISIBLE);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                FacebookNativeAd ad = new FacebookNativeAd(CropView.this);
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                FacebookNativeAd ad = new FacebookNativeAd(CropView.this);
                finish();
            }
        });
        cropLayout = findViewById(R.id.crop_it);
        resetButton = findViewById(R.id.reset);
        doneButton = findViewById(R.id.done);
        closeViewLayout = findViewById(R.id.closeView);
        closeViewButton = findViewById(R.id.CloseView);
        showImage = findViewById(R.id.show);
        ourImage = findViewById(R.id.our_image);
        resetText = findViewById(R.id.reset_text);
        doneText = findViewById(R.id.done_text);
        rootLayout = findViewById(R.id.rootRelative);
        // Stays hidden until CropAction shows it.
        rootLayout.setVisibility(View.INVISIBLE);
        magnifierImage = findViewById(R.id.imageview_magnifire);
        magnifierLayout = findViewById(R.id.magnifire_layout);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        float scaledValue = getResources().getDisplayMetrics().density;
        System.out.println("************" + scaledValue);
        // Leaves 40 dp of width and 100 dp of height around the crop area. For example, a 1080 x
        // 1920 screen at density 2.0 gives a 1000 x 1720 pixel area.
        int cropAreaWidth = screenWidth - (int) (40 * scaledValue);
        int cropAreaHeight = screenHeight - (int) (scaledValue * 100);

        blendMode = getIntent().getExtras().getInt("isBlendMe");

        // The value is used as a directory path, and the photo is read from temp_img.png inside
        // it, matching the layout saveToInternalStorage produces.
        String  currentImageUri = getIntent().getStringExtra("image_Uri");

        try {

            File f=new File(currentImageUri, "temp_img.png");
            FileInputStream in = new FileInputStream(f);
            sourceBitmap  =BitmapFactory.decodeStream(in);
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a readable photo there is nothing to crop.
        if (sourceBitmap == null) {
            finish();
            return;
        }

        sourceBitmap = resizeImageToNewSize(sourceBitmap, cropAreaWidth, cropAreaHeight);
        // cropLayout is given the scaled photo's size before the FreeCropView is added to it.
        RelativeLayout.LayoutParams relParm = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
        relParm.height = sourceBitmap.getHeight();
        relParm.width = sourceBitmap.getWidth();

        cropLayout.setLayoutParams(relParm);

        freeCropView = new FreeCropView(CropView.this, sourceBitmap, magnifierImage, magnifierLayout);
        cropLayout.addView(freeCropView);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButton.setImageResource(R.drawable.reset_1);
                resetText.setTextColor(getResources().getColor(R.color.text_select));
                Reset();
                // Restores the normal reset icon and colour after 300 ms, so the selected look
                // acts as brief press feedback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetButton.setImageResource(R.drawable.reset);
                        resetText.setTextColor(getResources().getColor(R.color.text_color));
                    }
                }, 300);
            }
        });


        closeViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                closeViewLayout.setVisibility(View.INVISIBLE);

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected look stays until CropAction rejects the tracing or saveImage
                // finishes.
                doneButton.setImageResource(R.drawable.done_1);
                doneText.setTextColor(getResources().getColor(R.color.text_select));
                CropAction();

            }
        });
        drawOnImageButton= findViewById(R.id.draw_on_image);
        drawOnImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(CropView.this, "Draw on Image ", Toast.LENGTH_SHORT).show();
            }

        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the photo and drops the reference so its pixel memory is released with the
        // screen.
        if(sourceBitmap != null){
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        RelativeLayout myLayout = findViewById(R.id.activity_crop_view);
        myLayout.removeAllViews();
        SaveBitmapClass saveBitmapClass = new SaveBitmapClass(CropView.this);
        finish();
    }

    /**
     * Scales the bitmap to fit inside the given box while keeping its aspect ratio, using the
     * smaller of the two scale factors. For example, 2000 x 1000 into 1000 x 1720 gives scales 0.5
     * and 1.72; 0.5 wins, and the result is 1000 x 500. Smaller images are enlarged the same way,
     * an exact match keeps its size, and fractional sizes are truncated.
     */
    public Bitmap resizeImageToNewSize(Bitmap mBitmap, int imageNewWidth, int imageNewHeight) {
        int OrginalImageWidth = mBitmap.getWidth();
        int OrginalImageHeight = mBitmap.getHeight();
        float resizeWidth, resizeHeight;
        resizeWidth = (float) imageNewWidth;
        resizeHeight = (float) imageNewHeight;
        float scaleX, scaleY;
        if (OrginalImageHeight != imageNewHeight || OrginalImageWidth != imageNewWidth) {
            scaleX = resizeWidth / OrginalImageWidth;
            scaleY = resizeHeight / OrginalImageHeight;
            if (scaleX < scaleY) {
                resizeHeight = OrginalImageHeight * scaleX;
                resizeWidth = OrginalImageWidth * scaleX;
            } else {
                resizeHeight = OrginalImageHeight * scaleY;
                resizeWidth = OrginalImageWidth * scaleY;
            }
        }
        return Bitmap.createScaledBitmap(mBitmap, (int) resizeWidth, (int) resizeHeight, true);
    }

    /**
     * Routes by blendMode: 5 opens SingleBlendActivity, 0 opens BlendPhotoCanvas, 1 returns result
     * code 50 with "cropped_new_image", and 2 opens EchoEffects. Navigation is skipped while the
     * app is in the background, and the activity then stays open.
     */
    public void saveImage() {
        // A further 500 ms after FinalImage lets the main thread lay out and draw the trimmed
        // image before rootRelative is captured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap;
                SaveBitmapClass saveBitmapClass = new SaveBitmapClass(CropView.this);
                // The capture of rootRelative is what gets saved, not the cut-out bitmap itself.
                // It is written to the private temp_img.png, which each call replaces.
                bitmap = saveBitmapClass.SaveBitmapClass(findViewById(R.id.rootRelative));

                String imageUri = saveToInternalStorage(bitmap);


                // Mode 5 is tested on its own and matches none of the branches below, so at most
                // one destination is chosen.
                if(blendMode == 5){

                    boolean backgroundState = isApplicationSentToBackground(CropView.this);
                    if(!backgroundState) {

                        Intent intent = new Intent(CropView.this, SingleBlendActivity.class);
                        intent.putExtra("image_Uri", imageUri.toString());
                        startActivity(intent);
                        finish();
                    }
                }

                if (blendMode == 0) {
                    boolean backgroundState  = isApplicationSentToBackground(CropView.this);
                    if(!backgroundState) {
                        Intent intent = new Intent(CropView.this, BlendPhotoCanvas.class);
                        intent.putExtra("image_Uri", imageUri.toString());
                        startActivity(intent);
                        finish();
                    }

                } else if (blendMode == 1) {
                    boolean backgroundState = isApplicationSentToBackground(CropView.this);
                    if(!backgroundState) {

                        // Mode 1 hands the directory back to the caller as a result instead of
                        // opening a new screen.
                        Intent intentCrop = new Intent();
                        intentCrop.putExtra("cropped_new_image",imageUri.toString());
                        setResult(50, intentCrop);
                        finish();
                    }
                }
                else if(blendMode == 2){
                    boolean backgroundState = isApplicationSentToBackground(CropView.this);
                    if(!backgroundState) {
                        Intent intent = new Intent(CropView.this, EchoEffects.class);
                        intent.putExtra("image_Uri",imageUri.toString());
                        startActivity(intent);
                        finish();
                    }
                }

                // These resets run in every mode, including after finish() and when navigation was
                // skipped, leaving the screen ready for another attempt.
                doneButton.setImageResource(R.drawable.done);
                doneText.setTextColor(getResources().getColor(R.color.text_color));
                ourImage.setImageBitmap(null);

                progressDialog.dismiss();
            }
        }, 500);
    }

}
