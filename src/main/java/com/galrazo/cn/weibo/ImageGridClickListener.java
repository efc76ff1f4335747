package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

/**
 * 转发微博的图片点击监听器
 * 
 */
class ImageGridClickListener implements View.OnClickListener {

	private final int position;
	final MentionMeWeiBo.RetweetImageGridAdapter holder;

	/**
	 * @param holder
	 *            持有者
	 * @param position
	 *            图片位置
	 */
	ImageGridClickListener(MentionMeWeiBo.RetweetImageGridAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.activity, NewImageBbrowse.class);
		Bundle bundle = new Bundle();
		// Shows the retweeted status's images starting at the tapped index; the cast needs
		// imageUrls to be an ArrayList.
		bundle.putBoolean("singel_img", false);
		bundle.putStringArrayList("ImaList",
				(ArrayList<String>) holder.imageUrls);
		intent.putExtra("bundle", bundle);
		intent.putExtra("position", position);
		holder.activity.startActivity(intent);
	}
}
