/*
 * Handles the greet button on a row of the nearby list. The state of the user at index picks one
 * of three outcomes: a friend opens a chat, an already-greeted user gets a notice toast, and
 * anyone else is sent a greeting request. On success the user is marked greeted, so a later tap
 * takes the notice branch.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.FriendConverter;
import com.galrazo.cn.weibo.HttpTask;
import com.galrazo.cn.weixin.ChatMainWeixin;

class CallClickListener implements View.OnClickListener {
	private final int index;
	final nearbyListener.NearbyAdapter outer;

	CallClickListener(nearbyListener.NearbyAdapter e, int i) {
		outer = e;
		index = i;
	}

	public void onClick(View view) {
		Log.e("nbh.sayHello", (new StringBuilder("nbh.sayHello||")).append(index).toString());
		if (outer.host.nearbyUsers.get(index).isFriend()) {
			Intent intent = new Intent(outer.host, ChatMainWeixin.class);
			Bundle bundle = new Bundle();
			// The nearby user is converted to a friend object and passed in a Bundle stored under
			// the extra "Bundle".
			bundle.putSerializable("currentFriend", FriendConverter.toFriend(outer.host.nearbyUsers.get(index)));
			intent.putExtra("Bundle", bundle);
			outer.host.startActivity(intent);
		} else if (outer.host.nearbyUsers.get(index).isGreeted()) {
			Toast.makeText(outer.host, "\u5DF2\u7ECF\u6253\u8FC7\u62DB\u547C\u5566~", Toast.LENGTH_SHORT).show();
		} else {
			// The image URL is sent as the peer's key. The request is made directly in this
			// handler, and its boolean result picks the toast.
			boolean flag = (new HttpTask()).createHelloMessage(MyApp.userId, outer.host.nearbyUsers.get(index).getImageUrl(), MyApp.loginName);
			if (flag) {
				Toast.makeText(outer.host, "\u6253\u62DB\u547C\u8BF7\u6C42\u53D1\u9001\u6210\u529F~", Toast.LENGTH_SHORT).show();
				outer.host.nearbyUsers.get(index).setGreeted(true);
				// With no adapter the greeted flag still changes but no redraw is requested.
				if (outer.host.adapter != null) {
					outer.host.adapter.notifyDataSetChanged();
					Log.e("notifyDataSetChanged", "notifyDataSetChanged");
				}
			} else {
				Toast.makeText(outer.host, "~(>_<)~\u7F51\u7EDC\u4E0D\u7ED9\u529B\uFF0C\u518D\u8BD5\u4E00\u6B21\u5427~", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
