/*
 * Dialog button that acts like back. If the emoticon grid is visible (0) it is hidden (8);
 * otherwise PublishWeiBo's leavePage runs.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class PublishPanelDismissListener implements DialogInterface.OnClickListener {
	
	final PublishWeiBo activity;
	
	PublishPanelDismissListener(final PublishWeiBo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (activity.emoticonGrid.getVisibility() == 0) {
			activity.emoticonGrid.setVisibility(8);
		} else {
			activity.leavePage();
		}
	}
}
