/*
 * Keeps one lazily created instance that holds a Context and reads and writes int values in
 * private SharedPreferences files, with the file name and the key passed separately on each call.
 */
package com.pelnolin.zipwithpassword.android;

import android.content.Context;

/**
 * Ints kept in named SharedPreferences files. initSharePreferencesHelper must run before get and
 * put, which read and write through the stored context.
 */
public class SharePreferencesHelper {

    private static SharePreferencesHelper instance;
    /**
     * Null until initSharePreferencesHelper runs, so get or put called before it throws a
     * NullPointerException.
     */
    private Context context;

    private SharePreferencesHelper() {
    }

    public static SharePreferencesHelper getInstance() {
        if (instance == null) {
            instance = new SharePreferencesHelper();
        }
        return instance;
    }

    public void initSharePreferencesHelper(Context context) {
        this.context = context;
    }

    public int get(String name, String key, int defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public void put(String name, String key, int value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a get
        // right after sees the new value.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
