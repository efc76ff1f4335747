/*
 * Dialog button handler for realTimeTraffic with an empty body, so pressing it only closes the
 * dialog.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
	final realTimeTraffic outer;

	CancelDialogListener(realTimeTraffic e) {
		outer = e;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
