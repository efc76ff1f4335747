/*
 * Starts PersonHome from the adapter's outer activity with a bundle under "Bundle" that holds
 * weibo_type 1 and the owner of the status at the stored position.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.weibo.PersonHome;

/**
 * The avatar of a hot post opens its owner's home page.
 */
class OwnerClickListener implements View.OnClickListener {
	final hotWeiboMain.WeiboListAdapter adapter;
	private final int position;

	OwnerClickListener(hotWeiboMain.WeiboListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.outer, PersonHome.class);
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", 1);
		// The owner is read from statuses at the tap, not when the row is bound, so position must
		// still index that list.
		bundle.putSerializable("Owner", adapter.outer.statuses.get(position).getOwner());
		intent.putExtra("Bundle", bundle);
		adapter.outer.startActivity(intent);
	}
}
