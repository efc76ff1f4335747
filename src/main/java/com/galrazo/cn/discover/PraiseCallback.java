/*
 * Handles the server reply to a like request. "failed", null or empty gives a retry toast,
 * "exists" reports the post as already liked, and any other text counts as success.
 */
package com.galrazo.cn.discover;

import android.widget.Toast;

import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.weibo.HttpTask;

class PraiseCallback implements HttpTask.HttpCallback {
	final PraiseClick owner;
	private final int position;
	private final hotWeiboMain.ViewHolder holder;

	PraiseCallback(PraiseClick owner, int position, hotWeiboMain.ViewHolder holder) {
		this.owner = owner;
		this.position = position;
		this.holder = holder;
	}
	
	@Override
	public void onResult(Object result) {
		
		String resultString = (String) result;
		if (resultString != null && !resultString.equals("")) {
			
			if (resultString.equals("failed")) {	// 失败
				Toast.makeText(owner.host.outer, "失败了，再赞一次吧！", Toast.LENGTH_SHORT).show();
			} 
			else if (resultString.equals("exists")) {
				Toast.makeText(owner.host.outer, "您已经赞过啦~", Toast.LENGTH_SHORT).show();
			}
			else {
				// 成功
				Toast.makeText(owner.host.outer, "赞 + 1", Toast.LENGTH_SHORT).show();
				// On success the count is raised by one locally, e.g. 41 becomes 42. The new value
				// is shown formatted in the row and stored back into the Status without re-reading
				// it from the server.
				long numb = owner.host.outer.statuses.get(position).getPraise_count() + 1;
				holder.praiseCountText.setText(CommonUtils.formatLongCount(numb));
				owner.host.outer.statuses.get(position).setPraise_count(numb);
			}
			
		} else {
			Toast.makeText(owner.host.outer, "失败了，再赞一次吧！", Toast.LENGTH_SHORT).show();
		}
	}

}
