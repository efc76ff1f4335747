/*
 * Opens the screen for a tapped menu entry. The clicked position indexes FoundMain's menuItems,
 * and that item's type goes to IntentFactory with an empty third argument to build the Intent the
 * activity starts.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrazo.cn.commons.IntentFactory;

class FoundMainItemClickListener implements AdapterView.OnItemClickListener {

	final FoundMain activity;

	FoundMainItemClickListener(FoundMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = IntentFactory.createIntent(activity,
				activity.menuItems.get(position).getType(), "");
		activity.startActivity(intent);
	}
}
