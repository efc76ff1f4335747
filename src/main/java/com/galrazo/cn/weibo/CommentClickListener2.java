/*
 * Opens the WeiBoInterface detail screen for one status from the PersonHome list, asking it to
 * scroll to the comments. The status travels serialized in a nested Bundle under "bundle", along
 * with its list position and a weiboPage value of 3.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import weibo4android.Status;

class CommentClickListener2 implements View.OnClickListener {
	
	final PersonHome.StatusAdapter adapter;
	private final Status status;
	private final int position;
	
	CommentClickListener2(final PersonHome.StatusAdapter statusAdapter, final Status status, final int position) {
		adapter = statusAdapter;
		this.status = status;
		this.position = position;
	}
	
	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(adapter.personHome, WeiBoInterface.class);
		final Bundle bundle = new Bundle();
		// putSerializable needs Status to be Serializable, and the nested Bundle is what gets
		// attached as the "bundle" extra.
		bundle.putSerializable("WeiBo", status);
		intent.putExtra("bundle", bundle);
		intent.putExtra("position", position);
		intent.putExtra("weiboPage", 3);
		intent.putExtra("scrolltocomment", true);
		adapter.personHome.startActivity(intent);
	}
}
