/*
 * Send button of PublishComment. It either starts PostCommentTask or posts a reply through
 * HttpTask, using the progress layout's visibility as a busy flag that blocks a second send.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

import java.lang.ref.WeakReference;

class SendCommentClickListener implements View.OnClickListener {
	
	final PublishComment activity;
	
	SendCommentClickListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		// Proceeds only when resultCode is -1 and the progress layout exists and is not visible
		// (0), so a send already in progress is never doubled.
		if (activity.resultCode == -1 && activity.progressLayout != null && activity.progressLayout.getVisibility() != 0) {
			activity.commentContent = "";
			activity.commentContent = activity.commentInput.getText().toString();
			activity.progressLayout.setVisibility(0);
			// The "comment" type is handed to PostCommentTask without checking the content here.
			// Any other type posts a reply with statusId and the login name, answered by
			// ReplyResultCallback.
			if (activity.commentType.equals("comment")) {
				new WeakReference<PublishComment.PostCommentTask>(activity.new PostCommentTask()).get().execute(new Integer[0]);
			} else if (!activity.commentContent.equals("")) {
				new HttpTask().asyncRequestHost(activity.statusId, activity.commentContent, MyApp.loginName, new ReplyResultCallback(this));
			} else {
				// Nothing to send, so hide the progress layout again to allow later sends.
				activity.progressLayout.setVisibility(8);
				Toast.makeText(activity, R.string.emptyContentHint, 1).show();
			}
		}
	}
}
