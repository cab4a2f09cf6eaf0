package com.dalladex.blendme.BlendModes;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/** A smooth scroll to a list position at a set speed, snapping the item to the given side. */
public class SpeedSmoothScroller extends LinearSmoothScroller
{
    public float millisPerInch = 25;
    private final int snap;

    public SpeedSmoothScroller(Context context, int snap)
    {
        super(context);
        this.snap = snap;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
    {
        return millisPerInch / displayMetrics.densityDpi;
    }

    @Override
    protected int getHorizontalSnapPreference()
    {
        return snap;
    }
}
