/*
 * Loads and plays a rewarded interstitial ad over the editor, using the ad unit id from the app's
 * string resources and a plain request. A full-screen layout covers the editor while the ad loads.
 * Both the loaded and the failed callback hide that layout again. The watermark layout is hidden
 * only from the reward callback, so dismissing the ad early leaves the watermark in place.
 */
package ads;

import android.view.View;
import android.widget.Toast;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;
import com.dalladex.blendme.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

/**
 * The editor's rewarded ad (the int is the caller's ad kind): loads it behind the full-screen
 * layout and shows it; the reward removes the watermark. No fill says so and keeps it.
 */
public class StartupHelper
{
    private final BlendPhotoCanvas activity;

    public StartupHelper(BlendPhotoCanvas activity, int kind)
    {
        this.activity = activity;
    }

    public void showRewardedAd()
    {
        // Shown before the asynchronous load so the editor is covered until one of the two
        // callbacks below runs.
        activity.binding.fullScreenLayout.setVisibility(View.VISIBLE);
        RewardedInterstitialAd.load(activity, activity.getString(R.string.canvas_rewarded_ad_unit_id),
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad)
                    {
                        activity.binding.fullScreenLayout.setVisibility(View.GONE);
                        // Set before show() so the activity can tell that it is being covered by
                        // an ad rather than left by the user.
                        activity.watchingAd = true;
                        // The lambda runs only when the user earns the reward; it hides the
                        // watermark overlay, which changes what later saves capture.
                        ad.show(activity, reward -> activity.binding.removeWatermarkLayout.setVisibility(View.GONE));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error)
                    {
                        activity.binding.fullScreenLayout.setVisibility(View.GONE);
                        Toast.makeText(activity, "No Ad,try later", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
