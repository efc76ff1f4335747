/*
 * Handles the cancel button of the warning dialog that PhoneCheckCallback shows. It makes the
 * activity's confirm button clickable again so the user can submit again.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
	final PhoneCheckCallback owner;

	CancelClickListener2(PhoneCheckCallback weiBoVerifyCodecallBack)
	{
	   owner = weiBoVerifyCodecallBack;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.activity.confirmButton.setClickable(true);
	}
}
