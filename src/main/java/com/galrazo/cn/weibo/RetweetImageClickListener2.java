/*
 * Opens NewImageBbrowse in single-image mode to show the full-size picture of the retweeted status
 * at one PersonHome list position.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

class RetweetImageClickListener2 implements View.OnClickListener {
	
	final PersonHome.StatusAdapter adapter;
	private final int position;
	
	RetweetImageClickListener2(final PersonHome.StatusAdapter statusAdapter, final int position) {
		adapter = statusAdapter;
		this.position = position;
	}
	
	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(adapter.personHome, NewImageBbrowse.class);
		final Bundle bundle = new Bundle();
		bundle.putBoolean("singel_img", true);
		// The status is read from the list at click time, so the position must still point at an
		// item with a retweeted status, or getRetweeted_status returns nothing to read from.
		bundle.putString("imageurl", adapter.personHome.statuses.get(position).getRetweeted_status().getOriginal_pic());
		intent.putExtra("bundle", bundle);
		adapter.personHome.startActivity(intent);
	}
}
