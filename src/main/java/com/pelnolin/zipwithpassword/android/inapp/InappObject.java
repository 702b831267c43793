/*
 * Wraps one Google Play BillingClient for the yearly subscription and keeps the stored "vip" int
 * in step with the store. initializeInapp connects, then asynchronously loads the subscription's
 * SkuDetails, which getPrice and buySubscription need, and rewrites "vip" from the purchases
 * already owned. buySubscription launches the store's flow, and its outcome comes back to
 * onPurchasesUpdated. That method acknowledges a new purchase, sets "vip" to 1 and tells the
 * registered OnPurchaseListener. SharePreferencesHelper must be initialized before any store
 * answer arrives, because both paths write through it.
 */
package com.pelnolin.zipwithpassword.android.inapp;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelnolin.zipwithpassword.android.SharePreferencesHelper;

import java.util.Collections;
import java.util.List;

/**
 * The yearly subscription on Google Play Billing. One instance for the app, on the application
 * context; the stored "vip" follows what the store reports.
 */
public class InappObject implements PurchasesUpdatedListener {
    /**
     * The yearly subscription's product id in the store: the app's own to set.
     */
    public static final String SUBSCRIPTION_ID = "zip_with_password_yearly";
    /**
     * Shown as the price until the store has answered.
     */
    public static final String PRICE_PLACEHOLDER = "--";

    private static InappObject instance;
    private BillingClient billingClient;
    /**
     * Null until the first non-empty details answer arrives; getPrice falls back to the
     * placeholder and buySubscription throws while it is null.
     */
    private SkuDetails skuDetails;
    /**
     * Holds at most one listener, and a later setOnPurchaseListener replaces the earlier one;
     * while it is null, purchase updates only change the stored vip value.
     */
    private OnPurchaseListener onPurchaseListener;

    private InappObject(Context context) {
        // Registering this object as the listener sends every purchase result of the client to
        // onPurchasesUpdated, whichever screen started the flow.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    public static InappObject getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the long-lived client
            // holds no activity.
            instance = new InappObject(context.getApplicationContext());
        }
        return instance;
    }

    public void setOnPurchaseListener(OnPurchaseListener onPurchaseListener) {
        this.onPurchaseListener = onPurchaseListener;
    }

    /**
     * Connects to the store; once connected, loads the subscription's details and the purchases
     * already owned.
     */
    public void initializeInapp() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any other setup result nothing is queried, so the price stays the placeholder
                // and the stored vip value keeps its last value.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySubscription();
                    queryOwnedPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void querySubscription() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SUBSCRIPTION_ID))
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // The response code is not checked; only a non-empty list replaces the details, so
                // an earlier good answer survives a failed one.
                if (list != null && !list.isEmpty()) {
                    // Only one product id was asked for, so the first entry is the yearly
                    // subscription.
                    skuDetails = list.get(0);
                }
            }
        });
    }

    private void queryOwnedPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // Only an OK answer overwrites vip, so a failed query keeps the last known value.
                // For example, an OK answer with an empty list stores 0 and ends a lapsed
                // subscription.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    SharePreferencesHelper.getInstance().put("vip", "vip", findSubscription(list) != null ? 1 : 0);
                }
            }
        });
    }

    public String getPrice() {
        // Returns the store's formatted price string once the details are loaded, and the
        // placeholder before that.
        return skuDetails == null ? PRICE_PLACEHOLDER : skuDetails.getPrice();
    }

    /**
     * Throws while the subscription's details have not been loaded.
     */
    public void buySubscription(Activity activity) {
        if (skuDetails == null) {
            throw new IllegalStateException("Subscription details not loaded");
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // The outcome arrives later in onPurchasesUpdated, not through this call.
        billingClient.launchBillingFlow(activity, params);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // The lookup runs before the response code is checked; with a non-OK code any purchase
        // found is ignored.
        Purchase purchase = findSubscription(list);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchase != null) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // The acknowledge answer is ignored, and vip is set below without waiting for it.
                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    }
                });
            }
            // Set before the listener is told, so a listener that reads vip already sees 1.
            SharePreferencesHelper.getInstance().put("vip", "vip", 1);
            if (onPurchaseListener != null) {
                onPurchaseListener.buySuccess();
            }
        } else if (onPurchaseListener != null) {
            onPurchaseListener.buyFalse();
        }
    }

    /**
     * The purchased (not pending) subscription among the list, or null.
     */
    private Purchase findSubscription(List<Purchase> list) {
        if (list != null) {
            for (Purchase purchase : list) {
                // A purchase can carry several product ids, so containment is tested; pending or
                // unspecified states are skipped.
                if (purchase.getSkus().contains(SUBSCRIPTION_ID)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    return purchase;
                }
            }
        }
        return null;
    }

    /**
     * buySuccess is called after vip is stored as 1; buyFalse is called for every other purchase
     * update, cancellations included.
     */
    public interface OnPurchaseListener {
        void buySuccess();

        void buyFalse();
    }
}
