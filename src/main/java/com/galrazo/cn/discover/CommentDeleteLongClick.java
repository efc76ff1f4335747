/*
 * On a long press of a vote list row, asks for delete confirmation unless the item's type is 0.
 * The confirm button hands the same position to CommentDeleteConfirmClick for removal.
 */
package com.galrazo.cn.discover;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.R;

class CommentDeleteLongClick implements View.OnLongClickListener {
	final interactVote.VoteAdapter owner;
	private final int position;

	CommentDeleteLongClick(interactVote.VoteAdapter voteAdapter, int position) {
		owner = voteAdapter;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Items of type 0 get no dialog, yet the long press is still consumed below.
		if (owner.outer.voteItems.get(position).getType() != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.outer);	
			builder.setTitle("确认删除？");
			builder.setIcon(android.R.drawable.ic_dialog_info);  
			builder.setNeutralButton(
					  R.string.confirm, 
					  new CommentDeleteConfirmClick(this, position));
			builder.setNegativeButton(R.string.cancel,
					  new CommentDeleteCancelClick(this));
			builder.show();

		}
		return true; // true：不继续交给其它事件响应
	}
}
