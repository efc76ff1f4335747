/*
 * Handles the reply to a like request for one of two listener types. The constructor used sets
 * exactly one of owner and parent, and that one supplies the activity, the status list and the
 * save method. On success the status's praise count goes up by one, both in the model and in the
 * row's TextView, and the whole list is written to the database.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.CommonUtils;

import weibo4android.Status;

/**
 * Applies a like reply: "failed" and empty replies ask the user to retry, "exists" means already
 * liked, anything else counts as success. Serves the MentionMeWeiBo list (owner) and the MyWeiBo
 * list (parent).
 */
class PraiseResultCallback implements HttpTask.HttpCallback {
	final PraiseWeiboListener owner;
	final PraiseClickListener2 parent;
	private final int position;
	/**
	 * Captured from the view holder when the request starts; this same TextView is the one updated
	 * when the reply arrives.
	 */
	private final TextView praiseCountText;

	PraiseResultCallback(PraiseWeiboListener owner, int position,
			MentionMeWeiBo.ViewHolder viewHolder) {
		this.owner = owner;
		this.parent = null;
		this.position = position;
		this.praiseCountText = viewHolder.praiseCountText;
	}

	PraiseResultCallback(PraiseClickListener2 parent, int position,
			MyWeiBo.ViewHolder holder) {
		this.owner = null;
		this.parent = parent;
		this.position = position;
		this.praiseCountText = holder.praiseCountText;
	}

	@Override
	public void onResult(Object results) {
		String result = (String) results;
		Activity outer = owner != null ? owner.adapter.activity : parent.adapter.activity;
		// A null or empty reply gets the same retry message as "failed".
		if (result != null && !result.equals("")) {
			if (result.equals("failed")) {
				Toast.makeText(outer,
						"失败了，再赞一次吧！", Toast.LENGTH_SHORT)
						.show();
			} else if (result.equals("exists")) {
				Toast.makeText(outer, "您已经赞过啦~",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(outer, "赞 + 1", Toast.LENGTH_SHORT)
						.show();
				// Fetched by position at reply time, from statuses when owner is set or from
				// weiboList when parent is set.
				Status status = owner != null ? owner.adapter.activity.statuses.get(position)
						: parent.adapter.activity.weiboList.get(position);
				// Example: a count of 41 becomes 42, is shown through CommonUtils.formatLongCount
				// and is stored back into the status.
				long praise_count = status.getPraise_count() + 1;
				praiseCountText.setText(CommonUtils
						.formatLongCount(praise_count));
				status.setPraise_count(praise_count);
				// Without owner, the MyWeiBo list is saved with saveStatusesToDb. The check on the
				// string literal below always passes, so with owner the MentionMeWeiBo statuses
				// are saved with saveToDatabase.
				if (owner == null) {
					parent.adapter.activity.saveStatusesToDb(
							parent.adapter.activity.weiboList, MyApp.userId,
							"MyWeiBo");
				} else if ("MentionMeWeiBo" != null
						&& !"MentionMeWeiBo".equals("")) {
					owner.adapter.activity.saveToDatabase(owner.adapter.activity.statuses, MyApp.userId,
							"MentionMeWeiBo");
				}
			}
		} else {
			Toast.makeText(outer, "失败了，再赞一次吧！",
					Toast.LENGTH_SHORT).show();
		}
	}
}
