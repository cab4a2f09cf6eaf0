package com.dalladex.blendme.MultiTouchClasses;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that moves the touched view with one finger, and with two fingers
 * scales it by the change of their distance and rotates it by the change of their angle.
 * Points are taken in the parent's coordinates, so the view's own movement does not feed back.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float lastDistance, lastAngle;
    private int lastPointers;

    public MultiTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int count = event.getPointerCount();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_UP) {
            count--;
        }
        float[] points = new float[count * 2];
        for (int i = 0, j = 0; i < event.getPointerCount() && j < count; i++) {
            if (action == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) {
                continue;
            }
            points[j * 2] = event.getX(i);
            points[j * 2 + 1] = event.getY(i);
            j++;
        }
        // Local touch points to parent coordinates.
        Matrix matrix = view.getMatrix();
        matrix.mapPoints(points);
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            points[i * 2] += view.getLeft();
            points[i * 2 + 1] += view.getTop();
            x += points[i * 2] / count;
            y += points[i * 2 + 1] / count;
        }
        float distance = 0, angle = 0;
        if (count >= 2) {
            float dx = points[2] - points[0];
            float dy = points[3] - points[1];
            distance = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }

        if (action == MotionEvent.ACTION_MOVE && count == lastPointers) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (count >= 2 && lastDistance > 0) {
                float scale = view.getScaleX() * distance / lastDistance;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastPointers = 0;
        } else {
            lastPointers = count;
        }
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastAngle = angle;
        return true;
    }
}
