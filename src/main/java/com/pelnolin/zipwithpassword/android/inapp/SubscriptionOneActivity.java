/*
 * Paywall that FlashActivity opens for users whose vip flag is 0. It displays the yearly price
 * from InappObject, animates the buy area and makes a close image visible after 5000 ms. Both buy
 * images start the same subscription purchase. Success clears the task and opens MainActivity.
 * Failure, an exception from the purchase call, or tapping close all lead to
 * SubscriptionTwoActivity. The activity registers itself as purchase listener in onCreate and
 * again in onResume.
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

import com.pelnolin.zipwithpassword.R;
import com.pelnolin.zipwithpassword.android.MainActivity;
import com.pelnolin.zipwithpassword.android.Utils;

public class SubscriptionOneActivity extends Activity implements InappObject.OnPurchaseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_subscription_one);
        final ImageView imgClose = findViewById(R.id.id_img_close);
        final TextView tvPriceYearly = findViewById(R.id.id_tv_price_yearly);
        final ImageView imgTrial = findViewById(R.id.id_img_buy);
        final ImageView imgBuy = findViewById(R.id.id_img_buy_one);
        final TextView tvPolicy = findViewById(R.id.id_tv_policy);
        LinearLayout lnWrapper = findViewById(R.id.id_ln_wrapper);

        // One Animation instance drives both views, so they zoom in step.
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

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not finish this screen, so it stays beneath SubscriptionTwoActivity
                // in the back stack.
                Intent intent = new Intent(SubscriptionOneActivity.this, SubscriptionTwoActivity.class);
                startActivity(intent);
            }
        });


        // Registered before any purchase click, so buySuccess and buyFalse reach this screen.
        InappObject.getInstance(this).setOnPurchaseListener(this);
        // The price string from InappObject is shown as it is with "/year" appended; the policy
        // text below reuses the same value.
        tvPriceYearly.setText(InappObject.getInstance(this).getPrice() + "/year");
        tvPolicy.setText("After 3-day trial for free, you'll go through a paid \n subscription for "
                + InappObject.getInstance(this).getPrice() + "/year to unlock full feature. you can cancel it any time! privacy policy");
        imgTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both images start the same purchase; any exception thrown while starting it
                    // falls back to SubscriptionTwoActivity, the same destination as buyFalse.
                    InappObject.getInstance(SubscriptionOneActivity.this).buySubscription(SubscriptionOneActivity.this);
                } catch (Exception e) {
                    Intent intent = new Intent(SubscriptionOneActivity.this, SubscriptionTwoActivity.class);
                    startActivity(intent);
                }
            }
        });

        imgBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InappObject.getInstance(SubscriptionOneActivity.this).buySubscription(SubscriptionOneActivity.this);
                } catch (Exception e) {
                    Intent intent = new Intent(SubscriptionOneActivity.this, SubscriptionTwoActivity.class);
                    startActivity(intent);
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
    public void buySuccess() {
        // Clears the task, so neither paywall remains once MainActivity opens.
        Intent intent = new Intent(SubscriptionOneActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void buyFalse() {
        Intent intent = new Intent(this, SubscriptionTwoActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Re-registers when this screen is back in front, because SubscriptionTwoActivity sets
        // itself as listener on the same InappObject while it is shown.
        InappObject.getInstance(this).setOnPurchaseListener(this);
        super.onResume();
    }
}
