/*
 * Opens the WeiBoInterface detail screen for a tapped list item. It sends the Status serialized in
 * a bundle under "WeiBo", plus its position and a weiboPage value of 1 as separate extras.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import weibo4android.Status;

class WeiBoPageClickListener implements View.OnClickListener{
	private final int position;
	private final Status status;
	final MyWeiBo.WeiboListAdapter owner;
	WeiBoPageClickListener(MyWeiBo.WeiboListAdapter ownerArg,
			Status statusArg, int positionArg) {
		owner = ownerArg;
		status = statusArg;
		position = positionArg;
	}
	@Override
	public void onClick(View v) {

	    Intent intent = new Intent(owner.activity, WeiBoInterface.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("WeiBo", status);
		intent.putExtra("bundle", bundle);
		// position is the index captured when this listener was created for the row, not one read
		// at click time.
		intent.putExtra("position", position);
		
		intent.putExtra("weiboPage", 1);
		owner.activity.startActivity(intent);
	}
}
