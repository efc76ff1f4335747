package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

/**
 * A picture of a hot post's repost opens the pictures in the browser at that one.
 */
class ThumbImageClickListener implements View.OnClickListener {
	final hotWeiboMain.RetweetImageGridAdapter adapter;
	private final int position;

	ThumbImageClickListener(hotWeiboMain.RetweetImageGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), NewImageBbrowse.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("singel_img", false);
		bundle.putStringArrayList("ImaList", new ArrayList<String>(adapter.originalUrls));
		intent.putExtra("bundle", bundle);
		intent.putExtra("position", position);
		view.getContext().startActivity(intent);
	}
}
