package com.dalladex.blendme;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the line through the first two pointers and reports, on each move, how far it turned
 * since the last event (getRotationDegreesDelta). A pointer going down or up starts a new line,
 * so the angle does not jump when the fingers change.
 */
public class RotateGestureDetector {

    private final SimpleOnRotateGestureListener mListener;
    private boolean mHasLine;
    private float mPrevAngle;
    private float mRotationDegreesDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted pointer is still in a POINTER_UP event: the line is taken afresh on
                // the next move.
                mHasLine = event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN;
                if (mHasLine) {
                    mPrevAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2) {
                    mHasLine = false;
                    return false;
                }
                float angle = angle(event);
                if (!mHasLine) {
                    mHasLine = true;
                    mPrevAngle = angle;
                    return true;
                }
                // Screen y points down, so a clockwise turn gives a negative delta.
                mRotationDegreesDelta = mPrevAngle - angle;
                if (mRotationDegreesDelta > 180) {
                    mRotationDegreesDelta -= 360;
                } else if (mRotationDegreesDelta < -180) {
                    mRotationDegreesDelta += 360;
                }
                if (mListener.onRotate(this)) {
                    mPrevAngle = angle;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHasLine = false;
                return true;
            default:
                return false;
        }
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                event.getX(1) - event.getX(0)));
    }

    /** Degrees the line between the two pointers turned since the last reported event. */
    public float getRotationDegreesDelta() {
        return mRotationDegreesDelta;
    }

    public static class SimpleOnRotateGestureListener {
        /** Return true when the delta was used, so the next delta counts from here. */
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
