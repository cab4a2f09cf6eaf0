package com.dalladex.blendme.BlendModes;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Glides the images list back to its first item (or on to its last) at the given speed, after
 * it has jumped away, to show that it scrolls.
 */
public class ImagesListScroll implements Runnable
{
    private final BlendPhotoCanvas activity;
    private final SpeedSmoothScroller scroller;
    private final int millisPerInch;
    private final boolean toEnd;

    public ImagesListScroll(BlendPhotoCanvas activity, SpeedSmoothScroller scroller, int millisPerInch, boolean toEnd)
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
