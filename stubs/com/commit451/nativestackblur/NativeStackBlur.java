/* Stand-in for the NativeStackBlur library (its native code cannot run here): a stack blur written in Java, only the member the app calls. */
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {

    /**
     * Returns a blurred copy of the bitmap; the original is left as it is. Each pixel becomes
     * the average of its neighbours up to radius pixels away, weighted radius + 1 at the centre
     * and falling by one per pixel (a horizontal pass, then a vertical one). Edge pixels repeat.
     */
    public static Bitmap process(Bitmap original, int radius) {
        Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pixels, x, w, h, radius, line);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs length pixels starting at start, step apart, in place. With p the pixels, the
     * weighted sum S(i) = sum of (r + 1 - |k|) * p(i + k) over k = -r..r moves on as
     * S(i + 1) = S(i) + (p(i+1) + .. + p(i+r+1)) - (p(i-r) + .. + p(i)), two sliding sums.
     */
    private static void blurLine(int[] pixels, int start, int step, int length, int r, int[] line) {
        for (int i = 0; i < length; i++) {
            line[i] = pixels[start + i * step];
        }
        long div = (long) (r + 1) * (r + 1);
        long[] sum = new long[4], in = new long[4], out = new long[4];
        for (int k = -r; k <= r; k++) {
            int p = at(line, k, length);
            for (int c = 0; c < 4; c++) {
                int v = (p >>> (c * 8)) & 0xff;
                sum[c] += (long) (r + 1 - Math.abs(k)) * v;
                if (k > 0) {
                    in[c] += v;
                } else {
                    out[c] += v;
                }
            }
        }
        for (int i = 0; i < length; i++) {
            int value = 0;
            for (int c = 0; c < 4; c++) {
                value |= (int) ((sum[c] + div / 2) / div) << (c * 8);
            }
            pixels[start + i * step] = value;
            int entering = at(line, i + r + 1, length);
            int leavingIn = at(line, i + 1, length);
            int leavingOut = at(line, i - r, length);
            for (int c = 0; c < 4; c++) {
                int shift = c * 8;
                in[c] += (entering >>> shift) & 0xff;
                sum[c] += in[c] - out[c];
                out[c] += ((leavingIn >>> shift) & 0xff) - ((leavingOut >>> shift) & 0xff);
                in[c] -= (leavingIn >>> shift) & 0xff;
            }
        }
    }

    private static int at(int[] line, int i, int length) {
        return line[Math.max(0, Math.min(length - 1, i))];
    }
}
