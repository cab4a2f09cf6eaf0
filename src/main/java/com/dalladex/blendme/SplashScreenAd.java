/*
 * Shows a splash screen that tries to display an interstitial before opening MainActivity.
 * onCreate starts an ad load and a 4000 ms timer, and whichever finishes first decides the path.
 * If the ad loads while timerActive is true, it is shown and timerActive goes false, so the timer
 * does nothing and MainActivity opens when the ad is dismissed or fails to show. If the timer
 * fires first, it opens MainActivity itself. onPause clears timerActive, onResume sets it again,
 * and onRestart shows a loaded ad or loads again, then restarts the timer.
 */
package com.dalladex.blendme;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class SplashScreenAd extends AppCompatActivity {

    /**
     * Interstitial from the latest successful load. It is cleared when the ad shows or fails to
     * show, and onRestart shows it only while it is non-null.
     */
    InterstitialAd interstitialAd;

    Handler handler;

    /**
     * True while the splash may still move on by itself. The timer acts only when it is true, and
     * an ad that loads while it is true is shown.
     */
    boolean timerActive = true;
    boolean pendingStart = false;
    /**
     * adLoaded records any successful load. adShown records that a show was attempted, and it
     * stops onRestart from loading another ad.
     */
    boolean adLoaded = false, adShown = false;

    /**
     * Posts a one-shot 4000 ms check on the main handler. It does nothing if an ad was shown first
     * or the screen is paused when it fires.
     */
    public void callIntent() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timerActive) {
                    startNextIntent();
                    System.out.println("^^^^^^@@@@@   onCreate after calling handler " + timerActive);
                }
            }
        }, 4000);
    }

    /**
     * Same check as in ShapesActivity: true only when the top task's package differs from this
     * app's. An empty list or a thrown exception gives false.
     */
    public boolean isApplicationSentToBackground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Loads an interstitial into the local field. A failed load clears the field, and moving on is
     * left to the timer already posted.
     */
    public void loadAdmobFullScreenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
                interstitialAd = null;
                if (handler == null) handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        System.out.println("^^^^^^@@@@@   onAdFailedToLoad is handler " + timerActive);
                    }
                }, 3000);
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                adLoaded = true;
                // If the timer already fired or the screen is paused, the ad is kept for onRestart
                // instead of being shown.
                if (!timerActive) {
                    System.out.println("^^^^^^@@@@@   onAdLoaded is adopened true " + timerActive);
                } else {
                    if (loadedAd != null) {

                        System.out.println("^^^^^^@@@@@   onAdLoaded add is showing " + timerActive);
                        if (!isApplicationSentToBackground(SplashScreenAd.this)) {
                            interstitialAd.show(SplashScreenAd.this);
                        }
                        // These flags are set even when the show was skipped because the app was
                        // not on top, so the pending timer will not move on.
                        adShown = true;
                        timerActive = false;

                    }
                }
                // The callback is attached to every loaded ad, after show is called. Dismissal
                // opens MainActivity unless pendingStart is set.
                loadedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (pendingStart) {
                            System.out.println("^^^^^^@@@@@   onAdClosed is adopened true " + timerActive);
                        } else {
                            System.out.println("^^^^^^@@@@@   onAdClosed is adopened false " + timerActive);
                            startNextIntent();
                            // Called when fullscreen content is dismissed.
                            Log.d("TAG", "The ad was dismissed.");
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show. The timer has ended when
                        // an ad was to show, so this moves on in its place.
                        interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                        startNextIntent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.d("TAG", "The ad was shown.");
                        interstitialAd = null;
                    }
                });
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A launcher start into a task that already has activities finishes this copy at once,
        // before any layout or ad work.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_screeen_ad);
        handler = new Handler();
        System.out.println("^^^^^^@@@@@   onCreate before intent" + timerActive);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        loadAdmobFullScreenAd();


        callIntent();

    }

    /**
     * Clearing timerActive makes a timer check that fires while the screen is away do nothing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        timerActive = false;
        if (handler != null) {
            handler.removeMessages(0);
        }
        System.out.println("^^^^^^@@@@@   onPause " + timerActive);
    }

    /**
     * On coming back, shows an ad that loaded while away if the app is on top, or loads again
     * unless an ad was already shown. In both cases it posts a new 4000 ms timer, which can act
     * because onResume, called next, sets timerActive.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("^^^^^^@@@@@   onRestart is handler " + timerActive);
        if (adLoaded && interstitialAd != null) {
            if (!isApplicationSentToBackground(SplashScreenAd.this)) {
                interstitialAd.show(SplashScreenAd.this);
            }

        } else {
            if (!adShown) {
                loadAdmobFullScreenAd();
            }
        }

        callIntent();
    }

    @Override
    protected void onResume() {
        // Set before pendingStart is checked; startNextIntent clears it again if it opens
        // MainActivity.
        timerActive = true;
        System.out.println("^^^^^^@@@@@   onResume  " + timerActive);
        if (pendingStart) {
            pendingStart = false;
            startNextIntent();
        }
        super.onResume();
    }

    /**
     * Moves on only while this app is on top. Otherwise nothing changes, so a later timer, resume
     * or ad dismissal can try again.
     */
    public void startNextIntent() {
        if (!isApplicationSentToBackground(SplashScreenAd.this)) {
            timerActive = false;
            Intent intent = new Intent(SplashScreenAd.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
