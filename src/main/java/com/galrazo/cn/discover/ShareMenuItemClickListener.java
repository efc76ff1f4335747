package com.galrazo.cn.discover;

import android.content.DialogInterface;

import com.umeng.socialize.media.SinaShareContent;

/**
 * Shares the hot post of the menu (its text) through the share service; ShareListener tells the
 * outcome.
 */
class ShareMenuItemClickListener implements DialogInterface.OnClickListener {
	final MoreMenuClickListener parent;

	ShareMenuItemClickListener(MoreMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SinaShareContent content = new SinaShareContent();
		// Only the post's text is shared. The menu has one item, so which is not read.
		content.e(parent.status.getText());
		parent.owner.outer.shareService.a(content);
		parent.owner.outer.shareService.a(parent.owner.outer, new ShareListener(this));
	}
}
