/*
 * Opens the say-hello friends screen. Before that it cancels notification id 12 when
 * PushNotifier's static notifier is set. Without MyApp.autoLoadIntegral it routes through
 * WeiBoLogin with weibo_type 1 and sayHelloFriends as deterClass.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.discover.sayHelloFriends;
import com.galrazo.cn.getui.PushNotifier;
import com.galrazo.cn.weibologin.WeiBoLogin;

/**
 *点击打招呼时的监听事件
 */
class SayHelloClickListener implements View.OnClickListener{
	final MoreSetting activity;

	SayHelloClickListener(MoreSetting setting) {
		activity = setting;
	}

	@Override
	public void onClick(View view) {
		// notifier is a static field that can be null, so it is checked before cancel is called.
		if(PushNotifier.notifier != null){
		    PushNotifier.notifier.cancel(12);
		}
		if(MyApp.autoLoadIntegral){
			Intent intent=new Intent(activity,sayHelloFriends.class);
			activity.startActivity(intent);
		}else{
			Intent intent=new Intent(activity,WeiBoLogin.class);
			Bundle bundle=new Bundle();
			bundle.putInt("weibo_type", 1);
			intent.putExtra("Bundle",bundle);
			intent.putExtra("deterClass", sayHelloFriends.class);
			activity.startActivity(intent);
		}
	}
}
