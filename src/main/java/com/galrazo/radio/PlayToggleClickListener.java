/*
 * Play/pause toggle. With networkState 0, it starts the selected channel and spins the button if
 * currentPlayIndex is -1, and stops playback otherwise. In any other network state it always
 * switches to the selected channel.
 */
package com.galrazo.radio;

import android.view.View;

// play button
class PlayToggleClickListener implements View.OnClickListener {
    final RadioPlay owner;

    PlayToggleClickListener(RadioPlay owner_) {
        owner=owner_;
    }

    @Override
    public void onClick(View view) {
        if (MyApp.networkState == 0x0) {
            if (MyApp.currentPlayIndex == -1) {
                owner.stopPlayingAndSwitchChannel(MyApp.netErrorCount);
                owner.animation.setDuration(9000);
                owner.playButton.setAnimation(owner.animation);
                owner.animation.startNow();
            } else {
                // Stopping resets the title and button image and cancels the spin animation
                // started on play.
                owner.stopPlayback();
                owner.updateTitle();
                owner.playButton.setBackgroundResource(R.drawable.it);
                owner.animation.cancel();
            }
        } else {
            owner.stopPlayingAndSwitchChannel(MyApp.netErrorCount);
        }
    }
}
