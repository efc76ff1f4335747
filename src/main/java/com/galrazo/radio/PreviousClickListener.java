/*
 * Previous button on the play screen: it moves the selected entry back with wrap-around, refreshes
 * the list, then plays the new channel or only updates the title.
 */
package com.galrazo.radio;

import android.view.View;

import com.dormetro.sr.AudioPlayer;

// previous button
class PreviousClickListener implements View.OnClickListener {
    final RadioPlay owner;

    PreviousClickListener(RadioPlay owner_) {
        owner=owner_;
    }

    @Override
    public void onClick(View view) {
        // Wraps from the first entry to the last: with 4 entries, index 0 becomes 3. With one
        // entry or no list, it stays 0.
        if (MyApp.netErrorCount - 1 >= 0) {
            MyApp.netErrorCount--;
        } else if (MyApp.stationViews != null && MyApp.stationViews.size() > 1) {
            MyApp.netErrorCount = MyApp.stationViews.size() - 1;
        } else {
            MyApp.netErrorCount = 0;
        }
        owner.refreshChannelList();
        // The same rule as the next button applies: switch at once only when networkState is 0 and
        // the media state is non-zero.
        if (MyApp.networkState == 0x0
                && AudioPlayer.getInstance().getMediaState() != 0) {
            owner.stopPlayingAndSwitchChannel(MyApp.netErrorCount);
        } else {
            owner.updateTitle();
        }
    }
}
