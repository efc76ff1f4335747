/*
 * Negative-button handler of the station delete dialog. Its body is empty, so the dialog just
 * closes.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
	final StationLongClickListener outer;

	CancelDeleteListener(StationLongClickListener e) {
		outer = e;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
