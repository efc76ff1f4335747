package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture of a hot post's own grid opens the pictures in the browser at that one.
 */
class OriginalImageClickListener implements View.OnClickListener {
	final hotWeiboMain.ImageGridAdapter adapter;
	private final int position;

	OriginalImageClickListener(hotWeiboMain.ImageGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/** The pictures to browse, read at the tap. */
	List<String> urls() {
		// Read at the tap, not at bind, so the adapter's latest list is used.
		return adapter.originalUrls;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), NewImageBbrowse.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("singel_img", false);
		// Copied because the bundle needs an ArrayList. The copy also keeps later changes to the
		// adapter's list out of what was sent.
		bundle.putStringArrayList("ImaList", new ArrayList<String>(urls()));
		intent.putExtra("bundle", bundle);
		// The browser starts at this index within the list.
		intent.putExtra("position", position);
		view.getContext().startActivity(intent);
	}
}
