/*
 * Runnable that starts the given service intent through the main activity of the channel adapter
 * that owns it.
 */
package com.galrazo.radio;

import android.content.Intent;

class ServiceStartRunnable implements Runnable {
    final RadioMain.ChannelAdapter owner;
    private final Intent intent;

    ServiceStartRunnable(RadioMain.ChannelAdapter owner_, Intent intent_) {
        owner=owner_;
        intent=intent_;
    }

    @Override
    public void run() {
        owner.radioMain.startService(intent);
    }
}
