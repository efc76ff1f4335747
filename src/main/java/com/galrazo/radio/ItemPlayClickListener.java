/*
 * Item click handler for the play screen's channel list. It makes the tapped row the selected
 * entry, refreshes the list, then starts or switches playback and spins the play button.
 */
package com.galrazo.radio;

import android.view.View;
import android.widget.AdapterView;

import com.dormetro.sr.AudioPlayer;

class ItemPlayClickListener implements AdapterView.OnItemClickListener {
    final RadioPlay owner;

    ItemPlayClickListener(RadioPlay owner_) {
        owner=owner_;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index,
                            long id) {
        // The list is refreshed only when the selection actually changes.
        if (MyApp.netErrorCount != index) {
            MyApp.netErrorCount = index;
            owner.refreshChannelList();
        }
        // With networkState 0, tapping the channel that is already playing while the media state
        // is non-zero does nothing more; otherwise the button spins for 9000 ms and the channel is
        // switched.
        if (MyApp.networkState == 0x0) {
            if (AudioPlayer.getInstance().getMediaState() == 0
                    || MyApp.currentPlayIndex != index) {
                owner.animation.setDuration(9000);
                owner.playButton.setAnimation(owner.animation);
                owner.animation.startNow();
                owner.stopPlayingAndSwitchChannel(MyApp.netErrorCount);
            }
        } else {
            // In any other network state the switch always happens, and the animation starts after
            // it instead of before.
            owner.stopPlayingAndSwitchChannel(MyApp.netErrorCount);
            owner.animation.setDuration(9000);
            owner.playButton.setAnimation(owner.animation);
            owner.animation.startNow();
        }
    }
}
