/*
 * Click handler for a comment list row that opens PersonHome for the owner of the status at the
 * stored position. It passes the weibo type and the owner inside a Bundle extra.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenOwnerClickListener implements View.OnClickListener {
	final CommentMeWeiBo.CommentAdapter adapter;
	private final int position;

	OpenOwnerClickListener(CommentMeWeiBo.CommentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Weibo type 0 or a missing owner leaves the click with no effect; position must be a
		// valid index into statuses.
		if (adapter.activity.statuses.get(position).getWeibo_type() != 0) {
			if (adapter.activity.statuses.get(position).getOwner() != null) {
				Intent i = new Intent(adapter.activity, PersonHome.class);
				Bundle bundle = new Bundle();
				bundle.putInt("weibo_type", adapter.activity.statuses.get(position)
						.getWeibo_type());
				bundle.putSerializable("Owner", adapter.activity.statuses
						.get(position).getOwner());// user
				i.putExtra("Bundle", bundle);
				adapter.activity.startActivity(i);
			}
		}
	}
}
