package com.galrazo.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the home page of the user tapped in the results, as the user is handed to it elsewhere:
 * the serializable "Owner" in the "Bundle" extra.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final SearchMain activity;

	ItemClickListener(SearchMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps before results exist, or past their end, open nothing.
		if (activity.users == null || position >= activity.users.size()) {
			return;
		}
		Intent intent = new Intent();
		// The class is named by a string, so renaming it is not caught when compiling.
		intent.setClassName(activity, "com.galrazo.cn.weibo.PersonHome");
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", 1);
		// The user object must be Serializable to go in the bundle.
		bundle.putSerializable("Owner", activity.users.get(position));
		intent.putExtra("Bundle", bundle);
		activity.startActivity(intent);
	}
}
