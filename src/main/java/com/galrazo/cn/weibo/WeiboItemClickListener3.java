/*
 * Item click handler for the PersonHome status list. It opens WeiBoInterface for the tapped
 * status, sending it serialized in the bundle with its zero-based index and weiboPage 3.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import weibo4android.Status;

class WeiboItemClickListener3 implements AdapterView.OnItemClickListener {

	final PersonHome host;

	WeiboItemClickListener3(PersonHome host) {
		this.host = host;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so item positions start at 1
		position = position - 1;
		// Position 0 becomes -1 and is skipped; list position 1 opens statuses index 0, which is
		// also sent as "position".
		if (position > -1) {
			{
				Intent intent = new Intent(host, WeiBoInterface.class);
				Status weibo = host.statuses.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("WeiBo", weibo);
				intent.putExtra("bundle", bundle);
				intent.putExtra("position", position);
				intent.putExtra("weiboPage", 3);
				host.startActivity(intent);
			}
		}
	}
}
