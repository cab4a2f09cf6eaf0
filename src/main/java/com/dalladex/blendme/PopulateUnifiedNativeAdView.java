package com.dalladex.blendme;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Fills an inflated ad_unified_layout with a native ad's assets and hands the ad to its view.
 * An asset the ad lacks hides its view.
 */
public class PopulateUnifiedNativeAdView {

	public PopulateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		show((TextView) adView.getBodyView(), nativeAd.getBody());
		show((Button) adView.getCallToActionView(), nativeAd.getCallToAction());
		adView.setNativeAd(nativeAd);
	}

	private static void show(TextView view, String text) {
		view.setVisibility(text == null ? View.INVISIBLE : View.VISIBLE);
		view.setText(text);
	}
}
