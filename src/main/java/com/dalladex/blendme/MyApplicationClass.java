package com.dalladex.blendme;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * The application: starts the ads SDK and preloads the ads the screens share, an interstitial
 * (interstitialAd_admob) and a native ad (nativeAdLoaderBuilder / nativeAd). The two bitmaps are
 * the screenshots SaveBitmapClass takes.
 */
public class MyApplicationClass extends Application {

	public static InterstitialAd interstitialAd_admob;
	public static com.facebook.ads.InterstitialAd interstitialAd_facebook;
	/** The older SDK's interstitial, which StickerAndTextViewActivity loads and shows itself. */
	public static com.google.android.gms.ads.InterstitialAd interstitialAd_admob_legacy;
	/** The text and sticker screen of the older version, set when it starts. */
	public static Activity stickerAndTextScreen;
	public static AdLoader.Builder nativeAdLoaderBuilder;
	public static NativeAd nativeAd;

	public Bitmap Bitmap_Screen;
	public Bitmap ScreenShort;

	@Override
	public void onCreate() {
		super.onCreate();
		MobileAds.initialize(this, initializationStatus -> {
		});
		loadInterstitialAd();
		loadNativeAd();
	}

	public void loadInterstitialAd() {
		InterstitialAd.load(this, getString(R.string.fullscreen), new AdRequest.Builder().build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						interstitialAd_admob = interstitialAd;
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						interstitialAd_admob = null;
					}
				});
	}

	public void loadNativeAd() {
		nativeAdLoaderBuilder = new AdLoader.Builder(this, getString(R.string.Admob_nativeAd_eraser));
		nativeAdLoaderBuilder.forNativeAd(loadedAd -> nativeAd = loadedAd)
				.withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						nativeAd = null;
					}
				})
				.withNativeAdOptions(new NativeAdOptions.Builder().build())
				.build()
				.loadAd(new AdRequest.Builder().build());
	}
}
