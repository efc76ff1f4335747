/*
 * Handles the menu for one comment. Entry 0 opens the reply editor, which needs login. Entry 1
 * copies the comment text. Entry 2 deletes the comment when it is owned and otherwise opens the
 * report screen. Entry 3 deletes it. The constructor captures the row's status, its id and its
 * list position, so each click acts on the row that opened the menu.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

import weibo4android.Status;

class CommentMenuListener implements DialogInterface.OnClickListener {
	private final long statusId;
	private final Status status;
	private final int position;
	/**
	 * This is a boxed Boolean that entry 2 unboxes, so it must be non-null there or a
	 * NullPointerException is thrown.
	 */
	private final Boolean owned;

	CommentMenuListener(WeiBoInterface host, long statusId, Status status, int position, Boolean owned) {
		this.host = host;
		this.statusId = statusId;
		this.status = status;
		this.position = position;
		this.owned = owned;
	}

	final WeiBoInterface host;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			if (MyApp.autoLoadIntegral) {
				Intent intent = new Intent(host, PublishComment.class);
				intent.putExtra("statusId", new StringBuilder(
						String.valueOf(statusId)).toString());
				intent.putExtra("weibo_type", host.weiboType);
				// "respond" plus a username marks this as a reply, unlike the plain "comment" that
				// CommentClickListener4 sends.
				intent.putExtra("comment_type", "respond");
				intent.putExtra("username", status.getOwner().getScreenName());
				host.startActivityForResult(intent, 0);
			} else {
				host.showMessageDialog("登录才可以回复评论");
			}
			break;
		case 1:
			// The text comes from host.commentStatuses at position, not from the captured status,
			// so position must still index that list.
			String comment = host.commentStatuses.get(position)
					.getText();
			ClipboardManager clipboardManager = (ClipboardManager) host
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(comment);
			Toast.makeText(host, "复制成功", Toast.LENGTH_SHORT)
					.show();
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case 2:
			if (owned) {
				host.deleteComment(host.weiboType,
								position);
			} else {
				Intent intent = new Intent(host, WeiBoInform.class);
				intent.putExtra("id", statusId);
				intent.putExtra("name", status.getOwner().getScreenName());
				intent.putExtra("weiboType",
						status.getWeibo_type());
				intent.putExtra("text", status.getText());
				host
						.startActivity(intent);
			}
			break;
		case 3:
			host.deleteComment(host.weiboType,
					position);
		}

	}
	
}
