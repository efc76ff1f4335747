/*
 * Opens the WeiBoInterface detail screen for a tapped list item. It passes the Status serialized
 * in a bundle under "WeiBo", plus its list position and a weiboPage value of 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import weibo4android.Status;

class WeiBoDetailClickListener implements View.OnClickListener{
	final MyWeiBo.WeiboListAdapter owner;
	private final Status status;
	private final int position;
	WeiBoDetailClickListener(MyWeiBo.WeiboListAdapter ownerArg,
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
		// position and weiboPage are top-level intent extras outside the bundle, so the receiver
		// reads them from the intent itself.
		intent.putExtra("position", position);
		intent.putExtra("weiboPage", 1);
	    owner.activity.startActivity(intent);
	}
}
