/*
 * Opens the screen that IntentFactory builds for code 1025; if the factory returns null, the click
 * does nothing.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;

import com.galrazo.cn.commons.IntentFactory;

class FeedbackClickListener implements View.OnClickListener{
	final MoreSetting activity;

	FeedbackClickListener(MoreSetting setting) {
		activity = setting;
	}

	@Override
	public void onClick(View view) {
		Intent intent = IntentFactory.createIntent(activity, 1025
				, "");
		if(intent != null){
			activity.startActivity(intent);
		}
	}
}
