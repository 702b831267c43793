package com.pelnolin.zipwithpassword.android;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // MultiDex is installed before Firebase starts, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
        FirebaseApp.initializeApp(this);

    }
}
