/*
 * Handles the reply to a like request. Null, empty or "failed" shows a retry toast, and "exists"
 * shows an already-liked toast. Any other string counts as success: the status's praise count goes
 * up by one in both the row view and displayStatuses, and the list is then cached.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.CommonUtils;

class PraiseResultListener implements HttpTask.HttpCallback {
	final PraiseClickListener parent;
	private final int position;// 微博位置
	private final InteractionWeiBo1.ViewHolder viewHolder;

	PraiseResultListener(PraiseClickListener parent, int position,
			InteractionWeiBo1.ViewHolder viewHolder) {
		this.parent = parent;
		this.position = position;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onResult(Object result) {
		// The result must be a String or null; any other type throws ClassCastException.
		String r = (String) result;
		if (r == null || r.equals("")) {
			Toast.makeText(parent.holder.activity, "失败了，再赞一次吧！",
					Toast.LENGTH_SHORT).show();
		} else {
			if (r.equals("failed")) {
				Toast.makeText(parent.holder.activity, "失败了，再赞一次吧！",
						Toast.LENGTH_SHORT).show();
			} else if (r.equals("exists")) {
				Toast.makeText(parent.holder.activity, "您已经赞过啦~",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(parent.holder.activity, "赞 + 1",
						Toast.LENGTH_SHORT).show();
				// Position indexes displayStatuses when the reply arrives, so the list must still
				// hold the same status there. Example: a stored count of 99 becomes 100, and
				// formatLongCount formats that for the row.
				long count = parent.holder.activity.displayStatuses.get(position)
						.getPraise_count();
				count++;
				viewHolder.praiseCountView.setText(CommonUtils
						.formatLongCount(count));
				parent.holder.activity.displayStatuses.get(position).setPraise_count(count);
				// Without a non-empty cacheKey the new count is kept only in memory.
				if (parent.holder.activity.cacheKey != null
						&& !parent.holder.activity.cacheKey.equals("")) {
					parent.holder.activity.saveStatuses(
							parent.holder.activity.displayStatuses, MyApp.userId,
							parent.holder.activity.cacheKey);
				}
			}
		}
	}

}
