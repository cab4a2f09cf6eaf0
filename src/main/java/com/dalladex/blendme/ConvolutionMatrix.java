/*
 * Applies a 3x3 convolution kernel to a bitmap. Each output pixel is the kernel-weighted sum of
 * the red, green and blue values in its 3x3 neighbourhood, divided by Factor, shifted by Offset
 * and clamped to 0..255. Alpha is copied from the centre pixel. Callers fill Matrix through
 * applyConfig or setAll, then pass the instance to the static computeConvolution3x3.
 */
package com.dalladex.blendme;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionMatrix
{
    public static final int SIZE = 3;
    /**
     * Weights are indexed [i][j], where i is the horizontal offset and j the vertical offset from
     * the window's top-left corner, as computeConvolution3x3 reads them.
     */
    public double[][] Matrix;
    public double Factor = 1;
    public double Offset = 1;

    public ConvolutionMatrix(int size) {
        // Allocated at the given size, but every method here reads and writes only SIZE x SIZE
        // entries, so size must be at least SIZE.
        Matrix = new double[size][size];
    }

    public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix)
    {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height,
                src.getConfig());

        int A, R, G, B;
        int sumR, sumG, sumB;
        int[][] pixels = new int[SIZE][SIZE];

        // The window's top-left corner runs only to width-3 and height-3, so the result's outer
        // one-pixel border is never written. An image narrower or shorter than 3 pixels comes back
        // entirely unset.
        for(int y = 0; y < height - 2; ++y) {
            for(int x = 0; x < width - 2; ++x) {

                // get pixel matrix
                for(int i = 0; i < SIZE; ++i) {
                    for(int j = 0; j < SIZE; ++j) {
                        pixels[i][j] = src.getPixel(x + i, y + j);
                    }
                }

                // get alpha of center pixel
                A = Color.alpha(pixels[1][1]);

                // init color sum
                sumR = sumG = sumB = 0;

                // get sum of RGB on matrix
                for(int i = 0; i < SIZE; ++i) {
                    for(int j = 0; j < SIZE; ++j) {
                        sumR += (Color.red(pixels[i][j]) * matrix.Matrix[i][j]);
                        sumG += (Color.green(pixels[i][j])
                                * matrix.Matrix[i][j]);
                        sumB += (Color.blue(pixels[i][j]) * matrix.Matrix[i][j]);
                    }
                }

                // get final Red
                R = (int)(sumR / matrix.Factor + matrix.Offset);
                if(R < 0) { R = 0; }
                else if(R > 255) { R = 255; }

                // get final Green
                G = (int)(sumG / matrix.Factor + matrix.Offset);
                if(G < 0) { G = 0; }
                else if(G > 255) { G = 255; }

                // get final Blue
                B = (int)(sumB / matrix.Factor + matrix.Offset);
                if(B < 0) { B = 0; }
                else if(B > 255) { B = 255; }

                // apply new pixel
                result.setPixel(x + 1, y + 1, Color.argb(A, R, G, B));
            }
        }

        // final image
        return result;
    }

    public void applyConfig(double[][] config) {
        for(int i = 0; i < SIZE; ++i) {
            for(int j = 0; j < SIZE; ++j) {
                Matrix[i][j] = config[i][j];
            }
        }
    }

    public void setAll(double value) {
        for(int i = 0; i < SIZE; ++i) {
            for(int j = 0; j < SIZE; ++j) {
                Matrix[i][j] = value;
            }
        }
    }
}
