/*
 * On item click, broadcasts MyApp.actionSelectUser with the chosen host's name under "content",
 * then closes GetHostList.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrazo.radio.MyApp;

class GetHostListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final GetHostList holder;

	GetHostListItemClickListener(GetHostList holder) {
		this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(MyApp.actionSelectUser);
		// The position is used directly as an index into hostList items, so a header row in the
		// list would shift it.
		intent.putExtra("content", holder.hostList.getItems().get(position)
				.getName());
		holder.sendBroadcast(intent);
		holder.finish();
	}
}
