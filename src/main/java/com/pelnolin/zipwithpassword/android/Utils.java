/*
 * Static helpers that each take a Context: a connectivity check, a launch of the first
 * subscription screen, and a browser view of the policy URL taken from string resources.
 */
package com.pelnolin.zipwithpassword.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.pelnolin.zipwithpassword.R;
import com.pelnolin.zipwithpassword.android.inapp.SubscriptionOneActivity;

public class Utils {

    public static boolean checkInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as offline here,
        // the same as a network that exists but is not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void openSub(Context context) {
        context.startActivity(new Intent(context, SubscriptionOneActivity.class));
    }

    /**
     * Opens the privacy policy page in the browser.
     */
    public static void openPolicy(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.policy_url)));
        context.startActivity(intent);
    }
}
