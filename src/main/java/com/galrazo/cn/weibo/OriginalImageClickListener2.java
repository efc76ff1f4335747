/*
 * Opens the image browser on one list item's original picture when its image is tapped. The
 * picture address goes to NewImageBbrowse inside a bundle stored under the extra "bundle".
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;
import com.galrazo.cn.util.Logger;

/**
 * 微博原图预览
 * */

class OriginalImageClickListener2  implements View.OnClickListener{

	final MyWeiBo.WeiboListAdapter owner;
	private final int position;
	OriginalImageClickListener2(MyWeiBo.WeiboListAdapter ownerArg,
			int positionArg) {
		owner = ownerArg;
		position = positionArg;
	}
	
	@Override
	public void onClick(View view) {
			
		// The address is read from the activity's weiboList at click time using the stored index,
		// so the picture shown is whatever item sits at that index when tapped.
		Intent intent = new Intent(owner.activity, NewImageBbrowse.class);

		Bundle bundle = new Bundle();
		// Key spellings such as "singel_img" must stay exactly as written, because the receiving
		// activity looks values up by these strings.
		bundle.putBoolean("singel_img", true);
		bundle.putString("imageurl", owner.activity.weiboList.get(position).getOriginal_pic());
		
		Logger.d(owner.activity.weiboList.get(position).getOriginal_pic());
		
		intent.putExtra("bundle", bundle);
		
		owner.activity.startActivity(intent);

	}

}
