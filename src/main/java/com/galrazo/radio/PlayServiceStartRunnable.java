/*
 * Runnable that starts the given service intent through the play screen activity when it runs.
 */
package com.galrazo.radio;

import android.content.Intent;

class PlayServiceStartRunnable implements Runnable {
    final RadioPlay owner;
    private final Intent intent;

    PlayServiceStartRunnable(RadioPlay owner_, Intent intent_) {
        owner=owner_;
        intent=intent_;
    }

    @Override
    public void run() {
        owner.startService(intent);
    }
}
