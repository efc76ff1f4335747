/*
 * Dialog key listener for the play screen: a back press sets the owner's playFailed flag and stops
 * the shared audio player. It returns false, so the dialog still handles the key itself.
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dormetro.sr.AudioPlayer;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final RadioPlay owner;

    BackKeyListener(RadioPlay owner_) {
        owner=owner_;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the down event acts, so one press does not act again on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                owner.playFailed = true;
                AudioPlayer.getInstance().stop();
            }
        }
        return false;
    }
}
