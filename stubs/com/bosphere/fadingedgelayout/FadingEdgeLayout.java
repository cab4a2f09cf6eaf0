/* Stand-in for the FadingEdgeLayout library (com.bosphere.fadingedgelayout): only the members the app calls; fades the child's edges by an alpha gradient. */
package com.bosphere.fadingedgelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws its children, then multiplies their alpha by a gradient on each enabled edge: fully
 * transparent at the edge, fully opaque at the fade size inwards.
 */
public class FadingEdgeLayout extends FrameLayout {

    private boolean fadeTop, fadeLeft, fadeBottom, fadeRight;
    private int sizeTop, sizeLeft, sizeBottom, sizeRight;
    private final Paint paint = new Paint();

    public FadingEdgeLayout(Context context) {
        this(context, null);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        sizeTop = sizeLeft = sizeBottom = sizeRight = size;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setFadeEdges(boolean fadeTop, boolean fadeLeft, boolean fadeBottom, boolean fadeRight) {
        this.fadeTop = fadeTop;
        this.fadeLeft = fadeLeft;
        this.fadeBottom = fadeBottom;
        this.fadeRight = fadeRight;
        invalidate();
    }

    public void setFadeSizes(int top, int left, int bottom, int right) {
        sizeTop = top;
        sizeLeft = left;
        sizeBottom = bottom;
        sizeRight = right;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0 || !(fadeTop || fadeLeft || fadeBottom || fadeRight)) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        if (fadeTop)
            fade(canvas, 0, 0, 0, Math.min(sizeTop, h), w, h);
        if (fadeBottom)
            fade(canvas, 0, h, 0, h - Math.min(sizeBottom, h), w, h);
        if (fadeLeft)
            fade(canvas, 0, 0, Math.min(sizeLeft, w), 0, w, h);
        if (fadeRight)
            fade(canvas, w, 0, w - Math.min(sizeRight, w), 0, w, h);
        canvas.restoreToCount(layer);
    }

    // Gradient from transparent at (x0,y0) to opaque at (x1,y1), kept opaque beyond.
    private void fade(Canvas canvas, float x0, float y0, float x1, float y1, int w, int h) {
        paint.setShader(new LinearGradient(x0, y0, x1, y1, 0, 0xFF000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
    }
}
