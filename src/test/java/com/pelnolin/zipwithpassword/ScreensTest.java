/*
 * Robolectric tests of startup routing, the two subscription screens, and the vip checks spread
 * across helpers. Helper methods read the next started intent and check its target and whether it
 * opens a fresh task. Others feed onPurchasesUpdated a hand-built purchase and read the stored vip
 * value, which is the state each screen branches on. Each test starts from a splash activity set
 * up in launch.
 */
package com.pelnolin.zipwithpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.FirebaseApp;
import com.pelnolin.zipwithpassword.android.MainActivity;
import com.pelnolin.zipwithpassword.android.SaveFileDialog;
import com.pelnolin.zipwithpassword.android.SharePreferencesHelper;
import com.pelnolin.zipwithpassword.android.SubHelper;
import com.pelnolin.zipwithpassword.android.VipClickListener;
import com.pelnolin.zipwithpassword.android.flash_activity.FlashActivity;
import com.pelnolin.zipwithpassword.android.inapp.InappObject;
import com.pelnolin.zipwithpassword.android.inapp.SubscriptionOneActivity;
import com.pelnolin.zipwithpassword.android.inapp.SubscriptionTwoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * The splash, its routing, both paywalls with the purchase, and the VIP helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application application;
    private FlashActivity splash;

    @Before
    public void launch() {
        application = RuntimeEnvironment.getApplication();
        splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
    }

    /**
     * Each call consumes one started intent, so consecutive calls see the launches in order; it
     * returns null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(application).getNextStartedActivity();
    }

    private void assertOpens(Class<?> activity, boolean freshTask) {
        Intent intent = nextStarted();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // A task counts as fresh only when both flags are set; either flag alone counts as not
        // fresh.
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(freshTask, (intent.getFlags() & fresh) == fresh);
    }

    private void assertOpensPolicy(View policy) {
        policy.performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The policy opens as a view of the policy_url string, not as an activity of the app.
        assertEquals(application.getString(R.string.policy_url), intent.getDataString());
    }

    private void reportPurchase(int responseCode) throws Exception {
        // The JSON carries the subscription's product id and purchaseState 0, which the billing
        // library reads as purchased; the signature is not checked on this path.
        Purchase purchase = new Purchase("{\"productId\":\"" + InappObject.SUBSCRIPTION_ID
                + "\",\"purchaseToken\":\"token\",\"purchaseState\":0}", "signature");
        BillingResult result = BillingResult.newBuilder().setResponseCode(responseCode).build();
        // Calls the shared instance directly, as the store would after a flow, so whichever
        // listener the latest paywall registered reacts.
        InappObject.getInstance(application).onPurchasesUpdated(result, Collections.singletonList(purchase));
    }

    private void assertPriceShown(Activity paywall) {
        // No store answers here, so the price is the placeholder, shown as "--/year" both in the
        // price text and inside the policy text.
        String price = InappObject.PRICE_PLACEHOLDER + "/year";
        assertEquals(price, ((TextView) paywall.findViewById(R.id.id_tv_price_yearly)).getText().toString());
        assertTrue(((TextView) paywall.findViewById(R.id.id_tv_policy)).getText().toString().contains(price));
    }

    private int vip() {
        return SharePreferencesHelper.getInstance().get("vip", "vip", 0);
    }

    @Test
    public void firstLaunchWaitsForAgreeAndOpensPolicy() {
        // On the first launch the agree button shows, and nothing opens on its own, even after
        // five seconds.
        View agree = splash.findViewById(R.id.id_tv_agree);
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertOpensPolicy(splash.findViewById(R.id.id_tv_policy));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted());

        agree.performClick();
        // Agreeing stores isFirst as 1 and, without vip, opens the first paywall in a fresh task.
        assertEquals(1, SharePreferencesHelper.getInstance().get("isFirst", "isFirst", 0));
        assertOpens(SubscriptionOneActivity.class, true);
    }

    @Test
    public void laterLaunchRoutesAfterThreeSeconds() {
        // With the agreement done and vip set, the splash hides its agree and policy texts and
        // opens main by itself.
        SharePreferencesHelper.getInstance().put("isFirst", "isFirst", 1);
        SharePreferencesHelper.getInstance().put("vip", "vip", 1);
        FlashActivity later = Robolectric.buildActivity(FlashActivity.class).setup().get();
        assertEquals(View.INVISIBLE, later.findViewById(R.id.id_tv_agree).getVisibility());
        assertEquals(View.INVISIBLE, later.findViewById(R.id.id_tv_policy).getVisibility());
        // 2900 ms and then 100 more bracket the three-second delay: nothing has opened at 2.9 s,
        // and main opens at 3.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpens(MainActivity.class, true);
    }

    @Test
    public void withoutRemoteConfigVipDecidesAlone() {
        // After the default FirebaseApp is deleted, the splash runs without remote config.
        // checkVip, called directly, then routes by vip alone: 0 goes to the first paywall and 1
        // goes to main.
        FirebaseApp.getInstance().delete();
        FlashActivity offline = Robolectric.buildActivity(FlashActivity.class).setup().get();
        offline.checkVip();
        assertOpens(SubscriptionOneActivity.class, true);
        SharePreferencesHelper.getInstance().put("vip", "vip", 1);
        offline.checkVip();
        assertOpens(MainActivity.class, true);
    }

    @Test
    public void paywallOneFallsBackToPaywallTwo() throws Exception {
        SubscriptionOneActivity one = Robolectric.buildActivity(SubscriptionOneActivity.class).setup().get();
        assertPriceShown(one);
        assertOpensPolicy(one.findViewById(R.id.id_tv_policy));

        // No store here: the purchase cannot start.
        one.findViewById(R.id.id_img_buy).performClick();
        // Each failed start opens the second paywall without clearing the task.
        assertOpens(SubscriptionTwoActivity.class, false);
        one.findViewById(R.id.id_img_buy_one).performClick();
        assertOpens(SubscriptionTwoActivity.class, false);
        // A canceled purchase also falls back to the second paywall and leaves vip at 0.
        reportPurchase(BillingClient.BillingResponseCode.USER_CANCELED);
        assertOpens(SubscriptionTwoActivity.class, false);
        assertEquals(0, vip());

        View close = one.findViewById(R.id.id_img_close);
        // The close button stays invisible for five seconds, and closing then opens the second
        // paywall too.
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertOpens(SubscriptionTwoActivity.class, false);
    }

    @Test
    public void purchaseMakesVipAndOpensMain() throws Exception {
        // Set up only so its purchase listener is registered; an OK report of the purchased
        // subscription then sets vip to 1 and opens main in a fresh task.
        Robolectric.buildActivity(SubscriptionOneActivity.class).setup();
        reportPurchase(BillingClient.BillingResponseCode.OK);
        assertEquals(1, vip());
        assertOpens(MainActivity.class, true);
    }

    @Test
    public void paywallTwoClosesToMain() throws Exception {
        SubscriptionTwoActivity two = Robolectric.buildActivity(SubscriptionTwoActivity.class).setup().get();
        assertPriceShown(two);
        // A failed start on the second paywall opens no further screen.
        two.findViewById(R.id.id_img_buy).performClick();
        assertNull(nextStarted());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Close opens main at once, and the interstitial closing afterwards opens main again, each
        // in a fresh task.
        two.findViewById(R.id.id_img_close).performClick();
        assertOpens(MainActivity.class, true);
        two.interstitialAd.getAdListener().onAdClosed();
        assertOpens(MainActivity.class, true);

        // The second paywall's listener also sends a successful purchase to main.
        reportPurchase(BillingClient.BillingResponseCode.OK);
        assertOpens(MainActivity.class, true);
    }

    @Test
    public void vipHelpersOpenPaywallOneOnlyWithoutVip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VipClickListener listener = new VipClickListener();
        // For vip 0 and then 1, four entry points run: the listener's click, handleVipClick,
        // SubHelper.openSub and the save dialog's positive action. Without vip each one starts the
        // first paywall; with vip none of them starts anything.
        for (int vip = 0; vip <= 1; vip++) {
            SharePreferencesHelper.getInstance().put("vip", "vip", vip);
            listener.onClick(null);
            // handleVipClick returns true for both vip values.
            assertTrue(listener.handleVipClick(""));
            SubHelper.getInstance().openSub();
            new SaveFileDialog(activity).onPositive();
            // Four reads, one per entry point: with vip 0 each must be the first paywall, and with
            // vip 1 each must be null.
            for (int i = 0; i < 4; i++) {
                Intent intent = nextStarted();
                assertEquals(vip == 0, intent != null);
                if (intent != null) {
                    assertEquals(SubscriptionOneActivity.class.getName(), intent.getComponent().getClassName());
                }
            }
        }
    }
}
