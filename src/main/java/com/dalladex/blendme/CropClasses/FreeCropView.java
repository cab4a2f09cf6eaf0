/*
 * Lets the user trace a freehand outline over a bitmap and shows a magnifier square under the
 * finger while tracing. onTouch adds each touch point to the static `points` list while the
 * outline is open. It closes the outline by appending the first point, either when a touch returns
 * to the start or when the finger lifts after enough points. onDraw draws the list as a dashed,
 * shadowed path over `sourceBitmap`, and its `drawn` flag lets onTouch refresh the magnifier at
 * most once per frame. onTouch needs the four-argument constructor, since only it sets
 * `imageView`, `previewLayout` and `viewBitmap`.
 */
package com.dalladex.blendme.CropClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalladex.blendme.R;

import java.util.ArrayList;
import java.util.List;

public class FreeCropView extends View implements View.OnTouchListener {

	/**
	 * Static, so it is shared by every instance; each constructor replaces it with a new empty
	 * list.
	 */
	public static List<Point> points;
	// Initial scaleFactor
	private float mScaleFactor = 1.0f;

	/**
	 * Static bitmap drawn at the origin by onDraw; its size bounds the touch area and the
	 * magnifier.
	 */
	static Bitmap sourceBitmap;


	Canvas scratchCanvas;
	int stepSize = 2;
	/**
	 * True while points are accepted; once false, touches only hide the magnifier.
	 */
	boolean isOpen = true;
	private Paint paint;
	private ScaleGestureDetector mScaleDetector;
	Point firstPoint = null;
	boolean hasFirstPoint = false;
	Point lastPoint = null;

	Paint defaultPaint;
	boolean pending = false;
	Matrix transformMatrix;

	ImageView imageView;
	RelativeLayout previewLayout;
	float touchX;
	float touchY;
	public static boolean GetValue() {

		return true;
	}

	/**
	 * Side of the magnifier square in pixels, and half of it, used to centre the square on the
	 * touch.
	 */
	int cropSize = 300;
	int cropOffset = 150;
	int imageWidth, imageHeight;
	int screenWidth, screenHeight;

	ViewGroup.LayoutParams imageLayoutParams;
	/**
	 * Set by onDraw and cleared after each open-outline touch, so a magnifier crop only happens
	 * once a frame has been drawn since the last touch.
	 */
	boolean drawn;

	Canvas tempCanvas;
	Context context;
	Bitmap croppedBitmap;

    Bitmap viewBitmap;
    Canvas viewCanvas;



    public FreeCropView(Context cntx, AttributeSet attrs) {
		super(cntx, attrs);

		defaultPaint = new Paint();
		transformMatrix = new Matrix();
		drawn = false;
		scratchCanvas = new Canvas();

		context = cntx;

		setFocusable(true);
		setFocusableInTouchMode(true);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setStyle(Paint.Style.STROKE);
	

		this.paint.setStrokeWidth(2);
		 this.setOnTouchListener(this);
		 points = new ArrayList<Point>();
		 hasFirstPoint = false;
		 
	}
	
	/**
	 * bmp must be non-null, since its size is read at once; the view shows it in cropImageView,
	 * which starts hidden.
	 */
	public FreeCropView(Context cntx, Bitmap bmp, ImageView cropImageView,RelativeLayout comparerRelativeLayout) {
		super(cntx);
		mScaleFactor = 1.0f;
		defaultPaint = new Paint();
		pending = false;

		sourceBitmap = bmp;
		
		imageView = cropImageView;
		previewLayout = comparerRelativeLayout;
		transformMatrix = new Matrix();
		drawn = false;
		scratchCanvas = new Canvas();
		imageView.setImageBitmap(sourceBitmap);
		imageView.setVisibility(View.INVISIBLE);
		tempCanvas = new Canvas();
		
		imageWidth = sourceBitmap.getWidth();
		imageHeight = sourceBitmap.getHeight();

		System.out.println("img_width"+imageWidth +"img_height"+imageHeight);
        
		DisplayMetrics dm = getResources().getDisplayMetrics();   

		screenWidth = dm.widthPixels;
		screenHeight= dm.heightPixels;

		// Magnifier size depends on the screen width
		if(screenWidth<500)
		{
			cropSize=100;
			cropOffset=50;
		}
		else if(screenWidth>=500 && screenWidth<800)
		{
			cropSize=200;
			cropOffset=100;
		}
		else if( screenWidth>=800 && screenWidth<1100)
		{
			cropSize=300;
			cropOffset=150;
		}
		else
		{
			cropSize=400;
			cropOffset=200;
		}
		context = cntx;

		setFocusable(true);
		setFocusableInTouchMode(true);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setStyle(Paint.Style.STROKE);
		
		paint.setPathEffect(new DashPathEffect(new float[] { 5, 10 }, 3));

		this.paint.setStrokeWidth(5);
		paint.setColor(Color.WHITE);
		// The shadow layer set on the path paint below needs software rendering on many API
		// levels.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
			setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
		}

		paint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);
		imageLayoutParams = new ViewGroup.LayoutParams(sourceBitmap.getWidth(),sourceBitmap.getHeight());
		this.setOnTouchListener(this);
		points = new ArrayList<Point>();
		hasFirstPoint = false;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // A single reusable buffer the size of the source; RGB_565 keeps no alpha channel.
        viewBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);
        viewCanvas = new Canvas(viewBitmap);
		
		

	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor builds up across gesture events, so pinching twice by 2x gives 4x before
			// the clamp.
			mScaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

			invalidate();
			return true;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The scale applies to both the bitmap and the path, so points stored in touch coordinates
		// are drawn scaled too.
		canvas.scale(mScaleFactor, mScaleFactor);


		canvas.drawBitmap(sourceBitmap, 0, 0, null);
		Path path = new Path();
		boolean first = true;
		// Steps two at a time: index 0 starts the path, each later even index is a control point
		// curving to the next point, and a leftover last point gets a straight line. With 5
		// points: move to p0, curve via p2 to p3, line to p4; p1 is never used.
		for (int i = 0; i < points.size(); i = i + 2) {
			Point point = points.get(i);
			if (first) {
				first = false;
				path.moveTo(point.x, point.y);
			} else if (i < points.size() - 1) {
				Point next = points.get(i + 1);
				path.quadTo(point.x, point.y, next.x, next.y);
			} else {

				lastPoint = points.get(i);
				path.lineTo(point.x, point.y);

			}
		}

		canvas.drawPath(path, paint);

        drawn = true;

	}

	/**
	 * True only when point lies strictly within 3 px of preFix on both axes and the list already
	 * holds 10 or more points. With a first point at (100,100), a touch at (102,98) matches but
	 * one at (103,100) does not.
	 */
	private boolean comparepoint(Point preFix, Point point) {

		int x = point.x;
		int y = point.y;
		int y_top = y - 3;
		int y_bottom = y + 3;
		if ((x - 3 < preFix.x && preFix.x < x + 3)
				&& (y_top < preFix.y && preFix.y < y_bottom)) {

			return points.size() >= 10;
		}
		return false;

	}
	/**
	 * Draws v into the shared viewBitmap and returns that same object, so the next call overwrites
	 * the returned image.
	 */
	public Bitmap getBitmapFromView(View v) {
        v.draw(viewCanvas);

        return viewBitmap;
    }
	
	@SuppressLint("LongLogTag")

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The raw point goes into the outline, while touchX/touchY are a clamped copy used only
		// for the magnifier.
		final Point point = new Point();
		point.x = (int) event.getX();
		point.y = (int) event.getY();
			
		imageView.setVisibility(View.VISIBLE);
		touchX=event.getX();
		touchY=event.getY();
		
		// Negative coordinates become 1 and values past the image edge become the image size.
		if(touchX < 0)
		{
		touchX=1;	
		}
		if(touchY< 0)
		{
			touchY=1;	
		}
		if(touchX >=imageWidth)
		{
		touchX=imageWidth;	
		}
		if(touchY >=imageHeight)
		{
			touchY=imageHeight;	
		}
			
		if (isOpen) {
			// The first touch is added only if it lies within the right and bottom bounds, but it
			// becomes firstPoint either way.
			if (hasFirstPoint) {
				boolean closed = comparepoint(firstPoint, point);
				if (closed) {
					// Appending the start point again makes the drawn path end where it began.
					points.add(firstPoint);

					isOpen = false;
					GetValue();
				} else {
					if (point.x >= 0 && point.y >= 0 && point.x <= imageWidth && point.y <= imageHeight) {
						points.add(point);
					}
				}
			} else if(point.x <= imageWidth && point.y <= imageHeight){
				points.add(point);
			}
			if (!hasFirstPoint) {
				firstPoint = point;
				hasFirstPoint = true;
			}
			Log.e("Hi  ==>", "Size: "+point.x+" "+point.y);

			if(drawn && touchX > 0 && touchY >= 0 && touchX <= imageWidth && touchY <= imageHeight)
			{

				// With cropSize 300 on a 1000 px wide image, a touch at 100 gives 0 and a touch at
				// 950 gives 700. On an image smaller than cropSize on a side, the square shrinks to
				// it, so the origin never goes negative.
				touchX = touchX - cropOffset;
				touchY = touchY - cropOffset;

				if (touchX <= 0) {touchX=0;}
				if (touchY <= 0) {touchY=0;}

				// Shrinking the square to the smaller image side keeps the crop rectangle inside
				// the snapshot.
				int squareSize = Math.min(cropSize, Math.min(imageWidth, imageHeight));
				if(touchX + squareSize >= imageWidth) {touchX=imageWidth-squareSize;}
				if(touchY + squareSize >= imageHeight) {touchY=imageHeight-squareSize;}

				View cropLayout = getRootView().findViewById(
						R.id.crop_it);
				Bitmap  snapshot = getBitmapFromView(cropLayout);

				// With the identity matrix this is a plain square cut, at the same size, from the
				// snapshot.
				croppedBitmap = Bitmap.createBitmap(
						snapshot,
						(int)touchX,
						(int) touchY,
						squareSize, squareSize,
						transformMatrix, true);

				imageView.setImageBitmap(croppedBitmap);
				
				// Move the magnifier away from the finger when touching the top-left corner
				RelativeLayout.LayoutParams parms;
				// When the square sits near the top-left, the preview moves down. For example,
				// screen height 1920, offset 150 and density 3 give a top margin of 1920-130-450 =
				// 1340.
				if(touchX >= 0 && touchX <= cropSize && touchY <= cropSize)
				{
					
					parms = (RelativeLayout.LayoutParams)previewLayout.getLayoutParams();
					parms.leftMargin = 1;
					float scale = getResources().getDisplayMetrics().density;
					parms.topMargin = (int)(screenHeight-130-(cropOffset*scale));
				}
				else
				{
					parms = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
					parms.leftMargin = 1;
					parms.topMargin = 1;
				}
				previewLayout.setLayoutParams(parms);
				
			}
			
			else
			{
				imageView.setVisibility(View.INVISIBLE);
			}

			// Forces the next magnifier update to wait for a fresh onDraw.
			drawn = false;
		}
		else {
			imageView.setVisibility(View.INVISIBLE);
		}

		this.invalidate();
		// On lift, an open outline with more than 12 points that does not end within the closing
		// distance of its start is closed by appending the first point.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.d("Action up*******~~~~~~~>>>>", "called");
			lastPoint = point;
			    if (isOpen && points.size() > 12 && !comparepoint(firstPoint, lastPoint)) {

				isOpen = false;
				points.add(firstPoint);
				GetValue();
			}
                imageView.setVisibility(View.INVISIBLE);
		}
        // On cancel, the current crop_it rendering becomes the new source image.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {

			View cropLayout = getRootView().findViewById(R.id.crop_it);
			Bitmap snapshot = getBitmapFromView(cropLayout);
			// A copy, because later magnifier snapshots overwrite the shared viewBitmap buffer.
			sourceBitmap = snapshot.copy(snapshot.getConfig(), true);

		}
		// Consuming every event keeps the move and up events of the gesture coming to this
		// listener.
		return true;
	}







}
