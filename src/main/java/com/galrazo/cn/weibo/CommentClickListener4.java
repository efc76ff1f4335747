/*
 * Opens the comment editor for the host's current status when the user is logged in, and otherwise
 * shows a dialog saying login is needed to comment.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

class CommentClickListener4 implements View.OnClickListener {
	
	final WeiBoInterface host;

	CommentClickListener4(WeiBoInterface weiBoInterface) {
		host = weiBoInterface;
	}

	@Override
	public void onClick(View arg0) {
		if (MyApp.autoLoadIntegral) {
			Intent intent = new Intent(host, PublishComment.class);
			// The id is sent as a String, so the editor has to read "statusId" with
			// getStringExtra.
			intent.putExtra("statusId",
					new StringBuilder(String.valueOf(host.status.getId()))
							.toString());
			intent.putExtra("weibo_type", host.weiboType);
			intent.putExtra("comment_type", "comment");
			// Request code 0 differs from the 1 that LoginDialogListener uses for the login
			// screen.
			host.startActivityForResult(intent, 0);
		} else {
			host.showMessageDialog("登录才可以评论");
		}

	}
}
