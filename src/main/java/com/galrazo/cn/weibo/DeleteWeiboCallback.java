package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.cn.model.BooleanParser;

/**
 * Handles the server reply to a delete; the item is removed from the list only on a success reply.
 */
class DeleteWeiboCallback implements HttpTask.HttpCallback {
	final MentionMeWeiBo.WeiboListAdapter adapter;
	private final int position;
	private final int channel;
	private final long weiboId;
	private final DialogInterface dialog;

	DeleteWeiboCallback(MentionMeWeiBo.WeiboListAdapter adapter, int position,
			int channel, long weiboId, DialogInterface dialog) {
		this.adapter = adapter;
		this.position = position;
		this.channel = channel;
		this.weiboId = weiboId;
		this.dialog = dialog;
	}

	@Override
	public void onResult(Object results) {
		String weiboResult = (String) results;
		// Null or empty reply is treated as failure, the same as an explicit unsuccessful one.
		if (weiboResult != null && !weiboResult.equals("")) {
			if (BooleanParser.isSuccessTrue(weiboResult)) {
				// 删除成功
				MentionMeWeiBo.removeStatusAt(adapter.outer, position, channel,
						weiboId);

				Toast.makeText(adapter.outer, "微博删除成功",
						Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					// The dialog stays open on failure so the user can try again.
					dialog.dismiss();
				}
			} else {
				// 删除微博失败
				Toast.makeText(adapter.outer, "微博删除失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(adapter.outer, "微博删除失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
