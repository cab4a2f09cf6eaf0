/*
 * Keeps an original bitmap and an editable copy, and changes the copy by touch: brush strokes
 * erase or repair along a smoothed path, and mode 2 flood-clears similar colours. Touch points are
 * raised by offsetDistance and mapped through the inverse of zoomMatrix, so edits land on bitmap
 * pixels at any zoom. Each touch-down first saves a snapshot for undo and clears redo, and undo
 * and redo swap snapshots with the current pixels. A stroke is redrawn in full over a copy taken
 * when it began. The owning Eraser, if there is one, is told when each touch starts and ends.
 */
package com.dalladex.blendme.CropClasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.dalladex.blendme.Eraser;

import java.util.ArrayList;

/**
 * The eraser canvas. It shows an editable copy of the bitmap and, by mode, erases (0), repairs
 * from the original (1) or auto-erases the colour region under the brush (2); in zoom state one
 * finger pans and two fingers zoom. The brush works at an offset above the finger so the finger
 * does not hide it. Every stroke can be undone and redone. While a stroke runs the Eraser hides
 * its slider panels (UpdateeraseUi).
 */
public class EraserView extends View {

    /**
     * While zoomState is set, every touch pans or zooms instead of editing.
     */
    public boolean autoeraserState, eraserState, zoomState, repairState;

    // At most this many strokes are kept for undo.
    private static final int UNDO_ARRAY_SIZE = 10;

    Eraser eraser;
    /**
     * originalBitmap is the source for repair and is not drawn on. editedBitmap is shown and
     * edited. strokeStartBitmap holds the pixels from the start of the current stroke.
     */
    Bitmap originalBitmap, editedBitmap, strokeStartBitmap;
    Canvas editCanvas;
    /**
     * Each entry is a full-size snapshot owned by this view, and it is recycled when it leaves
     * either list.
     */
    ArrayList<Bitmap> undoBitmaps = new ArrayList<>();
    ArrayList<Bitmap> redoBitmaps = new ArrayList<>();

    /**
     * zoomMatrix maps bitmap pixels to view pixels, and inverseMatrix is rebuilt from it on every
     * editing touch.
     */
    Matrix zoomMatrix = new Matrix();
    Matrix inverseMatrix = new Matrix();
    Path strokePath;
    Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Starting values match the Eraser sliders' starting positions (30 + 8, 100, 20, 15 + 2).
    int mode = 0, brushSize = 38, offsetDistance = 100, threshold = 20, smoothness = 17;
    boolean showBrush, showTarget, touching;
    float fingerX, fingerY, lastX, lastY, lastDistance;
    int lastPointers;

    public EraserView(Context context, Bitmap bitmap) {
        super(context);
        // With any other context, eraser stays null and the panel calls are skipped.
        if (context instanceof Eraser) {
            eraser = (Eraser) context;
        }
        originalBitmap = bitmap;
        // Edits go to a mutable copy, so the original stays intact for repair.
        editedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        editCanvas = new Canvas(editedBitmap);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setColor(Color.RED);
    }

    /** showBrush draws the brush circle, showTarget the auto-eraser target, while a finger is down. */
    public void UpdateBrushCursors(boolean showBrush, boolean showTarget) {
        this.showBrush = showBrush;
        this.showTarget = showTarget;
        invalidate();
    }

    /** 0 eraser, 1 repair, 2 auto eraser. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPaintStrokeWidth(int size) {
        brushSize = size;
        invalidate();
    }

    public void OffsetDistance(int distance) {
        offsetDistance = distance;
        invalidate();
    }

    public void sethresoldSize(int size) {
        threshold = size;
    }

    public void setSmoothness(int value) {
        smoothness = value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is as large as the bitmap in pixels, and zooming changes only zoomMatrix.
        setMeasuredDimension(editedBitmap.getWidth(), editedBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(zoomMatrix);
        canvas.drawBitmap(editedBitmap, 0, 0, bitmapPaint);
        canvas.restore();
        if (touching && showBrush) {
            // The radius is in view pixels, so the circle keeps its screen size at any zoom, and
            // drawStroke divides the width by the zoom to match. The small circle marks the finger
            // itself.
            canvas.drawCircle(fingerX, fingerY - offsetDistance, brushSize / 2f, cursorPaint);
            canvas.drawCircle(fingerX, fingerY, 6, cursorPaint);
        }
        if (touching && showTarget) {
            float y = fingerY - offsetDistance;
            canvas.drawLine(fingerX - 20, y, fingerX + 20, y, cursorPaint);
            canvas.drawLine(fingerX, y - 20, fingerX, y + 20, cursorPaint);
            canvas.drawCircle(fingerX, fingerY, 6, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomState) {
            zoomAndPan(event);
            return true;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        // The brush point is above the finger, in bitmap coordinates.
        float[] point = {fingerX, fingerY - offsetDistance};
        // The inverse is taken on each event because zoomMatrix can change between strokes. With a
        // matrix that scales by 2 and then shifts 100 right, a finger at (300, 500) with offset
        // 100 maps to bitmap point (100, 200).
        zoomMatrix.invert(inverseMatrix);
        inverseMatrix.mapPoints(point);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (eraser != null) {
                    eraser.UpdateeraseUi(false);
                }
                // The snapshot is taken before any change, so everything from touch-down to lift
                // is one undo step, including a whole auto-erase drag.
                saveForUndo();
                if (mode == 2) {
                    autoErase((int) point[0], (int) point[1]);
                } else {
                    // This immutable copy is what drawStroke restores before redrawing the whole
                    // path.
                    strokeStartBitmap = editedBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    strokePath = new Path();
                    strokePath.moveTo(point[0], point[1]);
                    // The tiny segment gives the path some length, so a tap without movement still
                    // marks the bitmap.
                    strokePath.lineTo(point[0] + 0.1f, point[1]);
                    drawStroke();
                }
                lastX = point[0];
                lastY = point[1];
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that come without an active touch are ignored.
                if (!touching) {
                    break;
                }
                if (mode == 2) {
                    autoErase((int) point[0], (int) point[1]);
                } else if (strokePath != null) {
                    // The last point is the control point and the midpoint is the end, which
                    // smooths the line through the touch samples. The lineTo on lift reaches the
                    // final point.
                    strokePath.quadTo(lastX, lastY, (lastX + point[0]) / 2, (lastY + point[1]) / 2);
                    drawStroke();
                }
                lastX = point[0];
                lastY = point[1];
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching && mode != 2 && strokePath != null) {
                    strokePath.lineTo(point[0], point[1]);
                    drawStroke();
                }
                touching = false;
                strokePath = null;
                // The snapshot is released when every touch ends, and the next touch-down takes a
                // new one.
                if (strokeStartBitmap != null) {
                    strokeStartBitmap.recycle();
                    strokeStartBitmap = null;
                }
                if (eraser != null) {
                    eraser.UpdateeraseUi(true);
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The whole stroke is drawn again over the bitmap as it was when the stroke began, so soft
     * edges do not build up where the path crosses itself.
     */
    private void drawStroke() {
        float[] scale = new float[9];
        zoomMatrix.getValues(scale);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is in bitmap pixels, so the stroke matches the cursor on screen: brush 38 at
        // zoom 2 draws 19 bitmap pixels. zoomAndPan only translates and scales evenly, so MSCALE_X
        // is the zoom.
        paint.setStrokeWidth(brushSize / scale[Matrix.MSCALE_X]);
        if (mode == 1) {
            // Repair puts the original pixels back under the brush.
            paint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // SRC writes the original pixels, alpha included, so erased areas come back whole.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setColor(Color.BLACK);
            // DST_OUT removes the bitmap's alpha where the paint covers. Only the full alpha of
            // the black matters, not its colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // Smoothness softens the edge of the erased line.
            paint.setMaskFilter(new BlurMaskFilter(smoothness / 2f / scale[Matrix.MSCALE_X], BlurMaskFilter.Blur.NORMAL));
        }
        Paint copy = new Paint();
        copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // SRC also copies transparency, so pixels erased earlier in this stroke are reset before
        // the path is drawn again.
        editCanvas.drawBitmap(strokeStartBitmap, 0, 0, copy);
        editCanvas.drawPath(strokePath, paint);
    }

    /**
     * Clears the connected pixels whose colour is within the threshold of the pixel at (x, y).
     * The threshold (0..50) is a percentage of each colour channel's range.
     */
    private void autoErase(int x, int y) {
        int width = editedBitmap.getWidth();
        int height = editedBitmap.getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        editedBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Every comparison uses this seed colour rather than the neighbour's, so the fill cannot
        // drift step by step into a different colour.
        int seed = pixels[y * width + x];
        // Touching an already transparent pixel clears nothing.
        if (Color.alpha(seed) == 0) {
            return;
        }
        // This is integer maths: threshold 20 gives 20 * 255 / 100 = 51 per channel, and 50 gives
        // 127.
        int limit = threshold * 255 / 100;
        boolean[] visited = new boolean[pixels.length];
        // visited lets each index enter the queue at most once, so a queue as long as the image
        // cannot overflow.
        int[] queue = new int[pixels.length];
        int head = 0, tail = 0;
        queue[tail++] = y * width + x;
        visited[y * width + x] = true;
        while (head < tail) {
            int index = queue[head++];
            // Only visited pixels are cleared, so similar never compares against a value this fill
            // has cleared.
            pixels[index] = Color.TRANSPARENT;
            int px = index % width, py = index / width;
            int[] neighbours = {px > 0 ? index - 1 : -1, px < width - 1 ? index + 1 : -1,
                    py > 0 ? index - width : -1, py < height - 1 ? index + width : -1};
            for (int next : neighbours) {
                if (next >= 0 && !visited[next] && similar(pixels[next], seed, limit)) {
                    visited[next] = true;
                    queue[tail++] = next;
                }
            }
        }
        editedBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static boolean similar(int color, int seed, int limit) {
        // Transparent pixels stop the fill, so it does not spread through areas already erased.
        return Color.alpha(color) != 0
                && Math.abs(Color.red(color) - Color.red(seed)) <= limit
                && Math.abs(Color.green(color) - Color.green(seed)) <= limit
                && Math.abs(Color.blue(color) - Color.blue(seed)) <= limit;
    }

    private void zoomAndPan(MotionEvent event) {
        int count = event.getPointerCount();
        int action = event.getActionMasked();
        float x = event.getX(0), y = event.getY(0), distance = 0;
        if (count >= 2) {
            // With two or more fingers, the first two set the centre and their spread sets the
            // zoom.
            x = (event.getX(0) + event.getX(1)) / 2;
            y = (event.getY(0) + event.getY(1)) / 2;
            distance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
        }
        // A move with a different finger count would jump by the change of centre, so it only
        // records the new values.
        if (action == MotionEvent.ACTION_MOVE && count == lastPointers) {
            zoomMatrix.postTranslate(x - lastX, y - lastY);
            if (count >= 2 && lastDistance > 0) {
                // The scale is the change of spread around the centre, so fingers going from 200
                // to 300 pixels apart zoom by 1.5.
                zoomMatrix.postScale(distance / lastDistance, distance / lastDistance, x, y);
            }
            invalidate();
        }
        // A finger going up changes the pointer count, so the next move starts afresh.
        lastPointers = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) ? 0 : count;
        lastX = x;
        lastY = y;
        lastDistance = distance;
    }

    private void saveForUndo() {
        undoBitmaps.add(editedBitmap.copy(Bitmap.Config.ARGB_8888, false));
        // Past ten snapshots, the oldest is recycled and dropped.
        if (undoBitmaps.size() > UNDO_ARRAY_SIZE) {
            undoBitmaps.remove(0).recycle();
        }
        // Any new edit discards the redo history.
        clear(redoBitmaps);
    }

    public void undo() {
        step(undoBitmaps, redoBitmaps);
    }

    public void redo() {
        step(redoBitmaps, undoBitmaps);
    }

    // The current pixels go onto the other list and the last saved ones come back.
    private void step(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) {
            return;
        }
        // The current pixels are saved first, so the opposite call can reverse this step.
        to.add(editedBitmap.copy(Bitmap.Config.ARGB_8888, false));
        Bitmap saved = from.remove(from.size() - 1);
        Paint copy = new Paint();
        copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // SRC replaces alpha too, so erased pixels reappear exactly as they were saved.
        editCanvas.drawBitmap(saved, 0, 0, copy);
        saved.recycle();
        invalidate();
    }

    public Bitmap getEditedBitmap() {
        // Returns a mutable copy that the caller owns, so later edits here do not change it.
        return editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Recycles every bitmap held here, including the one passed to the constructor, so the view
     * must not be drawn or touched afterwards.
     */
    public void desstryArraySizeAndBitmaps() {
        clear(undoBitmaps);
        clear(redoBitmaps);
        editedBitmap.recycle();
        originalBitmap.recycle();
    }

    private static void clear(ArrayList<Bitmap> bitmaps) {
        for (Bitmap b : bitmaps) {
            b.recycle();
        }
        bitmaps.clear();
    }
}
