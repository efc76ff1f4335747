/*
 * Handles the server's answer to a like request sent by PraiseClickListener3. It shows a toast for
 * failure, for an existing like or for success, and on success raises the row's like count.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.galrazo.cn.commons.CommonUtils;

class PraiseCallback implements HttpTask.HttpCallback {
	
	final PraiseClickListener3 parent;
	private final int position;
	private final PersonHome.ViewHolder viewHolder;
	
	PraiseCallback(final PraiseClickListener3 parent2, final int position, final PersonHome.ViewHolder viewHolder) {
		parent = parent2;
		this.position = position;
		this.viewHolder = viewHolder;
	}
	
	@Override
	public void onResult(final Object result) {
		final String state = (String)result;
		// A null or empty result is treated as failure, the same as "failed"; "exists" means the
		// user has already liked this status.
		if (state != null && !state.equals("")) {
			if (state.equals("failed")) {
				Toast.makeText(parent.adapter.personHome, "失败了，再赞一次吧！", 0).show();
			} else {
				if (state.equals("exists")) {
					Toast.makeText(parent.adapter.personHome, "您已经赞过啦~", 0).show();
					return;
				}
				Toast.makeText(parent.adapter.personHome, "赞 + " + 1, 0).show();
				// Any other non-empty result counts as success, and the stored count rises by one:
				// for example, 99 becomes 100, shown through formatLongCount.
				final long count = parent.adapter.personHome.statuses.get(position).getPraise_count() + 1L;
				viewHolder.likeCountText.setText(CommonUtils.formatLongCount(count));
				// The new count is also written back to the Status, so the list data matches the
				// row's text.
				parent.adapter.personHome.statuses.get(position).setPraise_count(count);
			}
		} else {
			Toast.makeText(parent.adapter.personHome, "失败了，再赞一次吧！", 0).show();
		}
	}
}
