/*
 * Negative-button listener for the delete confirmation built by CommentDeleteLongClick; clicking
 * it performs no action.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class CommentDeleteCancelClick implements
		DialogInterface.OnClickListener {
	
	final CommentDeleteLongClick owner;

	CommentDeleteCancelClick(CommentDeleteLongClick commentDeleteLongClick) {
		owner = commentDeleteLongClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
