package com.pelnolin.zipwithpassword.android;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.zipwithpassword.android.ads.DialogNative;
import com.pelnolin.zipwithpassword.android.ads.InterstitialAdmob;

public class MainActivity extends Activity {
    public InterstitialAdmob interstitialAdmob;
    RecyclerView rvListCreate;
    public DialogNative dialogNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must exist before show and dismiss are called on it. The subscription screen
        // opens last, and only when "vip" is 0.
        setContentView(R.layout.layout_activity_main);
        initializeInterstitialAdAdmob();
        initializeDialog();
        showDialog();
        hideDialog();
        SubHelper.getInstance().openSub();
    }

    /**
     * Closing the interstitial starts ExitActivity in a fresh task.
     */
    public void initializeInterstitialAdAdmob() {
        interstitialAdmob = new InterstitialAdmob(this, ExitActivity.class);
    }

    public void showInterstitialAdAdmob() {
        interstitialAdmob.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void initializeDialog() {
        dialogNative = new DialogNative(this);

    }

    public void showDialog() {
        dialogNative.show();
    }

    public void hideDialog() {
        dialogNative.dismiss();

    }

    public void openSub() {
        Utils.openSub(this);
    }

}
