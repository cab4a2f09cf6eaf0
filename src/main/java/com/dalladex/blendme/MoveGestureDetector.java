package com.dalladex.blendme;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the centre of all pointers down and reports, on each move, how far it went since the
 * last event (getFocusDelta). A pointer going down or up takes the centre afresh, so it does not
 * jump when the fingers change.
 */
public class MoveGestureDetector {

    private final SimpleOnMoveGestureListener mListener;
    private final PointF mPrevFocus = new PointF();
    private final PointF mFocusDelta = new PointF();

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                focus(event, -1, mPrevFocus);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                focus(event, event.getActionIndex(), mPrevFocus);
                return true;
            case MotionEvent.ACTION_MOVE:
                PointF current = new PointF();
                focus(event, -1, current);
                mFocusDelta.set(current.x - mPrevFocus.x, current.y - mPrevFocus.y);
                if (mListener.onMove(this)) {
                    mPrevFocus.set(current);
                }
                return true;
            default:
                return false;
        }
    }

    /** Centre of the event's pointers, leaving out the one at index skip (-1 for none). */
    private static void focus(MotionEvent event, int skip, PointF out) {
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        out.set(sumX / count, sumY / count);
    }

    /** How far the pointers' centre moved since the last reported event. */
    public PointF getFocusDelta() {
        return mFocusDelta;
    }

    public static class SimpleOnMoveGestureListener {
        /** Return true when the delta was used, so the next delta counts from here. */
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }
}
