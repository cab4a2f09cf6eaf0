/*
 * Draws a bitmap with a shape mask and a tinted border frame over it, and lets touch gestures move
 * and resize that mask and frame. init must run before the first draw: it stores the image, picks
 * the mask and frame bitmaps from ShapesActivity.selected_shape and sets up the paints that onDraw
 * needs. onTouchEvent passes each event to the scale, rotate and move detectors and also tracks a
 * one-finger drag itself; the listeners and the drag code update shared fields such as
 * mScaleFactor, mPosX, mPosY and mRotationDegrees, then call invalidate so onDraw reads the new
 * values. Border visibility comes from a local broadcast that is received only while the view is
 * attached, and border colour comes from changebordercolor, reset and refreshBorderFilter, all of
 * which replace the colour filter on borderPaint.
 */
package com.dalladex.blendme;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class TutorialView extends View {
    //For scaling
    static int scaledWidth;
    /**
     * Both sizes are static, so every instance shares them; onDraw overwrites them on each pass
     * with the image's size scaled to the canvas density.
     */
    static int scaledHeight;
    /**
     * This is a separate canvas from the one passed to onDraw; onTouchEvent reads its width and
     * height when it clamps mCx and mCy.
     */
    Canvas canvas = new Canvas();
    /**
     * init gives this paint the CLEAR transfer mode, and onDraw uses it to draw the shape mask.
     */
    private Paint mBackgroundPaint = new Paint();
    Paint borderPaint = new Paint();
    /**
     * A value of 0 means no tint, because the filter built from Color.TRANSPARENT in SRC_ATOP mode
     * leaves the border's own colours unchanged.
     */
    int borderColor;
    Bitmap image;
    int imageWidth;
    int imageHeight;
    /**
     * Raw position of the latest touch event, clamped during ACTION_MOVE.
     */
    private float mCx = 0;
    private float mCy = 0;
    /**
     * Offsets that would centre the image on the screen; init computes them.
     */
    int offsetX = 0;
    int offsetY = 0;
    float zoomRatio;
    private int mActivePointerId = INVALID_POINTER_ID;
    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap shapeBitmap;
    Bitmap overlayBitmap;
    Matrix transformMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF dragStart = new PointF();
    /**
     * 0 means idle, 1 means a one-finger drag and 2 means a two-finger zoom, as set in
     * onTouchEvent.
     */
    int touchMode = 0;
    /**
     * Pan offset applied by canvas.translate after canvas.scale, so it is in scaled units. At
     * mScaleFactor 0.5, an mPosX of 30 moves the mask 15 screen pixels.
     */
    private float mPosX = 0f;
    private float mPosY = 0f;
    private float mLastTouchX = 0f;
    private float mLastTouchY = 0f;
    private static final int INVALID_POINTER_ID = -1;
    float oldSpacing = 1;
    PointF zoomMidPoint = new PointF();
    private Handler mHandler = new Handler();
    /**
     * When false, onDraw skips the border, and the receiver and refreshBorderFilter install a
     * clearing filter.
     */
    boolean visible = true;
    int screenWidth;
    int screenHeight;
    private static final float RADIUS = 150;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;

    private Matrix mMatrix = new Matrix();
    /**
     * The mask starts at half size; ScaleListener keeps this value between 0.2 and 3.0.
     */
    private float mScaleFactor = .5f;
    private float minScaleFactor = .1f;
    private float mRotationDegrees = 0.f;
    /**
     * Accumulated focus movement from MoveListener, used as the translation target when
     * onTouchEvent rebuilds transformMatrix.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private float mLastGestureX;
    private float mLastGestureY;

    private static final String TAG = "TutorialView";

    /**
     * Only this constructor creates the gesture detectors. The other constructors leave them
     * undone. The message receiver is registered while the view is attached to a window.
     */
    public TutorialView(Context context) {
        // Other constructors skip these detectors, but onTouchEvent calls
        // mScaleDetector.isInProgress() outside its try block, so it relies on them being set.
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mRotateDetector = new RotateGestureDetector(context, new RotateListener());
        mMoveDetector = new MoveGestureDetector(context, new MoveListener());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister call in onDetachedFromWindow and uses the
        // same receiver object, so broadcasts reach only a view that is on screen.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-message"));
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
        super.onDetachedFromWindow();
    }

    public TutorialView(Context context, Bitmap image) {
        // Stores the image without running init, so shapeBitmap and overlayBitmap stay unset until
        // init is called.
        super(context);
        this.image = image;
    }

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TutorialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Store the center point between the first two pointers in the PointF object you pass in.
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Needs at least two pointers in the event. For pointers at (0,0) and (30,40), the
        // midpoint is (15,20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Find the distance between two fingers using the Pythagorean formula
     */
    private float spacing(MotionEvent event) {
        // Needs two pointers, like midPoint. For pointers at (0,0) and (30,40), dx is -30 and dy
        // is -40, so the result is 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Public so that onAttachedToWindow and onDetachedFromWindow register and unregister the same
     * instance.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The "pos" extra sets the visibility flag; an intent without it counts as visible.
            visible = intent.getBooleanExtra("pos", true);
            if (visible == true) {
                System.out.println("Value " + visible);
                PorterDuffColorFilter porterDuffColorFilter;
                // Color.TRANSPARENT is 0, so both branches build the same filter when borderColor
                // is 0.
                if (borderColor != 0) {
                    porterDuffColorFilter = new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP);
                } else {
                    porterDuffColorFilter = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
                }
                borderPaint.setColorFilter(porterDuffColorFilter);
            } else if (visible == false) {
                System.out.println("Value " + visible);
                // CLEAR mode makes the paint draw the border as fully transparent; onDraw also
                // skips drawing the border while visible is false.
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                borderPaint.setColorFilter(porterDuffColorFilter);
            }
            // Redraws so the new filter or visibility takes effect.
            invalidate();
        }
    };

    /**
     * Applies the same filter choice as the receiver, but uses the stored visible flag instead of
     * an intent extra.
     */
    public void refreshBorderFilter() {
        if (visible == true) {
            System.out.println("Value " + visible);
            PorterDuffColorFilter porterDuffColorFilter;
            if (borderColor != 0) {
                porterDuffColorFilter = new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                porterDuffColorFilter = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
            }
            borderPaint.setColorFilter(porterDuffColorFilter);
        } else if (visible == false) {
            System.out.println("Value " + visible);
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            borderPaint.setColorFilter(porterDuffColorFilter);
        }

        invalidate();

    }

    public void changebordercolor(int borderColor) {
        this.borderColor = borderColor;
        // The filter is replaced even while the border is hidden. onDraw still skips the border in
        // that state, and the next hidden broadcast or refreshBorderFilter call puts the clearing
        // filter back.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(this.borderColor, PorterDuff.Mode.SRC_ATOP);
        borderPaint.setColorFilter(porterDuffColorFilter);
        invalidate();
    }

    /** Loads the mask shape and its border frame from the given drawable resources */
    public void changeimage(int shapeId, int borderId) {
        // Both bitmaps are replaced together. onDraw sizes its offscreen buffers from them, so
        // both must decode to non-null bitmaps before the next draw.
        this.shapeBitmap = BitmapFactory.decodeResource(getResources(), shapeId);
        this.overlayBitmap = BitmapFactory.decodeResource(getResources(), borderId);

    }

    /**
     * Renders a drawable at its intrinsic size into a new ARGB_8888 bitmap. Bitmap.createBitmap
     * throws if either intrinsic dimension is zero or negative.
     */
    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable;
        Bitmap bitmap;
        Canvas canvas;

        // Before Lollipop, the drawable is loaded through AppCompatDrawableManager and mutated, so
        // changes made to the wrapped copy do not affect other users of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(
                    AppCompatDrawableManager.get().getDrawable(context, drawableId))
                    .mutate();
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        } else {
            drawable = ContextCompat.getDrawable(context, drawableId);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        // The bounds match the bitmap exactly, so the drawable fills it edge to edge.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }


    /**
     * Must run before the first onDraw, which reads image, shapeBitmap and overlayBitmap directly.
     */
    public void init(Bitmap inputImage) {
        this.setWillNotDraw(false);
        // A software layer gives the view its own offscreen buffer, so the CLEAR and DST_ATOP
        // transfer modes used in onDraw act on this view's pixels.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        image = inputImage;

        mBackgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mBackgroundPaint.setAntiAlias(false);
        PorterDuffColorFilter porterDuffColorFilter;
        if (borderColor != 0) {
            System.out.println("@@@@@@@@@@@@@@@ generic color !=0");
            porterDuffColorFilter = new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            System.out.println("@@@@@@@@@@@@@@@ generic color ==0");
            porterDuffColorFilter = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
        }

        borderPaint.setColorFilter(porterDuffColorFilter);

        // Pick the shape and border images based on the selected shape number
        switch (ShapesActivity.selected_shape) {
            case 1:
                changeimage(R.drawable.frame1,R.drawable.frame_1);
                break;
            case 2:
                changeimage(R.drawable.frame2,R.drawable.frame_2);
                break;
            case 3:
                changeimage(R.drawable.frame3,R.drawable.frame_3);
                break;
            case 4:
                changeimage(R.drawable.frame4,R.drawable.frame_4);
                break;
            case 5:
                changeimage(R.drawable.frame5,R.drawable.frame_5);
                break;
            case 6:
                changeimage(R.drawable.frame6,R.drawable.frame_6);
                break;
            case 7:
                changeimage(R.drawable.frame7,R.drawable.frame_7);
                break;
            case 8:
                changeimage(R.drawable.frame8,R.drawable.frame_8);
                break;
            case 9:
                changeimage(R.drawable.frame9,R.drawable.frame_9);
                break;
            case 10:
                changeimage(R.drawable.frame10,R.drawable.frame_10);
                break;
            case 11:
                changeimage(R.drawable.frame11,R.drawable.frame_11);
                break;
            case 12:
                changeimage(R.drawable.frame12,R.drawable.frame_12);
                break;
            case 13:
                changeimage(R.drawable.frame13,R.drawable.frame_13);
                break;
            case 14:
                changeimage(R.drawable.frame14,R.drawable.frame_14);
                break;
            case 15:
                changeimage(R.drawable.frame15,R.drawable.frame_15);
                break;
            case 16:
                changeimage(R.drawable.frame16,R.drawable.frame_16);
                break;
            case 17:
                changeimage(R.drawable.frame17,R.drawable.frame_17);
                break;
            case 18:
                changeimage(R.drawable.frame18,R.drawable.frame_18);
                break;
            case 19:
                changeimage(R.drawable.frame19,R.drawable.frame_19);
                break;
            case 20:
                changeimage(R.drawable.frame20,R.drawable.frame_20);
                break;
            case 21:
                changeimage(R.drawable.frame21,R.drawable.frame_21);
                break;
            case 22:
                changeimage(R.drawable.frame22,R.drawable.frame_22);
                break;
            case 23:
                changeimage(R.drawable.frame23,R.drawable.frame_23);
                break;
            case 24:
                changeimage(R.drawable.frame24,R.drawable.frame_24);
                break;
            case 25:
                changeimage(R.drawable.frame25,R.drawable.frame_25);
                break;
            case 26:
                changeimage(R.drawable.frame26,R.drawable.frame_26);
                break;
            case 27:
                changeimage(R.drawable.frame27,R.drawable.frame_27);
                break;
            case 28:
                changeimage(R.drawable.frame28,R.drawable.frame_28);
                break;
            case 29:
                changeimage(R.drawable.frame29,R.drawable.frame_29);
                break;
            case 30:
                changeimage(R.drawable.frame30,R.drawable.frame_30);
                break;
            case 31:
                changeimage(R.drawable.frame31,R.drawable.frame_31);
                break;
            case 32:
                changeimage(R.drawable.frame32,R.drawable.frame_32);
                break;
            case 33:
                changeimage(R.drawable.frame33,R.drawable.frame_33);
                break;
            case 34:
                changeimage(R.drawable.frame34,R.drawable.frame_34);
                break;
            case 35:
                changeimage(R.drawable.frame35,R.drawable.frame_35);
                break;
            case 36:
                changeimage(R.drawable.frame36,R.drawable.frame_36);
                break;

        }
        // Values outside 1 to 36 match no case and leave shapeBitmap and overlayBitmap as they
        // were, which is null if changeimage has never run.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Centres the image on the screen. A 1080-pixel-wide screen and an 800-pixel-wide image
        // give offsetX 140; an image wider than the screen gives a negative offset.
        offsetX = (screenWidth - image.getWidth()) / 2;
        offsetY = (screenHeight - image.getHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Two new offscreen bitmaps are created on every draw, sized from the mask and frame
        // bitmaps.
        Bitmap smallSrc = this.image;
        Bitmap target = Bitmap.createBitmap(shapeBitmap.getWidth(), shapeBitmap.getHeight(), Bitmap.Config.ALPHA_8);
        Bitmap shaderBorder = Bitmap.createBitmap(overlayBitmap.getWidth(), overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        scaledWidth = image.getScaledWidth(canvas);
        scaledHeight = image.getScaledHeight(canvas);
        System.out.println("@@@@@@@@@@@@ width: " + scaledWidth);
        System.out.println("@@@@@@@@@@@@ height: " + scaledHeight);
        // The image is drawn before the canvas is scaled and translated, so it stays fixed at the
        // origin while only the mask and the border follow the gestures.
        canvas.drawBitmap(image, 0, 0, null);

        // Scale around the center of the image, then pan
        canvas.scale(mScaleFactor, mScaleFactor, scaledWidth / 2, scaledHeight / 2);
        // The translation is applied after scaling, so mPosX and mPosY are multiplied by
        // mScaleFactor on screen.
        canvas.translate(mPosX, mPosY);

        // target uses ALPHA_8, so only alpha is kept. DST_ATOP takes its result alpha from the
        // source, so after the two draws target holds the shape's alpha.
        final Canvas shapeCanvas = new Canvas(target);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        // Paint and draw the smallSrc as normal into shapeCanvas:
        shapeCanvas.drawBitmap(smallSrc, 0, 0, null);
        // Paint and draw the Shape with Paint that uses DST_ATOP as a transfer mode:
        shapeCanvas.drawBitmap(shapeBitmap, 0, 0, maskPaint);
        // Clear the PorterDuffXfermode from the mask paint.
        maskPaint.setXfermode(null);

        // Draw the shape mask, clearing the image underneath it
        canvas.drawBitmap(target, 0, 0, mBackgroundPaint);

        // Draw the border bitmap with the border color filter
        Canvas shapeCanvas2 = new Canvas(shaderBorder);
        // The frame passes through borderPaint's filter here and again in the draw below. A solid
        // SRC_ATOP tint gives the same colour both times, and a transparent tint leaves the frame
        // unchanged.
        shapeCanvas2.drawBitmap(overlayBitmap, 0, 0, this.borderPaint);

        if (visible == true) {
            System.out.println("Value " + visible);
            canvas.drawBitmap(shaderBorder, 0, 0, this.borderPaint);
        } else if (visible == false) {
            System.out.println("Value " + visible);
        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Records the raw touch point before any detector runs; the ACTION_MOVE branch clamps it.
        mCx = event.getX();
        mCy = event.getY();

        System.out.println("######### mcx" + mCx);
        System.out.println("######### mcy" + mCy);
        // Any exception from the detectors or the matrix calls is caught here, so the switch below
        // still handles this event.
        try {
            mScaleDetector.onTouchEvent(event);
            mRotateDetector.onTouchEvent(event);
            mMoveDetector.onTouchEvent(event);

            // Rotation pivots on the centre of the scaled image. With imageWidth 400, imageHeight
            // 300 and scale 0.5, the pivot is (100,75); with mFocus at (300,200), the translation
            // is (200,125).
            float focusX = imageWidth * mScaleFactor / 2;
            float focusY = imageHeight * mScaleFactor / 2;
            transformMatrix.reset();
            transformMatrix.postScale(mScaleFactor, mScaleFactor);
            transformMatrix.postRotate(mRotationDegrees, focusX, focusY);
            transformMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
            savedMatrix.set(transformMatrix);
        }catch (Exception e)
        {
            //ignore exception here
        }
        final int action = event.getAction();

        // getActionMasked keeps only the low action bits, so the AND gives the masked action. For
        // a second finger down, 0x0105 & 5 is 5, ACTION_POINTER_DOWN.
        switch (action & event.getActionMasked()) {

            // Unless a scale is in progress, the first finger becomes the active pointer and its
            // position becomes the base for later deltas.
            case MotionEvent.ACTION_DOWN: {
                if (!mScaleDetector.isInProgress()) {
                    final float x = event.getX();
                    final float y = event.getY();
                    mLastTouchX = x;
                    mLastTouchY = y;
                    mActivePointerId = event.getPointerId(0);
                }
                // Save the matrix, in case we need to revert back to it
                savedMatrix.set(transformMatrix);
                // Record the initial location of the drag
                dragStart.set(event.getX(), event.getY());
                Log.d(TAG, "mode=DRAG");
                // Change the mode to "drag" (single finger)
                touchMode = 1;
                break;
            }

            // Pans by the active pointer's movement since the last event, unless the scale
            // detector is handling a pinch.
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex needs mActivePointerId to hold an id set by an earlier
                // ACTION_DOWN or ACTION_POINTER_UP.
                if (!mScaleDetector.isInProgress()) {
                    // Find the index of the active pointer and fetch its position
                    final int pointerIndex = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);

                    // Calculate the distance moved
                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;

                    // With the last touch at x=100 and the current one at x=130, mPosX grows by
                    // 30.
                    mPosX += dx;
                    mPosY += dy;
                    System.out.println("@@@@@@@@@@@ mposx " + mPosX);
                    System.out.println("@@@@@@@@@@@ mposy " + mPosY);
                    invalidate();

                    // Remember this touch position for the next move event
                    mLastTouchX = x;
                    mLastTouchY = y;
                }


                else if (mScaleDetector.isInProgress()) {
                    float focusX = mScaleDetector.getFocusX();
                    float focusY = mScaleDetector.getFocusY();
                    invalidate();
                    mLastGestureX = focusX;
                    mLastGestureY = focusY;

                    System.out.println("move1:" + focusX + "move2:" + focusY);
                }
                // In drag mode, the matrix is rebuilt from the copy saved at ACTION_DOWN plus the
                // total finger offset, so offsets do not pile up across moves.
                if (touchMode == 1) {
                    transformMatrix.set(savedMatrix);
                    transformMatrix.postTranslate(event.getX() - dragStart.x,
                            event.getY() - dragStart.y);
                } else if (touchMode == 2) {
                    float newDist = spacing(event);
                    Log.d(TAG, "newDist=" + newDist);
                    // The 5-pixel floor skips fingers that are nearly touching. Spacing that goes
                    // from 100 to 200 gives a zoomRatio of 2.
                    if (newDist > 5f) {
                        transformMatrix.set(savedMatrix);
                        zoomRatio = newDist / oldSpacing;
                        System.out.println("@@@@@@@@@ mid x "+zoomMidPoint.x+"@@@@@@@@@ mid y "+zoomMidPoint.y);
                    }
                }

                // mCx or mCy at or below -50 becomes -50. The next checks compare against the
                // field canvas's size, not the canvas passed to onDraw.
                if (mCx <= -50) {
                    mCx = -50;
                }
                if (mCy <= -50) {
                    mCy = -50;
                }
                if (canvas.getWidth() >= mCx) {
                    mCx = canvas.getWidth();
                }
                if (canvas.getHeight() >= mCy) {
                    mCy = canvas.getHeight();
                }

                break;
            }

            // Clears the active pointer and ends any drag or zoom.
            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                touchMode = 0;
                break;
            }

            // The pointer index is stored in the action's high bits; for example, an action of
            // 0x0106 gives index 1.
            case MotionEvent.ACTION_POINTER_UP: {
                // Extract the index of the pointer that left the touch sensor
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                // When the active finger lifts, the view switches to the other of the first two
                // pointers and resets the last touch position to it, so the next move does not
                // jump.
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                } else {
                    // Another finger lifted, so the last position is re-read from the active
                    // pointer in case the pointer indices shifted.
                    final int tempPointerIndex = event.findPointerIndex(mActivePointerId);
                    mLastTouchX = event.getX(tempPointerIndex);
                    mLastTouchY = event.getY(tempPointerIndex);
                }
                // Lifting any finger ends drag or zoom mode, even when other fingers stay down.
                touchMode = 0;
                break;
            }


            // Zoom mode starts only if the two fingers are more than 5 pixels apart; spacing and
            // midPoint read pointers 0 and 1.
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (mScaleDetector.isInProgress()) {
                    float focusX = mScaleDetector.getFocusX();
                    float focusY = mScaleDetector.getFocusY();
                    mLastGestureX = focusX;
                    mLastGestureY = focusY;

                }
                // Calculate the distance between the two fingers
                oldSpacing = spacing(event);
                Log.d(TAG, "oldDist=" + oldSpacing);
                // If distance is more than 5 pixels
                if (oldSpacing > 5f) {
                    // Save the matrix
                    savedMatrix.set(transformMatrix);
                    // Set the midpoint of the zoom operation
                    midPoint(zoomMidPoint, event);
                    // Change the mode to "zoom" (two fingers)
                    touchMode = 2;
                    Log.d(TAG, "mode=ZOOM");
                }
                break;
            }

            // Clears the active pointer but keeps touchMode.
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;
        }
        // Redraw the canvas
        invalidate();
        // Returning true consumes every event, so this view keeps getting the rest of the gesture.
        return true;
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scales multiplicatively: 0.5 times a factor of 1.1 gives 0.55.
            mScaleFactor *= detector.getScaleFactor();
            // Limits the result to 0.2 through 3.0, so 2.9 times 1.2, which is 3.48, becomes 3.0.
            mScaleFactor = Math.max(.2f, Math.min(mScaleFactor, 3.0f));
            invalidate();
            return true;
        }
    }

    private class MoveListener
            extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Adds the detector's focus movement since its last event, so mFocusX and mFocusY hold
            // the total movement.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            invalidate();
            return true;
        }
    }

    private class RotateListener
            extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // The delta is subtracted, so the sign is the reverse of the detector's rotation
            // direction.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            // Wraps by jumping to the other end, not by taking the remainder: 365 becomes 0, and 5
            // minus 10, which is -5, becomes 360.
            if (mRotationDegrees > 360) {
                mRotationDegrees = 0;
            }
            if (mRotationDegrees < 0) {
                mRotationDegrees = 360;
            }
            invalidate();
            System.out.println("@@@@@@@@@@@@@ rotation " + mRotationDegrees);
            return true;
        }
    }

    public void reset() {
        // Setting borderColor to 0 makes later refreshes from the receiver or
        // refreshBorderFilter use the untinted transparent filter.
        this.borderColor=0;
        // Only the border tint is cleared; scale, pan, rotation and visibility keep their current
        // values.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
        borderPaint.setColorFilter(porterDuffColorFilter);
        invalidate();
    }

}
