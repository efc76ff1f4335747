/*
 * Sends the comment when the keyboard's action key is pressed in PublishComment's input, using the
 * same guard and progress steps as the send button.
 */
package com.galrazo.cn.weibo;

import android.view.KeyEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

class CommentEditorActionListener implements TextView.OnEditorActionListener {
	
	final PublishComment activity;
	
	CommentEditorActionListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		// Action id 6 is EditorInfo.IME_ACTION_DONE and visibility 0 is View.VISIBLE. A visible
		// progress layout marks a send in progress, so a repeated press is ignored.
		if (actionId == 6 && activity.resultCode == -1 && activity.progressLayout != null && activity.progressLayout.getVisibility() != 0) {
			activity.commentContent = "";
			activity.commentContent = activity.commentInput.getText().toString();
			activity.progressLayout.setVisibility(0);
			if (activity.weiboType != 0) {
				new WeakReference<PublishComment.PostCommentTask>(activity.new PostCommentTask()).get().execute(new Integer[0]);
			}
		}
		// Returning false reports the action as unhandled, so the framework's default handling
		// also runs.
		return false;
	}
}
