/*
 * Click handler that sets the shared MyApp.playStatus to 1 and then finishes the owning
 * DialogActivity.
 */
package com.galrazo.radio;

import android.view.View;

// 关闭对话框按钮事件监听
class CloseDialogClickListener implements View.OnClickListener {
	final DialogActivity activity;

	CloseDialogClickListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyApp.playStatus = 1;
		activity.finish();
	}
}
