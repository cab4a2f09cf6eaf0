package h1;

import android.view.View;

/**
 * Logs the flipper's size each time its layout changes.
 */
public final class x2_2 implements View.OnLayoutChangeListener {

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        System.out.println("#### flipper " + (right - left) + "x" + (bottom - top));
    }
}
