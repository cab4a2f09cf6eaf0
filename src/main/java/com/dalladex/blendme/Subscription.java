/*
 * Runs the subscription screen, offering weekly, monthly and yearly plans. Each plan has its own
 * `g1.c_2` client field, and these fields are rebuilt in `onCreate`, `onStart`, `onResume` and
 * `onWindowFocusChanged`. Each plan's premium flag lives in its own SharedPreferences file.
 * `onWindowFocusChanged` reads the three flags in order, sets `Globals.isPremium` and closes the
 * screen when any flag is true. `onCreate` fits a banner bitmap to the screen, wires click
 * listeners and posts staggered `t2_2` tasks with codes 0 to 7 through the shared `handler`.
 */
package com.dalladex.blendme;

import I3.B_2;

import databinding.DataBindingUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.cG;
import com.google.android.gms.internal.ads.sD;
import com.google.android.gms.internal.measurement.D_2;

import androidx.appcompat.app.AppCompatActivity;

import g1.i;

import h1.A2_2;
import h1.B2;
import h1.q2_2;
import h1.r2_2;
import h1.s2_2;
import h1.t2_2;
import h1.u2_2;
import h1.v2_2;
import h1.w2_2;
import h1.x2_2;
import h1.y2_2;
import h1.z2;

import i4.d_2;

import java.util.ArrayList;

import util.BackPressAction;
import util.Globals;

import bindings.ActivitySubscriptionBinding;

public class Subscription extends AppCompatActivity {

    public ActivitySubscriptionBinding binding;

    public int step = 0;
    public static final int DEFAULT_VALUE = 0;
    public int screenHeight;
    public int screenWidth;

    /**
     * Created when the activity is constructed. Every delayed `t2_2` task of this class is posted
     * through it.
     */
    public final Handler handler = new Handler();

    public RelativeLayout bannerLayout;
    public Bitmap bannerBitmap;

    public RelativeLayout backgroundLayout;

    public boolean monthlyChecked =  false;
    public boolean weeklyChecked =  false;
    public boolean yearlyChecked =  false;

    /**
     * Passes a `v2_2` holding this activity to the current `monthlyClient`, so the field must
     * already be non-null. On first start `onCreate` assigns it before `onStart` calls this
     * method.
     */
    public final void queryMonthly() {
        monthlyClient.f(new v2_2(this));
    }

    public final void queryWeekly() {
        weeklyClient.f(new u2_2(this));
    }

    public final void queryYearly() {
        yearlyClient.f(new w2_2(this));
    }

    /**
     * Each `init*Billing` method overwrites its client field with a fresh instance built from new
     * listener objects, then at once calls `f` on it. The callbacks differ by plan: `cG` here,
     * `D_2` for weekly and `sD` for yearly, each given the activity and the new client.
     */
    public final void initMonthlyBilling() {

        d_2 listener =
                new d_2(11);

        B_2 updateListener = new B_2(15);
        monthlyClient = new g1.c_2(listener, this, updateListener);

        monthlyClient.f(new cG(this, monthlyClient, 8, false));
    }

    public final void initWeeklyBilling() {
        d_2 listener = new d_2(11);
        B_2 updateListener = new B_2(15);

        weeklyClient = new g1.c_2(listener, this, updateListener);
        weeklyClient.f(new D_2(this, weeklyClient, 5, false));
    }

    public final void initYearlyBilling() {
        d_2 listener = new d_2(11);
        B_2 updateListener = new B_2(15);

        yearlyClient = new g1.c_2(listener, this, updateListener);
        yearlyClient.f(new sD(this, yearlyClient, 10, false));
    }

    /**
     * Returns false when the preferences file or key does not exist yet. The boxed result is
     * unboxed in `onWindowFocusChanged`.
     */
    public final Boolean getWeeklyPremium() {
        SharedPreferences sharedPreferences = getSharedPreferences("SubscribedWeekly", MODE_PRIVATE);

        return sharedPreferences.getBoolean("weeklyPremium", false);
    }

    public final void saveWeeklyPremium(boolean b) {
        SharedPreferences weekPreferences = getSharedPreferences("SubscribedWeekly", MODE_PRIVATE);
        SharedPreferences.Editor weekEditor = weekPreferences.edit();
        weekEditor.putBoolean("weeklyPremium", b);

        // `apply` queues the write asynchronously, then `commit` writes the same edit
        // synchronously; the boolean that `commit` returns is not checked.
        weekEditor.apply();
        weekEditor.commit();

        System.out.println("###### week val "+b);
    }


    /**
     * Each plan uses its own file and key pair, so the three flags are read and written
     * independently.
     */
    public final Boolean getMonthlyPremium() {
        SharedPreferences sharedPreferences = getSharedPreferences("SubscribedMonthly", MODE_PRIVATE);

        return sharedPreferences.getBoolean("monthlyPremium", false);
    }

    public final void saveMonthlyPremium(boolean b) {
        SharedPreferences sharedPreferences = getSharedPreferences("SubscribedMonthly", MODE_PRIVATE);
        SharedPreferences.Editor weekEditor = sharedPreferences.edit();
        weekEditor.putBoolean("monthlyPremium", b);
        weekEditor.apply();
        weekEditor.commit();

        System.out.println("###### month val "+b);
    }


    public final Boolean getYearlyPremium() {
        SharedPreferences sharedPreferences = getSharedPreferences("SubscribedYearly", MODE_PRIVATE);

        return sharedPreferences.getBoolean("yearlyPremium", false);
    }

    public final void saveYearlyPremium(boolean b) {
        SharedPreferences sharedPreferences = getSharedPreferences("SubscribedYearly", MODE_PRIVATE);
        SharedPreferences.Editor weekEditor = sharedPreferences.edit();
        weekEditor.putBoolean("yearlyPremium", b);
        weekEditor.apply();
        weekEditor.commit();

        System.out.println("###### year val "+b);
    }



    public i weeklyQueryResult;
    public i monthlyQueryResult;
    public i yearlyQueryResult;

    /**
     * Returns true as soon as any entry from `getAllNetworkInfo` reports CONNECTED. A null
     * manager, a null array or no connected entry gives false.
     */
    public final boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int index = 0; index < netInfo.length; index++) {
                    if (netInfo[index].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // The `BackPressAction` is built with this activity but not kept; `finish` then closes the
        // screen after the default back handling.
        new BackPressAction(this);

        finish();
    }

    public g1.c_2 weeklyClient;
    public g1.c_2 monthlyClient;
    public g1.c_2 yearlyClient;


    @SuppressLint({"SetTextI18n", "SdCardPath"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature is requested before the content view is set below, as Android
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Every `binding.*` view used later in this method is reached through this object, so it
        // must be assigned first.
        binding = (ActivitySubscriptionBinding) DataBindingUtil.setContentView(this, R.layout.activity_subscription);

       binding.weekShimmer.startShimmerAnimation();
       binding.monthShimmer.startShimmerAnimation();
       binding.yearShimmer.startShimmerAnimation();
       binding.linkShimmer.startShimmerAnimation();

        //Initializing the flipper
        binding.viewFlipper.setInAnimation(Subscription.this,R.anim.flipper_in);
        binding.viewFlipper.setOutAnimation(Subscription.this,R.anim.flipper_out);
        binding.viewFlipper.setAutoStart(true);
        binding.viewFlipper.addOnLayoutChangeListener(new x2_2());

        // An empty builder sets a VM policy with no checks enabled, replacing whatever policy was
        // active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;


        float density = getResources().getDisplayMetrics().density;

        ArrayList list = new ArrayList<String>();
        ArrayList list2 = new ArrayList<String>();
        ArrayList list3 = new ArrayList<String>();

        System.out.println("########## getShredPreference_weekly() "+getWeeklyPremium());
        System.out.println("########## getShredPreference_monthly() "+getMonthlyPremium());
        System.out.println("########## getShredPreference_yearly() "+getYearlyPremium());

        binding.closeButton.setOnClickListener(new y2_2(this));

        // Code 7 and code 4 below share the same 1500 ms delay.
        handler.postDelayed(new t2_2(this, 7), 1500);

        binding.weekOption.setOnClickListener(new z2(this));

        binding.monthOption.setOnClickListener(new A2_2(this));

        binding.yearOption.setOnClickListener(new B2(this));

        binding.linkText.setOnClickListener(new r2_2(this));

        binding.footerText.setOnClickListener(new s2_2(this));

        TextView monthlyView = (TextView) findViewById(R.id.monthly_area);

        Bitmap background_image = BitmapFactory.decodeResource(getResources(), 2131166331);
        bannerBitmap = background_image;

        // Scale the banner to fit the screen while keeping its aspect ratio
        {
            // Scales by the smaller of the width and height ratios, so the bitmap fits inside the
            // screen with its aspect ratio kept. Example: a 1440x1440 bitmap on a 1080x2280 screen
            // gives ratios 0.75 and about 1.58. The smaller, 0.75, yields 1080x1080. A smaller
            // bitmap is enlarged the same way.
            int new_image_width = screenWidth;
            int new_image_height = screenHeight;

            Bitmap image = background_image;

            // Any exception leaves `background_image` as the unscaled decoded bitmap.
            try {
                image = background_image;

                int actual_width = image.getWidth();
                int actual_height = image.getHeight();

                float resize_name = 0;
                float resize_policy = 0;
                float resize = 0;

                float scaled_width = 0;
                float scaled_height = 0;

                if (actual_height != new_image_height || actual_width != new_image_width) {

                    resize_name = (float)new_image_width / (float)actual_width;
                    resize_policy = (float)new_image_height / (float)actual_height;

                    if (resize_name < resize_policy) {
                        resize = resize_name;
                    } else {
                        resize = resize_policy;
                    }

                    scaled_height = actual_height * (resize);
                    scaled_width = actual_width * (resize);

                } else {
                    scaled_width = actual_width;
                    scaled_height = actual_height;
                }

                // The `int` casts truncate, so 1079.9 becomes 1079.
                Bitmap scaled_image = Bitmap.createScaledBitmap(image, (int) scaled_width, (int) scaled_height, true);

                background_image = scaled_image;

            } catch (Exception e) {

            }
        }

        bannerBitmap = background_image;

        System.out.println("#### banner_image.wi "+bannerBitmap.getWidth() +" banner_image.he "+bannerBitmap.getHeight());
        bannerLayout = (RelativeLayout) findViewById(R.id.subscription1);

        // The banner container is sized to exactly the scaled bitmap's pixel size.
        bannerLayout.getLayoutParams().width = bannerBitmap.getWidth();
        bannerLayout.getLayoutParams().height = bannerBitmap.getHeight();

        RelativeLayout week_layout = (RelativeLayout) findViewById(R.id.week_layout);
        backgroundLayout = (RelativeLayout) findViewById(R.id.month_layout);
        RelativeLayout year_layout = (RelativeLayout) findViewById(R.id.year_layout);

        TextView week_price = (TextView) findViewById(R.id.week_price);
        TextView month_price = (TextView) findViewById(R.id.month_price);
        TextView year_price = (TextView) findViewById(R.id.year_price);

        {

            // `step` records index 2, and the monthly row (`month_layout`) gets the highlight
            // background resource.
            int price_index = 2;
            step = price_index;

                backgroundLayout.setBackgroundResource(2131165494);

            d_2 listener =
                    new d_2(11);

            q2_2 updateListener =
                    new q2_2(this, 3);
            // Only the weekly client is queried at once. The monthly and yearly clients are built
            // here, but the tasks for codes 0 to 5 run 300 to 2000 ms later, after `onCreate` has
            // returned.
            weeklyClient = new g1.c_2(listener, this, updateListener);
            queryWeekly();

        }

        {
            d_2 listener =
                    new d_2(11);

            q2_2 updateListener =
                    new q2_2(this, 4);
            monthlyClient = new g1.c_2(listener, this, updateListener);
            handler.postDelayed(new t2_2(this, 0), 300);

        }

        {
            d_2 listener =
                    new d_2(11);

            q2_2 updateListener =
                    new q2_2(this, 5);
            yearlyClient = new g1.c_2(listener, this, updateListener);
            handler.postDelayed(new t2_2(this, 1), 600);

        }

        {
            handler.postDelayed(new t2_2(this, 2), 900);

        }

        {
            handler.postDelayed(new t2_2(this, 3), 1200);

        }

        {
            handler.postDelayed(new t2_2(this, 4), 1500);

        }

        {
            handler.postDelayed(new t2_2(this, 5), 2000);

        }

        // The labels show the `Globals` prices as they stand when `onCreate` runs. Nothing in this
        // class refreshes them later.
        binding.weekPriceText.setText("Week "+Globals.weekPrice);
        binding.monthPriceText.setText("Month "+Globals.monthPrice);
        binding.yearPriceText.setText("Year "+Globals.yearPrice);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Flipping resumes only in `onRestart`, which follows `onStop`, not a pause alone.
        binding.viewFlipper.stopFlipping();
    }

    @Override
    public final void onRestart() {

        System.out.println("########## getShredPreference_weekly() "+getWeeklyPremium());
        System.out.println("########## getShredPreference_monthly() "+getMonthlyPremium());
        System.out.println("########## getShredPreference_yearly() "+getYearlyPremium());

        // Code 6 runs 1000 ms after each restart. Flipping resumes before `super.onRestart()` is
        // called.
        handler.postDelayed(new t2_2(this,6),1000);
        binding.viewFlipper.startFlipping();

        super.onRestart();
    }

    @Override
    public final void onResume() {
        // The clients are rebuilt first, so each `e` call below goes to the new instance. It is
        // paired with a `q2_2` whose code is 0, 1 or 2 for weekly, monthly or yearly.
        initWeeklyBilling();
        initMonthlyBilling();
        initYearlyBilling();

        super.onResume();


        A2.c_2 paramLAC = new A2.c_2(2);
        paramLAC.b = "subs";
        weeklyClient.e(paramLAC.b(), new q2_2(this, 0));

        A2.c_2 paramYAC = new A2.c_2(2);
        paramYAC.b = "subs";
        monthlyClient.e(paramYAC.b(), new q2_2(this, 1));

        A2.c_2 paramYLC = new A2.c_2(2);
        paramYLC.b = "subs";
        yearlyClient.e(paramYLC.b(), new q2_2(this, 2));
    }

    @Override
    public final void onStart() {
        // The queries use the clients present at this moment: from `onCreate` on first start,
        // otherwise from the last init. The inits then replace all three, so `f` runs twice per
        // plan on each start.
        queryWeekly();
        queryMonthly();
        queryYearly();

        initWeeklyBilling();
        initMonthlyBilling();
        initYearlyBilling();

        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();

        binding.viewFlipper.stopFlipping();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both gaining and losing focus, since `hasFocus` is not tested. Example: weekly
        // false and monthly true sets `isPremium` true and finishes without reading the yearly
        // flag. All three false sets it false and the screen stays open.
        initWeeklyBilling();
        initMonthlyBilling();
        initYearlyBilling();

        if (getWeeklyPremium()) {
            Globals.isPremium = true;
            finish();
        }else if(getMonthlyPremium()){
            Globals.isPremium = true;
            finish();
        }else if(getYearlyPremium()){
            Globals.isPremium = true;
            finish();
        }else{
            Globals.isPremium = false;
        }

        super.onWindowFocusChanged(hasFocus);
    }
}
