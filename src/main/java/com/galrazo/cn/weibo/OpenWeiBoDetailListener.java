/*
 * Opens WeiBoInterface for the retweeted status shown by a RetweetImageGridAdapter. It passes that
 * status in a "bundle" extra, the adapter's position and weiboPage 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 查看转发微博详情点击事件监听器
 * 
 */
class OpenWeiBoDetailListener implements View.OnClickListener {
	final MentionMeWeiBo.RetweetImageGridAdapter holder;
	/**
	 * @param holder
	 *            持有者
	 */
	OpenWeiBoDetailListener(MentionMeWeiBo.RetweetImageGridAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.activity, WeiBoInterface.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("WeiBo", holder.retweetedStatus);
		intent.putExtra("bundle", bundle);
		// The position comes from the adapter at click time, not from this listener.
		intent.putExtra("position", holder.position);
		intent.putExtra("weiboPage", 1);
		holder.activity.startActivity(intent);
	}

}
