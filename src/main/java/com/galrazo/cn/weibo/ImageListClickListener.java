/*
 * Click handler for an original image in a status's grid. It opens NewImageBbrowse in multi-image
 * mode with the adapter's originalUrls list and the tapped index as the starting image.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

/**
 * 微博中原创图片的点击监听器
 * 
 */
class ImageListClickListener implements View.OnClickListener {

	private final int position;
	final MentionMeWeiBo.ImageGridAdapter holder;

	/**
	 * @param holder
	 *            持有者
	 * @param position
	 *            位置
	 */
	ImageListClickListener(MentionMeWeiBo.ImageGridAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.activity, NewImageBbrowse.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("singel_img", false);
		// The cast needs originalUrls to be an ArrayList at runtime; any other List type throws
		// ClassCastException.
		bundle.putStringArrayList("ImaList",
				(ArrayList<String>) holder.originalUrls);
		intent.putExtra("bundle", bundle);
		intent.putExtra("position", position);
		holder.activity.startActivity(intent);
	}

}
