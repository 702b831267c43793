/*
 * Loads one AdMob interstitial when the vip value read at construction is 0, and once it is closed
 * starts the target activity in a fresh task. show does nothing until the ad has loaded, so an
 * early call is silently dropped.
 */
package com.pelnolin.zipwithpassword.android.ads;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelnolin.zipwithpassword.android.SharePreferencesHelper;

public class InterstitialAdmob {

    public Context context;
    public Class targetClass;
    public InterstitialAd interstitialAd;
    public int vip;

    public InterstitialAdmob(Context context, Class targetClass) {
        this.context = context;
        this.targetClass = targetClass;
        // vip is read once here; later changes to the stored value don't affect this instance.
        this.vip = SharePreferencesHelper.getInstance().get("vip", "vip", 0);
        initializeAdmobInterstitial();
    }

    private void initializeAdmobInterstitial() {
        if (vip == 0) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("ca-app-pub-");
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    openActivityTarget();
                }


            });
        }
    }

    public void openActivityTarget() {
        Intent gotoTarget = new Intent(context, targetClass);
        gotoTarget.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK together with NEW_TASK removes every activity of the task before the target
        // starts, so the target becomes the only screen in it.
        gotoTarget.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(gotoTarget);
    }


    public void show() {
        if (vip == 0) {
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }
    }

}
