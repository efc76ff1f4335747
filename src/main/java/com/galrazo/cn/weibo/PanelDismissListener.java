/*
 * Dialog button that acts like back. If the emoji grid is visible (0) it is hidden (8); otherwise
 * the activity's default back handling runs through callSuperOnBackPressed.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class PanelDismissListener implements DialogInterface.OnClickListener {
	
	final PublishComment activity;
	
	PanelDismissListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (activity.emojiGrid.getVisibility() == 0) {
			activity.emojiGrid.setVisibility(8);
		} else {
			PublishComment.callSuperOnBackPressed(activity);
		}
	}
}
