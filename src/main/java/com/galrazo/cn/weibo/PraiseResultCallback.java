package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.CommonUtils;

import weibo4android.Status;

/**
 * Applies a like reply: "failed" and empty replies ask the user to retry, "exists" means already
 * liked, anything else counts as success.
 */
class PraiseResultCallback implements HttpTask.HttpCallback {
	final PraiseWeiboListener owner;
	private final int position;
	private final MentionMeWeiBo.ViewHolder viewHolder;

	PraiseResultCallback(PraiseWeiboListener owner, int position,
			MentionMeWeiBo.ViewHolder viewHolder) {
		this.owner = owner;
		this.position = position;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onResult(Object results) {
		String result = (String) results;
		if (result != null && !result.equals("")) {
			if (result.equals("failed")) {
				Toast.makeText(owner.adapter.outer,
						"失败了，再赞一次吧！", Toast.LENGTH_SHORT)
						.show();
			} else if (result.equals("exists")) {
				Toast.makeText(owner.adapter.outer, "您已经赞过啦~",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.adapter.outer, "赞 + 1", Toast.LENGTH_SHORT)
						.show();
				// The count is read from the list item, not the captured status, and raised by one
				// locally without asking the server.
				long praise_count = ((Status) owner.adapter.outer.statuses
						.get(position)).getPraise_count() + 1;
				viewHolder.praiseCountText.setText(CommonUtils
						.formatLongCount(praise_count));

				((Status) owner.adapter.outer.statuses.get(position))
						.setPraise_count(praise_count);
				// This condition compares a constant and is always true, so the save always runs.
				if ("MentionMeWeiBo" != null
						&& !"MentionMeWeiBo".equals("")) {
					// Persists the whole list after every successful like.
					MentionMeWeiBo.saveToDatabase(owner.adapter.outer,
							owner.adapter.outer.statuses, MyApp.userId,
							"MentionMeWeiBo");
				}
			}
		} else {
			Toast.makeText(owner.adapter.outer, "失败了，再赞一次吧！",
					Toast.LENGTH_SHORT).show();
		}
	}
}
