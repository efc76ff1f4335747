/*
 * Button handler for the traffic stop dialog whose click does nothing and leaves the owner
 * untouched.
 */
package com.galrazo.radio;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final RadioMain.ChannelAdapter.TrafficStopDialog owner;

    DialogCancelListener(RadioMain.ChannelAdapter.TrafficStopDialog owner_) {
        owner=owner_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
