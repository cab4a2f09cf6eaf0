/*
 * Tests the Subscription screen under Robolectric. Each test opens a fresh activity and drains the
 * main looper, then clicks views, presses back or changes window focus, and checks the screen's
 * fields, view backgrounds and Globals. Globals.isPremium is static, so the last test sets it and
 * resets it.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import g1.c_2;
import i4.d_2;
import util.Globals;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Runs the tasks queued on the main looper, so work the activity posted has happened before
     * the asserts read its state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<Subscription> open() {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is drained.
        ActivityController<Subscription> controller = Robolectric.buildActivity(Subscription.class).setup();
        idle();
        return controller;
    }

    @Test
    public void opensWithThePlansTheirPricesTheShimmerAndTheFlipper() {
        Subscription activity = open().get();

        assertEquals("Week " + Globals.weekPrice, activity.binding.weekPriceText.getText().toString());
        assertEquals("Month " + Globals.monthPrice, activity.binding.monthPriceText.getText().toString());
        assertEquals("Year " + Globals.yearPrice, activity.binding.yearPriceText.getText().toString());
        // On opening, the month plan is marked: step is 2 and only month_layout is expected to
        // have a background.
        assertEquals(2, activity.step);
        assertTrue(activity.findViewById(R.id.month_layout).getBackground() != null);
        // Reads the shimmer view's field isAnimationStarted by reflection.
        assertTrue((Boolean) ReflectionHelpers.getField(activity.binding.weekShimmer, "isAnimationStarted"));
        assertTrue((Boolean) ReflectionHelpers.getField(activity.binding.linkShimmer, "isAnimationStarted"));
        assertTrue(activity.binding.viewFlipper.isFlipping());
    }

    @Test
    public void choosingAPlanMarksItAndItsPurchaseEndsUnpaid() {
        Subscription activity = open().get();
        List<Integer> answers = new ArrayList<>();
        // Swaps in a billing client whose listener records every response code it gets, so the
        // test can check that exactly one code, BILLING_UNAVAILABLE, arrives.
        activity.weeklyClient = new c_2(new d_2(11), activity, (code, purchases) -> answers.add(code));

        activity.binding.weekOption.performClick();
        idle();

        // Clicking the week option moves step from 2 to 1 and moves the background from
        // month_layout to week_layout.
        assertEquals(1, activity.step);
        assertTrue(activity.weeklyChecked);
        assertFalse(activity.monthlyChecked);
        assertTrue(activity.findViewById(R.id.week_layout).getBackground() != null);
        assertNull(activity.findViewById(R.id.month_layout).getBackground());
        assertEquals(List.of(c_2.BILLING_UNAVAILABLE), answers);
        assertFalse(activity.getWeeklyPremium());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theCloseButtonAndBackLeaveTheScreen() {
        Subscription closed = open().get();
        closed.binding.closeButton.performClick();
        assertTrue(closed.isFinishing());

        // Uses a second fresh activity, since the first one is already finishing.
        Subscription backed = open().get();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
    }

    @Test
    public void aSavedPremiumFlagSetsIsPremiumAndClosesTheScreenOnAFocusChange() {
        ActivityController<Subscription> controller = open();
        Subscription activity = controller.get();
        Globals.isPremium = true;

        // With no saved flag, losing focus clears the isPremium value set just above and leaves
        // the screen open.
        controller.windowFocusChanged(false);
        assertFalse(Globals.isPremium);
        assertFalse(activity.isFinishing());

        // commit() writes the flag before the next focus event reads it.
        activity.getSharedPreferences("SubscribedYearly", Context.MODE_PRIVATE)
                .edit().putBoolean("yearlyPremium", true).commit();
        controller.windowFocusChanged(true);
        assertTrue(Globals.isPremium);
        assertTrue(activity.isFinishing());
        // Resets the static flag so later tests start as non-premium.
        Globals.isPremium = false;
    }
}
