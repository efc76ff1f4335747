/*
 * Dialog button handler for sayHelloFriends whose empty body just lets the dialog close.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	final sayHelloFriends outer;

	DismissDialogListener(sayHelloFriends e) {
		outer = e;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
