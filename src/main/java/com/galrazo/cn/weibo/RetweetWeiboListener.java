/*
 * Click handler for a timeline row that opens WeiBoInterface on the retweeted status of the entry
 * at the stored position in displayStatuses. The status goes serialized into a "bundle" extra,
 * with the position and a weiboPage of 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** 查看转发原帖 **/
class RetweetWeiboListener implements View.OnClickListener {
	final InteractionWeiBo1.TimelineAdapter holder;
	private final int position;

	RetweetWeiboListener(InteractionWeiBo1.TimelineAdapter holder, int position) {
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
