/*
 * Runnable that ContactInfoClickListener starts on its own thread. It fetches the profile of the
 * friend at position, keyed by that entry's title. It then opens PersonHome with the result under
 * "Owner" and weibo_type 1.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.weibo.PersonHome;
import com.galrazo.cn.weibo.HttpTask;

class FetchPersonTask implements Runnable {
	final ContactInfoClickListener outer;
	private final int position;

	FetchPersonTask(ContactInfoClickListener e, int i) {
		outer = e;
		position = i;
	}

	public void run() {
		Notification2 notification1 = (new HttpTask()).getUserProfile(outer.outer.host.friends.get(position).getTitle(), MyApp.loginName);
		Intent intent = new Intent(outer.outer.host, PersonHome.class);
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", 1);
		bundle.putSerializable("Owner", notification1);
		intent.putExtra("Bundle", bundle);
		outer.outer.host.startActivity(intent);
	}
}
