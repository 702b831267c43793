/*
 * Shows the exit layout and closes itself after 1024 milliseconds through a delayed task; pressing
 * back closes it at once.
 */
package com.pelnolin.zipwithpassword.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.pelnolin.zipwithpassword.R;

public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_exit);

        Handler handler=new Handler();
        // The handler is created in onCreate on the UI thread, so finish also runs there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },1024);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
