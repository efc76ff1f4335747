package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import weibo4android.Status;

class WeiboItemClickListener3 implements AdapterView.OnItemClickListener {

	final PersonHome host;

	WeiboItemClickListener3(PersonHome host) {
		this.host = host;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// the list has a header row, so item positions start at 1
		arg2 = arg2 - 1;
		// A click on the header gives -1 and is ignored.
		if (arg2 > -1) {
			{
				Intent intent = new Intent(host, WeiBoInterface.class);
				Status weibo = host.statuses.get(arg2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("WeiBo", weibo);
				intent.putExtra("bundle", bundle);
				intent.putExtra("position", arg2);
				// The page number 3 tells the detail screen which list the position refers to.
				intent.putExtra("weiboPage", 3);
				host.startActivity(intent);
			}
		}
	}
}
