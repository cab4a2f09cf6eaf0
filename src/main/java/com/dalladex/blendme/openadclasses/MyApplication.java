/*
 * On creation, after base setup, hands this context and a listener to MobileAds, then constructs
 * an AppOpenManager for this application.
 */
package com.dalladex.blendme.openadclasses;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import h1.OnInitListener;

import p1.AppOpenManager;

public class MyApplication extends Application {

	@Override
	public final void onCreate() {
		super.onCreate();
		MobileAds.a(this, new OnInitListener(7));
		new AppOpenManager(this);
	}
}
