/*
 * Dialog button handler that starts WeiBoLogin for a result with request code 1 and passes the
 * WeiBoInterface class as "deterClass".
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.cn.weibologin.WeiBoLogin;

class LoginDialogListener implements DialogInterface.OnClickListener {
	
	final WeiBoInterface host;

	LoginDialogListener(WeiBoInterface weiBoInterface) {
		host = weiBoInterface;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(host,
				WeiBoLogin.class);
		// A Class object is Serializable, so this resolves to the Serializable overload of
		// putExtra.
		intent.putExtra("deterClass", WeiBoInterface.class);
		host.startActivityForResult(intent, 1);
	}

}
