/*
 * Checks under Robolectric that the package's launch intent targets SplashScreenAd, and that with
 * no interstitial ad loaded the splash hands over to MainActivity only once four seconds of
 * main-looper time have passed.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenAdTest {

    @Test
    public void theLauncherOpensTheSplashWhichOpensTheHomeScreenAfterFourSecondsWithoutAnAd() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalladex.blendme");
        assertEquals(SplashScreenAd.class.getName(), launch.getComponent().getClassName());
        SplashScreenAd splash = Robolectric.buildActivity(SplashScreenAd.class, launch).setup().get();

        // Advancing the paused main looper by 3900 ms runs only tasks due before then, so nothing
        // may have started yet and the splash must still be alive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(splash.interstitialAd);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Another 100 ms reaches the 4000 ms mark, so the delayed hand-over runs now: it starts
        // MainActivity and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
