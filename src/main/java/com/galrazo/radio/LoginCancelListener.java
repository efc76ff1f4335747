package com.galrazo.radio;

import android.content.DialogInterface;

import com.dormetro.sr.AudioPlayer;

/**
 * "Cancel" of the player's "log in to listen" dialog: the station that needs the login is not
 * played; while another station still plays, the selection goes back to it, as the interaction
 * screen does.
 */
class LoginCancelListener implements DialogInterface.OnClickListener {
	final RadioPlay owner;

	LoginCancelListener(RadioPlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only when networkState is 0 and the player's state is not 0 does the list selection go
		// back to the station still playing.
		if (MyApp.networkState == 0 && AudioPlayer.getInstance().getMediaState() != 0) {
			MyApp.netErrorCount = MyApp.currentPlayIndex;
			owner.refreshChannelList();
		}
		// Runs whether or not the selection was restored.
		owner.animation.cancel();
		owner.updateTitle();
	}
}
