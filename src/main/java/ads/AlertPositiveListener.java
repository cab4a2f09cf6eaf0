package ads;

import android.content.DialogInterface;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

/** "Watch AD": plays the rewarded ad that removes the watermark (the int is the dialog's tag). */
public class AlertPositiveListener implements DialogInterface.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public AlertPositiveListener(BlendPhotoCanvas activity, int tag)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.startupHelper.showRewardedAd();
    }
}
