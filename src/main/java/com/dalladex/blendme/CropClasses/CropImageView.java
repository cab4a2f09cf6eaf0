/*
 * Fits the bitmap into the view and keeps a crop frame in view coordinates inside that fitted
 * rectangle, and getCroppedImage maps the frame back to bitmap pixels. resetFrame recomputes both
 * rectangles when the bitmap, ratio settings or view size change, and it needs a measured view. A
 * touch-down decides whether the gesture drags a corner (resizeTo) or moves the whole frame, and
 * each move keeps the frame inside imageRect. onDraw dims the image outside the frame and draws
 * thirds lines by the guidelines setting.
 */
package com.dalladex.blendme.CropClasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap fitted into the view with a crop frame over it. Dragging inside the frame moves
 * it, dragging a corner resizes it (keeping aspectRatioX:aspectRatioY when the ratio is fixed).
 * getCroppedImage returns the bitmap's pixels under the frame.
 */
public class CropImageView extends View {

    public enum CropShape { RECTANGLE }

    Bitmap bitmap;
    // Where the bitmap is drawn and where the frame is, both in view coordinates.
    RectF imageRect = new RectF();
    RectF frame = new RectF();
    /**
     * These are read only when fixedAspectRatio is true, and then the frame's width to height is
     * aspectRatioX to aspectRatioY.
     */
    int aspectRatioX = 1, aspectRatioY = 1;
    boolean fixedAspectRatio;
    CropShape cropShape = CropShape.RECTANGLE;
    // Guidelines: 0 never, 1 while the frame is touched, 2 always.
    int guidelines = 1;
    // 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, -1 none.
    int corner = -1;
    boolean moving;
    float lastX, lastY;
    /**
     * These are pixel values that scale with density, so at density 3 they become 72 and 90.
     * touchRadius is how near a corner a touch must land to grab it, and minSize is the smallest
     * frame side while resizing.
     */
    float touchRadius, minSize;
    Paint framePaint, dimPaint, linePaint;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 30 * density;
        framePaint = new Paint();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        linePaint = new Paint(framePaint);
        linePaint.setStrokeWidth(density);
        dimPaint = new Paint();
        dimPaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        // requestLayout does not refit anything. resetFrame refits now if the view already has a
        // size, and onSizeChanged refits later if it does not.
        requestLayout();
        resetFrame();
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        resetFrame();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetFrame();
    }

    public void setCropShape(CropShape shape) {
        cropShape = shape;
        invalidate();
    }

    public void setGuidelines(int mode) {
        guidelines = mode;
        invalidate();
    }

    /** Turns the image clockwise by degrees and frames it anew. */
    public void rotateImage(int degrees) {
        if (bitmap == null)
            return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotated copy replaces the bitmap, so a 90-degree turn swaps its width and height and
        // the frame must be rebuilt.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        requestLayout();
        resetFrame();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.width() <= 0)
            return bitmap;
        // One scale serves both axes because resetFrame keeps the bitmap's aspect ratio. For
        // example, a 2000-pixel-wide bitmap in a 500-wide imageRect gives 4, so a frame edge 50
        // view pixels right of imageRect.left lands at bitmap x 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
        int right = Math.min(bitmap.getWidth(), Math.round((frame.right - imageRect.left) * scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round((frame.bottom - imageRect.top) * scale));
        // The clamps keep the rectangle inside the bitmap and at least one pixel each way, as
        // Bitmap.createBitmap needs.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    // Fits the bitmap into the view (centred) and puts the largest frame of the ratio over it.
    void resetFrame() {
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // This is the fit-inside scale. A 1000x800 view and a 2000x1000 bitmap give min(0.5,
            // 0.8) = 0.5, so the image is drawn 1000x500 at (0, 150)-(1000, 650).
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            if (fixedAspectRatio) {
                // This is the widest frame of the ratio that fits both sides. For 16:9 on that
                // 1000x500 image, min(1000, 500*16/9 = 888.9) gives a centred 888.9x500 frame.
                float fw = Math.min(w, h * aspectRatioX / aspectRatioY);
                float fh = fw * aspectRatioY / aspectRatioX;
                frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
            } else {
                frame.set(imageRect);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null)
            return;
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // These four rectangles dim the image above, below, left and right of the frame without
        // covering the frame itself.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, dimPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
        // Mode 1 shows the lines only while a corner or the frame is held, which is why touch-down
        // and touch-up both invalidate.
        if (guidelines == 2 || (guidelines == 1 && (moving || corner >= 0))) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, linePaint);
                canvas.drawLine(frame.left, y, frame.right, y, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null)
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                corner = -1;
                for (int i = 0; i < 4; i++) {
                    // Bit 0 of the index picks the right edge, and index 2 or 3 picks the bottom,
                    // matching the numbering of corner. When several corners lie within
                    // touchRadius, the last match wins.
                    float cx = (i & 1) == 1 ? frame.right : frame.left;
                    float cy = i >= 2 ? frame.bottom : frame.top;
                    if (Math.abs(x - cx) <= touchRadius && Math.abs(y - cy) <= touchRadius)
                        corner = i;
                }
                // A corner grab takes priority over a move even when the touch is inside the
                // frame.
                moving = corner < 0 && frame.contains(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false for a touch away from the frame and corners means the view gets
                // no further events for that gesture.
                return corner >= 0 || moving;
            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    // The step is clamped so the frame stops at the image edges. If frame.left is
                    // 10 past imageRect.left and the finger steps -30, dx = max(-10, -30) = -10.
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                    lastX = x;
                    lastY = y;
                } else if (corner >= 0) {
                    resizeTo(x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                corner = -1;
                moving = false;
                invalidate();
                return true;
        }
        return false;
    }

    // Moves the dragged corner to (x, y); the opposite corner stays put.
    void resizeTo(float x, float y) {
        // The corner opposite the dragged one is the anchor, and the new width and height come
        // from the finger's distance to it.
        boolean right = (corner & 1) == 1, bottom = corner >= 2;
        float anchorX = right ? frame.left : frame.right;
        float anchorY = bottom ? frame.top : frame.bottom;
        float maxW = right ? imageRect.right - anchorX : anchorX - imageRect.left;
        float maxH = bottom ? imageRect.bottom - anchorY : anchorY - imageRect.top;
        // The size is capped at the room between the anchor and the image edge, then raised to
        // minSize. Because max is applied last, minSize wins when the room is smaller.
        float w = Math.max(minSize, Math.min(maxW, right ? x - anchorX : anchorX - x));
        float h = Math.max(minSize, Math.min(maxH, bottom ? y - anchorY : anchorY - y));
        if (fixedAspectRatio) {
            // With a fixed ratio, the width is capped so the derived height fits maxH, and the
            // height then follows the width, so the finger's vertical position does not count.
            w = Math.min(w, maxH * aspectRatioX / aspectRatioY);
            h = w * aspectRatioY / aspectRatioX;
        }
        frame.set(right ? anchorX : anchorX - w, bottom ? anchorY : anchorY - h,
                right ? anchorX + w : anchorX, bottom ? anchorY + h : anchorY);
    }
}
