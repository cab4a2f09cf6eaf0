/*
 * Loads the image once into sourceBitmap and keeps effectBitmap as whatever is on screen. Each
 * effect is computed from sourceBitmap, not from the last result, so effects never stack, and tag
 * 0 shows the source again.
 */
package com.dalladex.blendme;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the image (temp_img.png in the directory of the extra "image_Uri") and applies the 3x3
 * convolution effects of ConvolutionMatrix to it. Done writes the shown image back to
 * temp_img.png and returns RESULT_OK with that directory under "image_uri".
 */
public class EffectsActivity extends AppCompatActivity {

    /** Kernel, factor and offset of each effect, by the tag of its button (0 is the original). */
    static final double[][][] KERNELS = {
            null,
            {{0, -2, 0}, {-2, 11, -2}, {0, -2, 0}},
            {{1, 2, 1}, {2, 4, 2}, {1, 2, 1}},
            {{-1, 0, -1}, {0, 4, 0}, {-1, 0, -1}},
            {{-1, -1, -1}, {-1, 8, -1}, {-1, -1, -1}},
            {{-2, 0, 0}, {0, 2, 0}, {0, 0, 0}},
    };
    /**
     * FACTORS and OFFSETS are indexed in step with KERNELS by the button tag. For tags 1 and 2 the
     * factor equals the kernel's sum: 11 - 4×2 = 3 for tag 1, and 4 + 4×2 + 4×1 = 16 for tag 2.
     */
    static final double[] FACTORS = {1, 3, 16, 1, 1, 1};
    static final double[] OFFSETS = {0, 0, 0, 127, 0, 95};

    Bitmap sourceBitmap;
    Bitmap effectBitmap;
    ImageView effectImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);
        effectImage = findViewById(R.id.effect_image);
        // The extra is a directory path, not a file; temp_img.png is read from inside it.
        String path = getIntent().getStringExtra("image_Uri");
        try {
            sourceBitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path, "temp_img.png")));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // effectBitmap starts as the source, so pressing Done before any effect saves the
        // unchanged image.
        effectImage.setImageBitmap(effectBitmap = sourceBitmap);
    }

    public void applyEffect(View v) {
        // The tag goes through String.valueOf, so both a String tag and an Integer tag parse. It
        // must be 0 to 5 to index the three tables; "3", for example, selects row 3 of each.
        int effect = Integer.parseInt(String.valueOf(v.getTag()));
        if (effect == 0) {
            effectBitmap = sourceBitmap;
        } else {
            // A new matrix is built on every tap, so no setting from an earlier effect carries
            // over.
            ConvolutionMatrix matrix = new ConvolutionMatrix(ConvolutionMatrix.SIZE);
            matrix.applyConfig(KERNELS[effect]);
            matrix.Factor = FACTORS[effect];
            matrix.Offset = OFFSETS[effect];
            effectBitmap = ConvolutionMatrix.computeConvolution3x3(sourceBitmap, matrix);
        }
        effectImage.setImageBitmap(effectBitmap);
    }

    public void onDone(View v) {
        // The output goes to the app's private BlendMe folder under the same file name,
        // overwriting any temp_img.png already there.
        File directory = new ContextWrapper(getApplicationContext()).getDir("BlendMe", Context.MODE_PRIVATE);
        try (FileOutputStream fos = new FileOutputStream(new File(directory, "temp_img.png"))) {
            effectBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, the activity returns without setting a result and stays open.
            return;
        }
        Intent data = new Intent();
        data.putExtra("image_uri", directory.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
