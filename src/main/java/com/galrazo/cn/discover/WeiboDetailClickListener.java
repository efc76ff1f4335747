/*
 * Opens the detail screen for the grid adapter's post. It puts the adapter's status as a
 * Serializable under "WeiBo" in a bundle, adds the adapter's position and a weiboPage of 1, and
 * starts the screen from the clicked view's context.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.weibo.WeiBoInterface;

/**
 * A grid cell of a reposted post without a picture opens the post's detail page.
 */
class WeiboDetailClickListener implements View.OnClickListener {
	final hotWeiboMain.RetweetImageGridAdapter adapter;

	WeiboDetailClickListener(hotWeiboMain.RetweetImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), WeiBoInterface.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("WeiBo", adapter.status);
		intent.putExtra("bundle", bundle);
		intent.putExtra("position", adapter.position);
		intent.putExtra("weiboPage", 1);
		view.getContext().startActivity(intent);
	}
}
