package com.dalladex.blendme;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cuts the subject out of the photo in "image_Uri" (temp_img.png in that directory): the region
 * connected to the image border whose colour lies within THRESHOLD of the top-left corner's colour
 * becomes transparent. Done returns RESULT_OK with "image_Uri_cut", the directory holding
 * temp_img_autoCut.png; back returns without a result.
 */
public class AutoCutPhoto extends AppCompatActivity {
    /** Largest difference on any colour channel that still counts as background. */
    public static final int THRESHOLD = 40;
    public Bitmap cutBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_cut_photo);

        String imgPathDir = getIntent().getStringExtra("image_Uri");
        Bitmap source = null;
        try (FileInputStream file = new FileInputStream(new File(imgPathDir, "temp_img.png"))) {
            source = BitmapFactory.decodeStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (source == null) {
            Toast.makeText(this, "Please select another image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cutBitmap = cutBackground(source, THRESHOLD);
        ((ImageView) findViewById(R.id.auto_cut_image)).setImageBitmap(cutBitmap);

        findViewById(R.id.auto_cut_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("image_Uri_cut", saveCutImage(cutBitmap));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Flood fill from every border pixel: a pixel within threshold of the corner colour is cleared
     * and its four neighbours are visited, so background enclosed by the subject stays.
     */
    public static Bitmap cutBackground(Bitmap source, int threshold) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = pixels[0];

        boolean[] visited = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        int top = 0;
        for (int x = 0; x < width; x++) {
            top = push(stack, top, visited, x);
            top = push(stack, top, visited, (height - 1) * width + x);
        }
        for (int y = 0; y < height; y++) {
            top = push(stack, top, visited, y * width);
            top = push(stack, top, visited, y * width + width - 1);
        }
        while (top > 0) {
            int i = stack[--top];
            if (!isClose(pixels[i], background, threshold)) {
                continue;
            }
            pixels[i] = Color.TRANSPARENT;
            int x = i % width;
            if (x > 0) top = push(stack, top, visited, i - 1);
            if (x < width - 1) top = push(stack, top, visited, i + 1);
            if (i >= width) top = push(stack, top, visited, i - width);
            if (i < pixels.length - width) top = push(stack, top, visited, i + width);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int push(int[] stack, int top, boolean[] visited, int i) {
        if (visited[i]) {
            return top;
        }
        visited[i] = true;
        stack[top] = i;
        return top + 1;
    }

    private static boolean isClose(int pixel, int colour, int threshold) {
        return Math.abs(Color.red(pixel) - Color.red(colour)) <= threshold
                && Math.abs(Color.green(pixel) - Color.green(colour)) <= threshold
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) <= threshold;
    }

    /** Writes the cut as temp_img_autoCut.png in the "BlendMe" directory and returns the directory. */
    public String saveCutImage(Bitmap bitmap) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File dir = cw.getDir("BlendMe", Context.MODE_PRIVATE);
        try (FileOutputStream fos = new FileOutputStream(new File(dir, "temp_img_autoCut.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dir.getAbsolutePath();
    }
}
