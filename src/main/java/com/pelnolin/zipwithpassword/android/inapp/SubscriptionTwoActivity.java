/*
 * Second paywall, reached when the first one is closed or its purchase fails. It shows the same
 * price and purchase buttons, and for users whose stored vip flag is 0 it preloads an interstitial
 * ad. The close image, made visible after 5000 ms, shows that ad when it has loaded and otherwise
 * calls buySuccess directly. Closing the ad also calls buySuccess, so buySuccess serves both a
 * completed purchase and leaving the paywall, and it always ends in a cleared task with
 * MainActivity. Failed or throwing purchases keep the user on this screen.
 */
package com.pelnolin.zipwithpassword.android.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelnolin.zipwithpassword.R;
import com.pelnolin.zipwithpassword.android.MainActivity;
import com.pelnolin.zipwithpassword.android.SharePreferencesHelper;
import com.pelnolin.zipwithpassword.android.Utils;

public class SubscriptionTwoActivity extends Activity implements InappObject.OnPurchaseListener {
    /**
     * Created only when vip is 0; the close listener uses it only on that same branch, so it is
     * never read while null.
     */
    public InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_subscription_two);
        final ImageView imgClose = findViewById(R.id.id_img_close);
        final ImageView imgTrial = findViewById(R.id.id_img_buy);
        final TextView tvPolicy = findViewById(R.id.id_tv_policy);
        final TextView tvPrice = findViewById(R.id.id_tv_price_yearly);
        LinearLayout lnWrapper = findViewById(R.id.id_ln_wrapper);

        final ImageView imgBuy = findViewById(R.id.id_img_buy_one);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_zoom);
        imgTrial.startAnimation(animation);
        lnWrapper.startAnimation(animation);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgClose.setVisibility(View.VISIBLE);
            }
        }, 5000);

        InappObject.getInstance(this).setOnPurchaseListener(this);
        tvPrice.setText(InappObject.getInstance(this).getPrice() + "/year");
        tvPolicy.setText("After 3-day trial for free, you'll go through a paid subscription for \n" + InappObject.getInstance(this).getPrice()
                + "/year to unlock full feature. you can cancel it any time! privacy policy");

        // Read once and captured as final, so a purchase completed while this screen is open does
        // not change which close path runs.
        final int vip = SharePreferencesHelper.getInstance().get("vip", "vip", 0);

        if (vip == 0){
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-");
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Dismissing the ad continues to MainActivity, the same result as closing when no ad
            // is shown.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    buySuccess();
                }
            });
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vip == 0){
                    // If the ad is still loading or failed to load, the user goes on at once
                    // instead of waiting.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        buySuccess();
                    }
                }else {
                    buySuccess();
                }
            }
        });

        imgTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Exceptions from starting the purchase are dropped here, unlike the first
                    // paywall, which falls back to this screen.
                    InappObject.getInstance(SubscriptionTwoActivity.this).buySubscription(SubscriptionTwoActivity.this);
                } catch (Exception ignored) {

                }
            }
        });
        imgBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InappObject.getInstance(SubscriptionTwoActivity.this).buySubscription(SubscriptionTwoActivity.this);
                } catch (Exception ignored) {
                }
            }
        });
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPolicy();
            }
        });

    }
    public void openPolicy(){
        Utils.openPolicy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void buySuccess() {
        Intent intent = new Intent(SubscriptionTwoActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void buyFalse() {
    }
}
