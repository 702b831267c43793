/*
 * Names of Firebase Remote Config parameters; FlashActivity.checkVip reads SHOW_SUB.
 */
package com.pelnolin.zipwithpassword.android.firebase;

public class RemoteKey {
    public static final String SHOW_ADS = "show_ads";
    public static final String SHOW_SUB = "show_sub";
}
