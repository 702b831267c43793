/*
 * MediaPlayer preparation callback that switches the player to looping playback once it has been
 * prepared.
 */
package com.pelnolin.zipwithpassword.android.inapp;

import android.media.MediaPlayer;

class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
    final SubscriptionOneActivity activity;

    LoopingPreparedListener(SubscriptionOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }
}
