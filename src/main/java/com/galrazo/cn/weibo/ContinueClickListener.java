/*
 * Handles the continue button of the warning dialog that PhoneCheckCallback shows. It requests a
 * code for the activity's stored phone number anyway.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {
	final PhoneCheckCallback owner;

	ContinueClickListener(PhoneCheckCallback weiBoVerifyCodecallBack)
	{
	   owner = weiBoVerifyCodecallBack;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.activity.requestCode(owner.activity.phoneNumber);
	}
}
