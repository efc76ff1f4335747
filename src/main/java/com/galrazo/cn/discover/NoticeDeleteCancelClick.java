/*
 * Negative-button listener for NoticeDeleteLongClick's confirmation dialog; its click handler is
 * empty, so it triggers no action.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class NoticeDeleteCancelClick implements
		DialogInterface.OnClickListener {
	
	final NoticeDeleteLongClick owner;

	NoticeDeleteCancelClick(NoticeDeleteLongClick noticeDeleteLongClick) {
		owner = noticeDeleteLongClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
