package com.dalladex.blendme.CropClasses;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalladex.blendme.R;

/**
 * Lays out the copies of the ten echo layouts for the screen size. Each copy gets the box the
 * working image is fitted into (half the screen each way) and its place in the echo: an offset
 * (as a fraction of the box), a scale and a rotation. It runs before the images are set, and the
 * layouts' own order decides which copy draws on top.
 */
public class EchoLayoutSizer {

    private static final int[] ECHO_IDS = {
            // 1: the photo alone
            R.id.echo1_1,
            // 2: fainter copies to both sides
            R.id.echo2_1, R.id.echo2_2, R.id.echo2_3,
            // 3: copies rising above
            R.id.echo3_1, R.id.echo3_2, R.id.echo3_3,
            // 4: larger copies growing behind
            R.id.echo4_1, R.id.echo4_2, R.id.echo4_3,
            // 5: three side by side
            R.id.echo5_1, R.id.echo5_2, R.id.echo5_3,
            // 6: a fan of five
            R.id.echo6_1, R.id.echo6_2, R.id.echo6_3, R.id.echo6_4, R.id.echo6_5,
            // 7: a diagonal trail
            R.id.echo7_1, R.id.echo7_2, R.id.echo7_3, R.id.echo7_4,
            // 8: a trail shrinking to the right
            R.id.echo8_1, R.id.echo8_2, R.id.echo8_3, R.id.echo8_4,
            // 9: turned copies behind
            R.id.echo9_1, R.id.echo9_2, R.id.echo9_3,
            // 10: four corners around the photo
            R.id.echo10_1, R.id.echo10_2, R.id.echo10_3, R.id.echo10_4, R.id.echo10_5,
    };

    // {offset x, offset y, scale, rotation} of each copy above
    private static final float[][] ECHO_PLACES = {
            // 1: the photo alone
            {0, 0, 1, 0},
            // 2: fainter copies to both sides
            {0, 0, 1, 0}, {-0.4f, 0, 0.85f, 0}, {0.4f, 0, 0.85f, 0},
            // 3: copies rising above
            {0, 0.1f, 1, 0}, {0, -0.15f, 0.9f, 0}, {0, -0.4f, 0.8f, 0},
            // 4: larger copies growing behind
            {0, 0, 1, 0}, {0, 0, 1.3f, 0}, {0, 0, 1.6f, 0},
            // 5: three side by side
            {-0.66f, 0, 0.66f, 0}, {0, 0, 0.66f, 0}, {0.66f, 0, 0.66f, 0},
            // 6: a fan of five
            {-0.5f, 0.05f, 0.9f, -20}, {0.5f, 0.05f, 0.9f, 20},
            {-0.25f, 0, 0.95f, -10}, {0.25f, 0, 0.95f, 10}, {0, 0, 1, 0},
            // 7: a diagonal trail
            {0.2f, 0.2f, 1, 0}, {0.05f, 0.05f, 1, 0},
            {-0.1f, -0.1f, 1, 0}, {-0.25f, -0.25f, 1, 0},
            // 8: a trail shrinking to the right
            {-0.3f, 0, 1, 0}, {0.05f, 0, 0.8f, 0},
            {0.35f, 0, 0.6f, 0}, {0.6f, 0, 0.4f, 0},
            // 9: turned copies behind
            {0, 0, 1, 0}, {0, 0, 1.1f, 25}, {0, 0, 1.1f, -25},
            // 10: four corners around the photo
            {-0.5f, -0.5f, 0.7f, 0}, {0.5f, -0.5f, 0.7f, 0},
            {-0.5f, 0.5f, 0.7f, 0}, {0.5f, 0.5f, 0.7f, 0}, {0, 0, 1, 0},
    };

    public EchoLayoutSizer(Activity activity, int screenWidth, int screenHeight) {
        int boxWidth = screenWidth / 2;
        int boxHeight = screenHeight / 2;
        for (int i = 0; i < ECHO_IDS.length; i++) {
            float[] copy = ECHO_PLACES[i];
            ImageView imageView = activity.findViewById(ECHO_IDS[i]);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = boxWidth;
            params.height = boxHeight;
            imageView.setLayoutParams(params);
            imageView.setTranslationX(copy[0] * boxWidth);
            imageView.setTranslationY(copy[1] * boxHeight);
            imageView.setScaleX(copy[2]);
            imageView.setScaleY(copy[2]);
            imageView.setRotation(copy[3]);
        }
    }
}
