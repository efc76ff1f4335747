/*
 * Runnable that fetches the profile of the nearby user at index, using that user's image URL as
 * the lookup key. It opens PersonHome with the result under "Owner" and weibo_type 1. It mirrors
 * FetchPersonTask but reaches the nearby list through ContactClick's owner.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.weibo.PersonHome;
import com.galrazo.cn.weibo.HttpTask;

class PersonHomeOpener implements Runnable {
	private final int index;
	final ContactClick outer;

	PersonHomeOpener(ContactClick e, int i) {
		outer = e;
		index = i;
	}

	public void run() {
		Notification2 notification1 = (new HttpTask()).getUserProfile(outer.owner.host.nearbyUsers.get(index).getImageUrl(), MyApp.loginName);
		Intent intent = new Intent(outer.owner.host, PersonHome.class);
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", 1);
		bundle.putSerializable("Owner", notification1);
		intent.putExtra("Bundle", bundle);
		outer.owner.host.startActivity(intent);
	}
}
