/*
 * Handles the my-weibo entry on the more-settings page. Without MyApp.autoLoadIntegral it opens
 * WeiBoLogin aimed at MyHomePage. With it and a current station set, it copies the station's
 * fields into a Notification2 and opens PersonHome. With no station, it starts a Sina login.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.weibo.MyHomePage;
import com.galrazo.cn.weibo.PersonHome;
import com.galrazo.cn.weibologin.EmailValidator;
import com.galrazo.cn.weibologin.WeiBoLogin;

/**
 *点击我的微博选项时的响应监听
 */
class WeiboHomeClickListener implements View.OnClickListener{
	final MoreSetting activity;

	WeiboHomeClickListener(MoreSetting setting) {
		activity = setting;
	}

	@Override
	public void onClick(View view) {
		if(MyApp.autoLoadIntegral){
			if(MyApp.currentStation != null){
				Notification2 owner = new Notification2(MyApp.currentStation.getMode(), MyApp.currentStation.getUrl(), MyApp.currentStation.getTitle(), MyApp.currentStation.getIcon(), true, MyApp.currentStation.getHeight(), MyApp.currentStation.getDuration());
				Intent intent=new Intent(activity,PersonHome.class);
				Bundle bundle=new Bundle();
				bundle.putInt("weibo_type", 1);
				// The Notification2 goes into the bundle as a Serializable under the key "Owner".
				bundle.putSerializable("Owner", owner);
				intent.putExtra("Bundle",bundle);
				activity.startActivity(intent);
			}else{
				// The EmailValidator is created on first use and kept on the activity, so later
				// clicks reuse the same instance.
				if(activity.weiboLogin == null){
					activity.weiboLogin = new EmailValidator(activity);
				}
				activity.weiboLogin.loginWithSina(view);
			}
		}else{
			Intent intent=new Intent(activity,WeiBoLogin.class);
			Bundle bundle=new Bundle();
			bundle.putInt("weibo_type", 1);
			intent.putExtra("Bundle",bundle);
			intent.putExtra("deterClass", MyHomePage.class);
			activity.startActivity(intent);
		}
	}
}
