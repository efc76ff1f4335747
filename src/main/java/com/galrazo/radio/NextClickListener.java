/*
 * Next button on the play screen: it moves the selected entry forward with wrap-around, refreshes
 * the list, then plays the new channel or only updates the title.
 */
package com.galrazo.radio;

import android.view.View;

import com.dormetro.sr.AudioPlayer;

class NextClickListener implements View.OnClickListener {
    final RadioPlay owner;

    NextClickListener(RadioPlay owner_) {
        owner=owner_;
    }

    @Override
    public void onClick(View view) {
        if (MyApp.stationViews != null && MyApp.stationViews.size() > 1) {
            // Wraps past the last entry. With 3 entries, index 1 becomes 2 and index 2 becomes 0.
            if (MyApp.netErrorCount + 1 <= MyApp.stationViews.size() - 1) {
                MyApp.netErrorCount++;
            } else {
                MyApp.netErrorCount = 0;
            }
        } else {
            MyApp.netErrorCount = 0;
        }
        owner.refreshChannelList();
        // With networkState 0 and a non-zero media state, the new channel plays at once; otherwise
        // only the title changes.
        if (MyApp.networkState == 0x0
                && AudioPlayer.getInstance().getMediaState() != 0) {
            owner.stopPlayingAndSwitchChannel(MyApp.netErrorCount);
        } else {
            owner.updateTitle();
        }
    }
}
