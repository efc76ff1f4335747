/*
 * Opens PersonHome for the owner of the status at the given list position, passing its weibo type
 * and owner. Type-0 statuses do nothing on click.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 微博用户名头像点击监听器
 * 
 */
class OwnerClickListener implements View.OnClickListener {

	private final int position;// 位置
	final MentionMeWeiBo.WeiboListAdapter holder;

	/**
	 * @param holder
	 *            持有者
	 * @param position
	 *            位置
	 */
	OwnerClickListener(MentionMeWeiBo.WeiboListAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The status is looked up in the activity's list on each click, so the position must still
		// be in range when tapped.
		if (holder.activity.statuses.get(position).getWeibo_type() != 0) {
			Intent intent = new Intent(holder.activity, PersonHome.class);
			Bundle bundle = new Bundle();
			bundle.putInt("weibo_type", holder.activity.statuses.get(position)
					.getWeibo_type());
			bundle.putSerializable("Owner", holder.activity.statuses.get(
					position).getOwner());
			// The key here is "Bundle" with a capital B, and the receiver must read that exact
			// key.
			intent.putExtra("Bundle", bundle);
			holder.activity.startActivity(intent);
		}
	}
}
