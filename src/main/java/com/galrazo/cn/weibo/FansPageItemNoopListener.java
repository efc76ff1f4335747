/*
 * Item-click listener whose handler has an empty body. It keeps a LoadFansTask reference that it
 * never uses, so item clicks routed here do nothing.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.AdapterView;

/** Item click listener. */
class FansPageItemNoopListener implements AdapterView.OnItemClickListener {
	final FansPage.LoadFansTask holder;

	FansPageItemNoopListener(FansPage.LoadFansTask holder) {
		this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
