/*
 * Confirm-button listener for CommentDeleteLongClick's dialog: looks up the vote item at the
 * stored position and passes its page id, cast to int, to removeVote.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class CommentDeleteConfirmClick implements 
				DialogInterface.OnClickListener {
	
	final CommentDeleteLongClick owner;
	private final int position;

	CommentDeleteConfirmClick(CommentDeleteLongClick commentDeleteLongClick, int position) {
		owner = commentDeleteLongClick;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.outer.removeVote((int) owner.owner.outer.voteItems.get(position).getPageId());
	}
}
