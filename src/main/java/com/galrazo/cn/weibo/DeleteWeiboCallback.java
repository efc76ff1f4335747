/*
 * Handles the reply to a delete request. The constructor used decides which of adapter and host is
 * set. That one supplies both the Activity for the toasts and the removal call. On success the row
 * at position is removed with its channel and id, and the dialog, if there is one, is dismissed.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.cn.model.BooleanParser;

/**
 * Handles the server reply to a delete; the item is removed from the list only on a success reply.
 * Serves the MentionMeWeiBo list (adapter) and the PersonHome list (host).
 */
class DeleteWeiboCallback implements HttpTask.HttpCallback {
	final MentionMeWeiBo.WeiboListAdapter adapter;
	final PersonHome.StatusAdapter host;
	private final int position;
	/**
	 * Passed unchanged as the second argument of removeStatusAt or removeStatus.
	 */
	private final int channel;
	private final long weiboId;
	private final DialogInterface dialog;

	DeleteWeiboCallback(MentionMeWeiBo.WeiboListAdapter adapter, int position,
			int channel, long weiboId, DialogInterface dialog) {
		this.adapter = adapter;
		this.host = null;
		this.position = position;
		this.channel = channel;
		this.weiboId = weiboId;
		this.dialog = dialog;
	}

	DeleteWeiboCallback(PersonHome.StatusAdapter host, int position, int type, long id, DialogInterface dialog) {
		this.adapter = null;
		this.host = host;
		this.position = position;
		this.channel = type;
		this.weiboId = id;
		this.dialog = dialog;
	}

	@Override
	public void onResult(Object results) {
		String weiboResult = (String) results;
		// Assumes exactly one of adapter and host is non-null, as each constructor sets; a null
		// passed to the chosen constructor would fail here.
		Activity outer = adapter != null ? adapter.activity : host.personHome;
		// A null or empty reply is treated as a failure without being parsed.
		if (weiboResult != null && !weiboResult.equals("")) {
			if (BooleanParser.isSuccessTrue(weiboResult)) {
				// 删除成功
				if (adapter != null) {
				adapter.activity.removeStatusAt(position, channel,
						weiboId);
				} else {
					host.personHome.removeStatus(position, channel, weiboId);
				}

				Toast.makeText(outer, "微博删除成功",
						Toast.LENGTH_SHORT).show();
				// On failure the dialog is left open.
				if (dialog != null) {
					dialog.dismiss();
				}
			} else {
				// 删除微博失败
				Toast.makeText(outer, "微博删除失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(outer, "微博删除失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
