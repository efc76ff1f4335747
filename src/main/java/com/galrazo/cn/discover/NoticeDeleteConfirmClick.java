/*
 * On confirm, reads the vote item at the captured position and removes it through removeVote,
 * passing its page id cast to int.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class NoticeDeleteConfirmClick implements
				DialogInterface.OnClickListener {
	
	final NoticeDeleteLongClick owner;
	private final int position;

	NoticeDeleteConfirmClick(NoticeDeleteLongClick noticeDeleteLongClick, int position) {
		owner = noticeDeleteLongClick;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.outer.removeVote((int) owner.owner.outer.voteItems.get(position).getPageId());
	}
}
