package com.dalladex.blendme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An item placed on the editor's canvas: one content view, centred, with a border, a delete
 * control (top left) and a scale control (bottom right) drawn just outside it while it is in edit.
 * Dragging the content moves the whole item, dragging the scale control scales it about its
 * centre, and the delete control removes it from its parent. Touches outside the content and the
 * controls are not taken, so items underneath still get them.
 */
public abstract class StickerView extends FrameLayout implements View.OnTouchListener {

    /** Callbacks of a text item (StickerTextView). */
    public interface OperationListener {
        void onClick(MotionEvent e);

        void onDelete();

        void onEdit(View.OnTouchListener touchListener);

        void onTextViewEdit();

        void onTop(View.OnTouchListener touchListener);
    }

    private static final int NONE = 0, DRAG = 1, SCALE = 2, DELETE = 3;

    protected View mainView;
    private boolean controlsShown = true;
    private final float controlRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private int mode = NONE;
    private boolean wasShown;
    private float downX, downY, startTranslationX, startTranslationY, startScale, startDistance, centerX, centerY;

    public StickerView(Context context) {
        super(context);
        controlRadius = 12 * getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (wasShown) {
                    onTapped(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleTapped();
                return true;
            }
        });
        setOnTouchListener(this);
    }

    /** Puts the content view in the middle, leaving room around it for the controls. */
    protected void setMainView(View view) {
        mainView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        int margin = (int) (2 * controlRadius);
        lp.setMargins(margin, margin, margin, margin);
        addView(view, lp);
    }

    protected void setControlsShown(boolean shown) {
        controlsShown = shown;
        invalidate();
    }

    public boolean isControlsShown() {
        return controlsShown;
    }

    /** The content's bounds with room for the controls, which sit on its corners. */
    private RectF contentBounds() {
        return new RectF(mainView.getLeft() - controlRadius, mainView.getTop() - controlRadius,
                mainView.getRight() + controlRadius, mainView.getBottom() + controlRadius);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (controlsShown) {
            RectF r = contentBounds();
            canvas.drawRect(r, borderPaint);
            canvas.drawCircle(r.left, r.top, controlRadius, deletePaint);
            canvas.drawRect(r.right - controlRadius, r.bottom - controlRadius, r.right + controlRadius, r.bottom + controlRadius, scalePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= controlRadius && Math.abs(y - py) <= controlRadius;
    }

    /** The event's point in the parent's coordinates, which do not change while this item moves. */
    private float[] inParent(MotionEvent e) {
        float[] p = {e.getX(), e.getY()};
        Matrix m = getMatrix();
        m.mapPoints(p);
        p[0] += getLeft();
        p[1] += getTop();
        return p;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        RectF r = contentBounds();
        float[] p = inParent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (controlsShown && near(e.getX(), e.getY(), r.left, r.top)) {
                    mode = DELETE;
                } else if (controlsShown && near(e.getX(), e.getY(), r.right, r.bottom)) {
                    mode = SCALE;
                    centerX = getLeft() + getPivotX() + getTranslationX();
                    centerY = getTop() + getPivotY() + getTranslationY();
                    startDistance = (float) Math.hypot(p[0] - centerX, p[1] - centerY);
                    startScale = getScaleX();
                } else if (r.contains(e.getX(), e.getY())) {
                    mode = DRAG;
                    wasShown = controlsShown;
                    onSelected();
                } else {
                    mode = NONE;
                    return false;
                }
                downX = p[0];
                downY = p[1];
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    setTranslationX(startTranslationX + p[0] - downX);
                    setTranslationY(startTranslationY + p[1] - downY);
                } else if (mode == SCALE && startDistance > 0) {
                    float scale = startScale * (float) Math.hypot(p[0] - centerX, p[1] - centerY) / startDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE && near(e.getX(), e.getY(), r.left, r.top)) {
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                    onDeleted();
                } else if (mode == DRAG) {
                    onReleased();
                }
                mode = NONE;
                break;
        }
        if (mode == DRAG || e.getActionMasked() == MotionEvent.ACTION_UP) {
            gestureDetector.onTouchEvent(e);
        }
        return true;
    }

    /** The content was touched: the item becomes the one in edit. */
    protected abstract void onSelected();

    /** The content was let go after a touch or a drag. */
    protected abstract void onReleased();

    /** The delete control was tapped; the item is already out of its parent. */
    protected abstract void onDeleted();

    /** A single tap on an item that was already in edit. */
    protected void onTapped(MotionEvent e) {
    }

    protected void onDoubleTapped() {
    }
}
