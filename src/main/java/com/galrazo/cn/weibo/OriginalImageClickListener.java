/*
 * Click handler for a timeline row that opens NewImageBbrowse in single-image mode. It passes the
 * original_pic URL of the status at the stored position in the host's displayStatuses, inside a
 * Bundle put under the "bundle" extra.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

/** 查看原图 */
class OriginalImageClickListener implements View.OnClickListener {
	final InteractionWeiBo1.TimelineAdapter holder;
	private final int position;

	OriginalImageClickListener(InteractionWeiBo1.TimelineAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.host, NewImageBbrowse.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("singel_img", true);
		bundle.putString("imageurl", holder.host.displayStatuses.get(position).getOriginal_pic());
		intent.putExtra("bundle", bundle);
		holder.host.startActivity(intent);
	}
}
