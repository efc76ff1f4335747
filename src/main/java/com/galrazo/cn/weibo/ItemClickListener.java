/*
 * Opens WeiBoInterface for a tapped row of MentionMeWeiBo's list, passing the status at that
 * position in a "bundle" extra, the position and weiboPage 2.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import weibo4android.Status;

class ItemClickListener implements OnItemClickListener {

	final MentionMeWeiBo activity;

	ItemClickListener(MentionMeWeiBo activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Negative positions are skipped; the position indexes statuses directly, so it must also
		// be below statuses.size().
		if (position >= 0) {
			Intent intent = new Intent(activity, WeiBoInterface.class);
			Status status = activity.statuses.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("WeiBo", status);
			intent.putExtra("bundle", bundle);
			intent.putExtra("position", position);
			intent.putExtra("weiboPage", 2);
			activity.startActivity(intent);
		}
	}
}
