/*
 * Click handler that sends users with a stored vip value of 0 to the subscription screen through
 * SubHelper, and only logs otherwise.
 */
package com.pelnolin.zipwithpassword.android;

import android.util.Log;
import android.view.View;

public class VipClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int vip = SharePreferencesHelper.getInstance().get("vip", "vip", 0);
        if (vip == 0) {
            SubHelper.getInstance().openSub();
        } else {
            Log.d("hihi", "onClick: ");
        }
    }

    /**
     * Same check as onClick for callers that need a result; it returns true in every case.
     */
    public boolean handleVipClick(String s) {
        int vip = SharePreferencesHelper.getInstance().get("vip", "vip", 0);
        if (vip == 0) {
            SubHelper.getInstance().openSub();
        } else {
            Log.d("hihi", "onClick: ");
        }
        return true;
    }
}
