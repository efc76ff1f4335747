package com.galrazo.radio;

import android.view.View;
import android.widget.Toast;

/**
 * The search button: searches the users for the keyword typed in.
 */
class SearchClickListener implements View.OnClickListener {
	final SearchMain activity;

	SearchClickListener(SearchMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String text = activity.searchInput.getText().toString().trim();
		// The input is trimmed first, so spaces alone count as empty and start no search.
		if (text.equals("")) {
			Toast.makeText(activity, "请输入要搜索的用户", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.keyword = text;
		activity.search(text);
	}
}
