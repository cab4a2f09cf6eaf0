package com.google.android.gms.internal.ads;

import androidx.recyclerview.widget.RecyclerView;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;
import com.google.android.material.datepicker.u_2;

/**
 * Glides the images list back to its first item (or on to its last) at the given speed, after
 * it has jumped away, to show that it scrolls.
 */
public class Zr implements Runnable
{
    private final BlendPhotoCanvas activity;
    private final u_2 scroller;
    private final int millisPerInch;
    private final boolean toEnd;

    public Zr(BlendPhotoCanvas activity, u_2 scroller, int millisPerInch, boolean toEnd)
    {
        this.activity = activity;
        this.scroller = scroller;
        this.millisPerInch = millisPerInch;
        this.toEnd = toEnd;
    }

    @Override
    public void run()
    {
        RecyclerView list = activity.binding.imagesRecycler;
        scroller.millisPerInch = millisPerInch;
        scroller.setTargetPosition(toEnd ? list.getAdapter().getItemCount() - 1 : 0);
        list.getLayoutManager().startSmoothScroll(scroller);
    }
}
