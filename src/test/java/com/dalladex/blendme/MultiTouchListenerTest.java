/*
 * Checks MultiTouchListener's gestures on plain views. A one-finger drag adds the finger's travel
 * to the view's translation. A two-finger move scales the view by the ratio of the finger spans
 * and rotates it by the change in the angle of the line between the fingers. Events come from
 * ShapesActivityTest.event, which gives the fingers ids 0, 1 in order.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.dalladex.blendme.MultiTouchClasses.MultiTouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchListenerTest {

    @Test
    public void oneFingerDragsAndTwoFingersScaleAndRotate() {
        View view = new View(RuntimeEnvironment.getApplication());
        MultiTouchListener listener = new MultiTouchListener();

        listener.onTouch(view, ShapesActivityTest.event(MotionEvent.ACTION_DOWN, 10, 10));
        listener.onTouch(view, ShapesActivityTest.event(MotionEvent.ACTION_MOVE, 30, 25));
        listener.onTouch(view, ShapesActivityTest.event(MotionEvent.ACTION_UP, 30, 25));
        // A down at (10, 10) followed by a move to (30, 25) should give a shift of 20 px
        // horizontally and 15 px vertically.
        assertEquals(20f, view.getTranslationX(), 0.01f);
        assertEquals(15f, view.getTranslationY(), 0.01f);

        View other = new View(RuntimeEnvironment.getApplication());
        listener.onTouch(other, ShapesActivityTest.event(MotionEvent.ACTION_DOWN, 0, 0));
        listener.onTouch(other, ShapesActivityTest.event(ShapesActivityTest.SECOND_DOWN, 0, 0, 100, 0));
        // Fingers move from 100 px apart horizontally to 200 px apart vertically.
        listener.onTouch(other, ShapesActivityTest.event(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
        // A span ratio of 200 / 100 gives scale 2 on both axes, and the finger line turning from
        // horizontal to vertical gives a rotation of 90 degrees.
        assertEquals(2f, other.getScaleX(), 0.01f);
        assertEquals(2f, other.getScaleY(), 0.01f);
        assertEquals(90f, other.getRotation(), 0.01f);
    }
}
