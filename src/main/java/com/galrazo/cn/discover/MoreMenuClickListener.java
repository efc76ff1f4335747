package com.galrazo.cn.discover;

import android.app.AlertDialog;
import android.view.View;

import weibo4android.Status;

/**
 * The share button of a hot post opens its menu; its item shares the post
 * (ShareMenuItemClickListener).
 */
class MoreMenuClickListener implements View.OnClickListener {
	final hotWeiboMain.WeiboListAdapter owner;
	final Status status;
	final int position;

	MoreMenuClickListener(hotWeiboMain.WeiboListAdapter owner, Status status, int position) {
		this.owner = owner;
		this.status = status;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The menu has a single item, and the share listener never reads which, so any tap shares.
		new AlertDialog.Builder(owner.outer).setItems(new String[] { "分享" }, new ShareMenuItemClickListener(this))
				.show();
	}
}
