package com.dalladex.blendme;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The home screen. Each button picks a photo from the gallery, writes it as temp_img.png in the
 * private BlendMe folder and opens its editor with the folder path: Blend, Double exposure and
 * Echo go through CropView (isBlendMe 5, 0, 2), Shapes opens ShapesActivity directly.
 */
public class MainActivity extends AppCompatActivity {
    public static final int IMAGE_GALLERY_REQUEST = 20;
    /**
     * The mode the next picked photo is for: CropView's isBlendMe, or SHAPES.
     */
    public static final int SHAPES = -1;
    int blendMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.blend).setOnClickListener(new PickListener(5));
        findViewById(R.id.double_exposure).setOnClickListener(new PickListener(0));
        findViewById(R.id.echo).setOnClickListener(new PickListener(2));
        findViewById(R.id.shapes).setOnClickListener(new PickListener(SHAPES));
    }

    class PickListener implements View.OnClickListener {
        final int mode;

        PickListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View view) {
            blendMode = mode;
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, IMAGE_GALLERY_REQUEST);
        }
    }

    /**
     * Writes the picked photo as temp_img.png in the private BlendMe folder and returns the folder
     * path, or null when the pick is no readable image.
     */
    public static String savePickedPhoto(Context context, Uri uri) {
        Bitmap bitmap = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return null;
        }
        File directory = new ContextWrapper(context.getApplicationContext()).getDir("BlendMe", Context.MODE_PRIVATE);
        try (FileOutputStream fos = new FileOutputStream(new File(directory, "temp_img.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return directory.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != IMAGE_GALLERY_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String directory = savePickedPhoto(MainActivity.this, data.getData());
        if (directory == null) {
            Toast.makeText(MainActivity.this, "Incompatible image", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        if (blendMode == SHAPES) {
            intent = new Intent(MainActivity.this, ShapesActivity.class);
        } else {
            intent = new Intent(MainActivity.this, CropView.class);
            intent.putExtra("isBlendMe", blendMode);
        }
        intent.putExtra("image_Uri", directory);
        startActivity(intent);
    }
}
