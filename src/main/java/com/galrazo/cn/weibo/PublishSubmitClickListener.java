/*
 * Send button of PublishWeiBo, which hands the whole submit step to the activity's submitPost.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class PublishSubmitClickListener implements View.OnClickListener {
	
	final PublishWeiBo activity;
	
	PublishSubmitClickListener(final PublishWeiBo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		activity.submitPost();
	}
}
