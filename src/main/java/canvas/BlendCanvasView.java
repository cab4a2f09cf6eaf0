/*
 * Renders a photo with a texture blended over it and lets brush strokes edit where the texture
 * shows. Each setter stores its value and calls compose(). compose() builds the adjusted texture,
 * masks it and blends it over the photo into a cached result bitmap, which onDraw copies. Strokes
 * are kept as paths with their paints and are replayed onto a fresh mask on every change. This
 * lets undo and reset simply drop entries and redraw. All bitmaps share the photo's size.
 */
package canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The double exposure: the photo with the texture blended over it by a PorterDuff mode at an
 * opacity, the texture's brightness and contrast adjusted. A mask says where the texture shows;
 * while active, brush strokes erase it from the mask (mode 1) or restore it (mode 2).
 */
public class BlendCanvasView extends View
{
    public boolean eraseMode, restoreMode, brushMode;
    private boolean active;
    private int mode;
    /**
     * result, layer and mask are allocated once at the photo's size; compose and redrawMask only
     * clear and redraw them.
     */
    private final Bitmap photo, result, layer, mask;
    private Bitmap texture;
    private PorterDuff.Mode blendMode;
    private int opacity, brightness = 80, contrast = 100, brushSize = 50;
    /**
     * Parallel lists: the paint at index i draws the path at index i, so every add or remove must
     * touch both.
     */
    private final ArrayList<Path> strokes = new ArrayList<>();
    private final ArrayList<Paint> strokePaints = new ArrayList<>();
    private Path path;
    private float touchX, touchY;
    private final Paint brushRing = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BlendCanvasView(Context context, Bitmap photo, Bitmap texture, PorterDuff.Mode blendMode, int opacity)
    {
        super(context);
        this.photo = photo;
        this.texture = texture;
        this.blendMode = blendMode;
        this.opacity = opacity;
        result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        layer = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        mask = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        brushRing.setStyle(Paint.Style.STROKE);
        brushRing.setColor(Color.WHITE);
        // The first mask is all opaque black, so the texture shows everywhere until a stroke
        // clears part of it.
        redrawMask();
    }

    public void setActive(boolean active) { this.active = active; }

    /** 0 brush off, 1 erase, 2 restore. */
    public void setMode(int mode)
    {
        this.mode = mode;
        eraseMode = mode == 1;
        restoreMode = mode == 2;
    }

    public int getMode() { return mode; }

    public void setTexture(Bitmap texture)
    {
        // Scaled to the photo's size because compose draws it at 0,0 over bitmaps of that size.
        this.texture = Bitmap.createScaledBitmap(texture, photo.getWidth(), photo.getHeight(), true);
        compose();
    }

    public void setBlendMode(PorterDuff.Mode blendMode) { this.blendMode = blendMode; compose(); }

    /** Opacity in percent, 0 to 90. */
    public void setOpacity(int opacity) { this.opacity = opacity; compose(); }

    /** 0 to 200; 80 leaves the texture as it is. */
    public void setBrightness(int brightness) { this.brightness = brightness; compose(); }

    /** 0 to 200; 100 leaves the texture as it is. */
    public void setContrast(int contrast) { this.contrast = contrast; compose(); }

    public void setBrushSize(int brushSize) { this.brushSize = brushSize; }

    public void undo()
    {
        // Undo on an empty history does nothing, not even a recompose.
        if (!strokes.isEmpty())
        {
            strokes.remove(strokes.size() - 1);
            strokePaints.remove(strokePaints.size() - 1);
            redrawMask();
        }
    }

    public void reset()
    {
        strokes.clear();
        strokePaints.clear();
        redrawMask();
    }

    private void redrawMask()
    {
        // An opaque mask pixel keeps the texture there; a cleared (transparent) pixel hides it.
        mask.eraseColor(Color.BLACK);
        Canvas c = new Canvas(mask);
        for (int i = 0; i < strokes.size(); i++)
            c.drawPath(strokes.get(i), strokePaints.get(i));
        compose();
    }

    private void compose()
    {
        // Contrast scales each RGB channel around mid-grey 128, and brightness adds an offset from
        // 80. For example, contrast 150 and brightness 100 give a scale of 1.5 and a shift of
        // 128×(−0.5)+20 = −44, so a channel value of 100 becomes 106. The alpha row passes alpha
        // through unchanged.
        float scale = contrast / 100f;
        float shift = 128 * (1 - scale) + (brightness - 80);
        Paint adjust = new Paint(Paint.FILTER_BITMAP_FLAG);
        adjust.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift, 0, scale, 0, 0, shift, 0, 0, scale, 0, shift, 0, 0, 0, 1, 0})));
        layer.eraseColor(Color.TRANSPARENT);
        Canvas l = new Canvas(layer);
        l.drawBitmap(texture, 0, 0, adjust);
        Paint keep = new Paint();
        // DST_IN keeps layer pixels only where the mask is opaque, which cuts the erased areas out
        // of the texture.
        keep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        l.drawBitmap(mask, 0, 0, keep);
        result.eraseColor(Color.TRANSPARENT);
        Canvas r = new Canvas(result);
        r.drawBitmap(photo, 0, 0, null);
        Paint blend = new Paint();
        blend.setXfermode(new PorterDuffXfermode(blendMode));
        // Percent to 0–255 in integer math: 50 gives 127 and 90 gives 229.
        blend.setAlpha(opacity * 255 / 100);
        r.drawBitmap(layer, 0, 0, blend);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawBitmap(result, 0, 0, null);
        // The ring is drawn only while a stroke is in progress (path set) and brushMode is on; its
        // diameter is the stroke width.
        if (brushMode && path != null)
            canvas.drawCircle(touchX, touchY, brushSize / 2f, brushRing);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false lets touches reach other views while editing is off or the mode is 0.
        if (!active || mode == 0)
            return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                // At least 1 pixel, so a brush size of 0 from the slider still leaves a mark.
                paint.setStrokeWidth(Math.max(brushSize, 1));
                paint.setColor(Color.BLACK);
                // Erase strokes use CLEAR to punch out the mask. Restore strokes keep the default
                // mode and paint opaque black back.
                if (eraseMode)
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                path = new Path();
                path.moveTo(touchX, touchY);
                // A zero-length segment makes a single tap leave a round dot.
                path.lineTo(touchX, touchY);
                strokes.add(path);
                strokePaints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(touchX, touchY);
                break;
            // Up, cancel and any other action end the stroke; clearing path also hides the brush
            // ring.
            default:
                path = null;
                break;
        }
        // Every handled event replays all strokes onto the mask and recomposes, so the work grows
        // with the number of strokes.
        redrawMask();
        return true;
    }
}
