package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorsTest {

    static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void rotateReportsTheTurnOfTheLineBetweenTwoFingersSinceTheLastMove() {
        float[] seen = new float[1];
        RotateGestureDetector detector = new RotateGestureDetector(RuntimeEnvironment.getApplication(),
                new RotateGestureDetector.SimpleOnRotateGestureListener() {
                    @Override
                    public boolean onRotate(RotateGestureDetector d) {
                        seen[0] += d.getRotationDegreesDelta();
                        return true;
                    }
                });
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        detector.onTouchEvent(event(SECOND_DOWN, 100, 100, 200, 100));
        // The second finger goes from straight right of the first to straight below it.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 200, 200));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 100, 200));
        assertEquals(-90f, seen[0], 0.01f);
        // Across the +/-180 line the turn stays small: 170 degrees to -170 degrees is 20 more.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 0, 117.63f));
        seen[0] = 0;
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 0, 82.37f));
        assertEquals(-20f, seen[0], 0.05f);
    }

    @Test
    public void moveReportsTheShiftOfThePointersCentreWithoutAJumpWhenAFingerLifts() {
        float[] seen = new float[2];
        MoveGestureDetector detector = new MoveGestureDetector(RuntimeEnvironment.getApplication(),
                new MoveGestureDetector.SimpleOnMoveGestureListener() {
                    @Override
                    public boolean onMove(MoveGestureDetector d) {
                        seen[0] += d.getFocusDelta().x;
                        seen[1] += d.getFocusDelta().y;
                        return true;
                    }
                });
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        detector.onTouchEvent(event(SECOND_DOWN, 10, 10, 50, 30));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 10, 60, 50));
        assertEquals(10f, seen[0], 0.01f);
        assertEquals(10f, seen[1], 0.01f);
        // The second finger lifts; the centre is now the first finger's place, not a jump to it.
        detector.onTouchEvent(event(SECOND_UP, 20, 10, 60, 50));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 25, 10));
        assertEquals(15f, seen[0], 0.01f);
        assertEquals(10f, seen[1], 0.01f);
    }
}
