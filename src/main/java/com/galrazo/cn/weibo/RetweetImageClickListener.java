/*
 * Opens NewImageBbrowse in single-image mode with the original picture of the retweeted status at
 * the given displayStatuses position.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

/**
 * 转发微博的图片点击监听器
 * 
 */
class RetweetImageClickListener implements View.OnClickListener {

	private final int position;
	final InteractionWeiBo1.TimelineAdapter holder;

	/**
	 * @param holder
	 *            持有者
	 * @param position
	 *            位置
	 */
	RetweetImageClickListener(InteractionWeiBo1.TimelineAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.activity, NewImageBbrowse.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("singel_img", true);
		// The status is read at click time and must have a retweeted status, or getOriginal_pic is
		// called on null and throws NullPointerException.
		bundle.putString("imageurl",
				holder.activity.displayStatuses.get(position).getRetweeted_status()
						.getOriginal_pic());
		intent.putExtra("bundle", bundle);
		holder.activity.startActivity(intent);
	}

}
