/*
 * Robolectric tests of the ad classes and the exit screen. They check that ads are prepared only
 * for users without vip, and that the native dialog hides its close button for five seconds and
 * does not show offline or with vip. They also check that closing an interstitial starts the exit
 * activity in a fresh task, and that the exit activity finishes on a timer or on back.
 */
package com.pelnolin.zipwithpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnolin.zipwithpassword.android.ExitActivity;
import com.pelnolin.zipwithpassword.android.MainActivity;
import com.pelnolin.zipwithpassword.android.SharePreferencesHelper;
import com.pelnolin.zipwithpassword.android.ads.DialogNative;
import com.pelnolin.zipwithpassword.android.ads.InterstitialAdmob;
import com.pelnolin.zipwithpassword.android.ads.NativeUtils;
import com.pelnolin.zipwithpassword.android.flash_activity.FlashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * No ad server answers here: the SDK runs and no ad arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Set up before each test and used as the Context for the dialogs and ads under test.
     */
    private FlashActivity splash;

    @Before
    public void launch() {
        // setup runs create, start and resume, so the splash's views and window exist before each
        // test.
        splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
    }

    @Test
    public void mainScreenMakesItsAdsForNonVip() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a non-vip user the interstitial object exists right after setup, even though no ad
        // will load.
        assertNotNull(main.interstitialAdmob.interstitialAd);
        assertFalse(main.dialogNative.isShowing());
    }

    @Test
    public void dialogShowsWithoutVipAndClosesAfterFiveSeconds() {
        DialogNative dialog = new DialogNative(splash);
        dialog.show();
        assertTrue(dialog.isShowing());
        View close = dialog.findViewById(R.id.id_img_close);
        assertEquals(View.INVISIBLE, close.getVisibility());
        // Five seconds of main-looper time let the pending timer make the close button visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());

        // With no active network, the next dialog must not be showing once the looper has run.
        shadowOf(splash.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        DialogNative offline = new DialogNative(splash);
        offline.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offline.isShowing());

        // vip stays 1 in preferences for the rest of this test, and the dialog must then not show
        // even before the looper runs.
        SharePreferencesHelper.getInstance().put("vip", "vip", 1);
        DialogNative vip = new DialogNative(splash);
        vip.show();
        assertFalse(vip.isShowing());
    }

    @Test
    public void closedInterstitialOpensExit() {
        SharePreferencesHelper.getInstance().put("vip", "vip", 1);
        // With vip the interstitial is never built, so its field stays null.
        assertNull(new InterstitialAdmob(splash, ExitActivity.class).interstitialAd);

        SharePreferencesHelper.getInstance().put("vip", "vip", 0);
        InterstitialAdmob interstitial = new InterstitialAdmob(splash, ExitActivity.class);
        interstitial.show();
        // show starts nothing on its own, since no ad has loaded; only the ad's close opens the
        // exit screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Calling the ad listener's onAdClosed directly plays the part of a user closing a shown
        // ad.
        interstitial.interstitialAd.getAdListener().onAdClosed();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        // Both flags together start the exit screen in a new task with the old task cleared.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void exitFinishesAfter1024MsOrOnBack() {
        long start = SystemClock.uptimeMillis();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Runs the clock to 1023 ms after a start time taken before setup, so the timer due at
        // 1024 ms has not fired. For example, if setup took 10 ms, this idles for 1013 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1023 - SystemClock.uptimeMillis()));
        assertFalse(exit.isFinishing());
        // Another 1024 ms passes the deadline with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1024));
        assertTrue(exit.isFinishing());

        ExitActivity back = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Back finishes the activity at once, without waiting for the timer.
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void nativeAdLeavesTheFrameWhileNoneArrives() {
        FrameLayout frame = new FrameLayout(splash);
        View content = new View(splash);
        frame.addView(content);
        // No ad arrives within five seconds, so the frame keeps only its original child.
        new NativeUtils(splash, "ca-app-pub-", frame).initializeNativeAdmob();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, frame.getChildCount());
        assertSame(content, frame.getChildAt(0));
    }
}
