/*
 * Send button that hands the whole action to PublishComment's onSendClicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class SubmitClickListener2 implements View.OnClickListener {
	
	final PublishComment activity;
	
	SubmitClickListener2(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		activity.onSendClicked();
	}
}
