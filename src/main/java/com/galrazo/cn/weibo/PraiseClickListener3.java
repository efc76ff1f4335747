/*
 * Like button on a PersonHome list row. It sends an asynchronous request with the status id and
 * MyApp's user id and login name. PraiseCallback then reports the outcome and updates the count
 * through the stored position and view holder.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.radio.MyApp;

import weibo4android.Status;

class PraiseClickListener3 implements View.OnClickListener {
	
	final PersonHome.StatusAdapter adapter;
	private final Status status;
	private final int position;
	private final PersonHome.ViewHolder viewHolder;
	
	PraiseClickListener3(final PersonHome.StatusAdapter statusAdapter, final Status status, 
			final int position, final PersonHome.ViewHolder viewHolder) {
		adapter = statusAdapter;
		this.status = status;
		this.position = position;
		this.viewHolder = viewHolder;
	}
	
	@Override
	public void onClick(final View v) {
		new HttpTask().asyncRequestByLong(status.getId(), MyApp.userId, MyApp.loginName, 
				new PraiseCallback(this, position, viewHolder));
	}
}
