package com.galrazo.cn.discover;

import android.view.View;
import android.widget.AdapterView;

/**
 * A hot post in the list opens its detail page (as its text does, OpenWeiboClick).
 */
class WeiboItemClickListener implements AdapterView.OnItemClickListener {
	final hotWeiboMain owner;

	WeiboItemClickListener(hotWeiboMain owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bound check ignores clicks on rows beyond the status list and clicks made before the
		// list has loaded.
		if (owner.statuses != null && position < owner.statuses.size()) {
			new OpenWeiboClick(owner.weiboAdapter, owner.statuses.get(position), position).onClick(view);
		}
	}
}
