/*
 * A dialog whose positive action opens the subscription screen through Utils.openSub when the
 * stored vip value is 0, and only logs otherwise.
 */
package com.pelnolin.zipwithpassword.android;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

public class SaveFileDialog extends Dialog {
    public SaveFileDialog(Context context) {
        super(context);

    }

    public void openSub(Context context) {
        Utils.openSub(context);
    }

    public void onPositive() {
        int vip = SharePreferencesHelper.getInstance().get("vip", "vip", 0);
        if (vip == 0) {
            openSub(getContext());
        } else {
            Log.d("hihi", "SaveFileDialog: ");
        }
    }
}
