package com.google.android.material.datepicker;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/** A smooth scroll to a list position at a set speed, snapping the item to the given side. */
public class u_2 extends LinearSmoothScroller
{
    public float millisPerInch = 25;
    private final int snap;

    public u_2(Context context, int snap)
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
