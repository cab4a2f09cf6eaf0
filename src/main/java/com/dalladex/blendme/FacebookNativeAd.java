package com.dalladex.blendme;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * The fallback native ad: loads a Facebook native ad and, when one comes, shows its headline in
 * the screen's ad placeholder (fl_adplaceholder2). With no fill the placeholder stays as it is.
 */
public class FacebookNativeAd {

	public FacebookNativeAd(final Activity activity) {
		final NativeAd nativeAd = new NativeAd(activity, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
		nativeAd.setAdListener(new NativeAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder2);
				if (frameLayout != null) {
					TextView headline = new TextView(activity);
					headline.setText(nativeAd.getAdHeadline());
					frameLayout.removeAllViews();
					frameLayout.addView(headline);
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
			}
		});
		nativeAd.loadAd();
	}
}
