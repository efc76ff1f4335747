/*
 * Opens PersonHome for the clicked fan. The fan record (under "Owner") and the page's weibo type
 * (under "weibo_type") are passed in a bundle stored under the "Bundle" extra.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

/**
 * @see Click on fan to open profile.
 */
class FansPageItemClickListener implements android.view.View.OnClickListener {
	final FansPage.FansAdapter holder;
	private final int position;

	FansPageItemClickListener(FansPage.FansAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// When weiboType is 0, the click does nothing.
		if (holder.page.weiboType != 0) {
			Intent intent = new Intent(holder.page, PersonHome.class);
			Bundle bundle = new Bundle();
			bundle.putInt("weibo_type", holder.page.weiboType);
			// The fan object must be Serializable, or this cast throws ClassCastException.
			bundle.putSerializable("Owner", (Serializable) holder.page.fans.get(position));
			intent.putExtra("Bundle", bundle);
			holder.page.startActivity(intent);
		}
	}
}
