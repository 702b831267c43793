/*
 * Process-wide singleton that opens the subscription activity when the stored vip value is 0.
 * openSub starts it from the context stored by initializeSubHelper, so that call must come first;
 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as the application start it.
 */
package com.pelnolin.zipwithpassword.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelnolin.zipwithpassword.android.inapp.SubscriptionOneActivity;

public class SubHelper {

    private static SubHelper instance;
    private Context context;

    private SubHelper() {
    }

    public static SubHelper getInstance() {
        if (instance == null) {
            instance = new SubHelper();
        }
        return instance;
    }

    public void initializeSubHelper(Context context) {
        this.context = context;
    }

    public void openSub() {

        int vip = SharePreferencesHelper.getInstance().get("vip", "vip", 0);
        if (vip == 0) {

            Intent iBuy = new Intent(this.context, SubscriptionOneActivity.class);
            iBuy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(iBuy);
        } else {
            Log.d("vip", "openSub: vip");
        }

    }
}
