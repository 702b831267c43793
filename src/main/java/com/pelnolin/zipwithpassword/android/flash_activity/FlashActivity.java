/*
 * Splash screen that prepares shared helpers and routes the user onward. onCreate initializes the
 * preferences helper, the subscription helper and the in-app billing object, then starts a Remote
 * Config fetch. On a first launch the user must tap the agree image, which records consent and
 * calls checkVip. On later launches checkVip runs on a 3000 ms timer held by the handler field,
 * which onDestroy clears. checkVip picks the subscription screen or MainActivity from the stored
 * vip flag and the show_sub remote value, and each route clears the task so the splash is not kept
 * behind.
 */
package com.pelnolin.zipwithpassword.android.flash_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.pelnolin.zipwithpassword.R;
import com.pelnolin.zipwithpassword.android.MainActivity;
import com.pelnolin.zipwithpassword.android.SharePreferencesHelper;
import com.pelnolin.zipwithpassword.android.SubHelper;
import com.pelnolin.zipwithpassword.android.Utils;
import com.pelnolin.zipwithpassword.android.firebase.RemoteKey;
import com.pelnolin.zipwithpassword.android.inapp.InappObject;
import com.pelnolin.zipwithpassword.android.inapp.SubscriptionOneActivity;

public class FlashActivity extends Activity {
    private FirebaseRemoteConfig firebaseRemoteConfig;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Kept as a field so onDestroy can cancel the pending delayed checkVip.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.layout_activity_splash);

        final ImageView tvPolicy = findViewById(R.id.id_tv_policy);
        final ImageView tvAgree = findViewById(R.id.id_tv_agree);
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPolicy();
            }
        });
        // These run before any preference read below, because the isFirst lookup and later
        // checkVip both go through SharePreferencesHelper.
        SharePreferencesHelper.getInstance().initSharePreferencesHelper(getApplicationContext());
        SubHelper.getInstance().initializeSubHelper(getApplicationContext());

        InappObject.getInstance(getApplicationContext()).initializeInapp();

        // A stored 0, also the default when nothing is stored, means the agree image was never
        // tapped, so the consent step is shown.
        int isViewDialog = SharePreferencesHelper.getInstance().get("isFirst", "isFirst", 0);
        if (isViewDialog == 0){
            tvAgree.setVisibility(View.VISIBLE);
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored as 1 before routing, so the next launch takes the timed branch and
                    // skips the consent step.
                    SharePreferencesHelper.getInstance().put("isFirst", "isFirst", 1);
                    checkVip();
                }
            });
        }else {
            tvAgree.setVisibility(View.INVISIBLE);
            tvAgree.setOnClickListener(null);

            tvPolicy.setVisibility(View.INVISIBLE);
            tvPolicy.setOnClickListener(null);

            // Runs checkVip on the main thread 3000 ms after onCreate, unless the splash is
            // destroyed first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkVip();
                }
            }, 3000);
        }

        try {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // With a minimum fetch interval of 3600 s, a fetch within an hour of the last
            // successful one is served from cached values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_values_default);
            // fetchAndActivate is asynchronous and not awaited, so checkVip may read the XML
            // defaults or values activated on an earlier run rather than this fetch.
            firebaseRemoteConfig.fetchAndActivate();

            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
        }

    }

    public void openPolicy(){
        Utils.openPolicy(this);
    }

    /**
     * A vip value other than 0 always opens MainActivity. With vip 0, the subscription screen
     * opens when show_sub is 1, or when Remote Config setup threw and the field stayed null; any
     * other show_sub value opens MainActivity. For example, vip 0 with show_sub 0 goes to
     * MainActivity.
     */
    public void checkVip() {
        int vip = SharePreferencesHelper.getInstance().get("vip", "vip", 0);

        if (firebaseRemoteConfig != null) {
            if (firebaseRemoteConfig.getLong(RemoteKey.SHOW_SUB) == 1) {
                if (vip == 0) {
                    Intent intent = new Intent(FlashActivity.this, SubscriptionOneActivity.class);
                    // NEW_TASK with CLEAR_TASK replaces the whole task, so pressing back on the
                    // next screen cannot return to this splash.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Log.d("vip=1", "checkVip: ");
                    openMain();
                }
            }else {
                Log.d("showsub=0", "checkVip: ");
                openMain();
            }
        } else {
            if (vip == 0) {
                Log.d("vip=0", "checkVip: ");
                Intent intent = new Intent(FlashActivity.this, SubscriptionOneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Log.d("vip=1", "checkVip: ");
                openMain();
            }
        }
    }
    /**
     * Uses the same task-clearing flags as the subscription route, leaving MainActivity as the
     * only activity in the task.
     */
    public void openMain(){
        Intent intent = new Intent(FlashActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, so the delayed checkVip cannot launch a
        // screen after the splash is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
