/*
 * Builds the same intent as RetweetWeiboListener: WeiBoInterface receives the retweeted status of
 * the entry at the stored position in a "bundle" extra, along with the position and a weiboPage of
 * 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** 转发原帖专用 **/
class RetweetWeiboPageListener implements View.OnClickListener {
	final InteractionWeiBo1.TimelineAdapter holder;
	private final int position;

	RetweetWeiboPageListener(InteractionWeiBo1.TimelineAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.host, WeiBoInterface.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("WeiBo", holder.host.displayStatuses.get(position).getRetweeted_status());
		intent.putExtra("bundle", bundle);
		intent.putExtra("position", position);
		intent.putExtra("weiboPage", 1);
		holder.host.startActivity(intent);
	}
}
