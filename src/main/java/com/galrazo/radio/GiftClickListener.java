/*
 * Opens MyGift when MyApp.autoLoadIntegral is true. Otherwise it opens WeiBoLogin with weibo_type
 * 1 in a nested bundle and MyGift as the deterClass extra, the same routing the collection entry
 * uses.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.discover.MyGift;
import com.galrazo.cn.weibologin.WeiBoLogin;

/**
 *点击我的礼物时的响应监听
 */
class GiftClickListener implements View.OnClickListener{
	final MoreSetting activity;

	GiftClickListener(MoreSetting setting) {
		activity = setting;
	}

	@Override
	public void onClick(View view) {
		if(MyApp.autoLoadIntegral){
			Intent intent=new Intent(activity,MyGift.class);
			activity.startActivity(intent);
		}else{
			Intent intent=new Intent(activity,WeiBoLogin.class);
			Bundle bundle=new Bundle();
			bundle.putInt("weibo_type", 1);
			intent.putExtra("Bundle",bundle);
			intent.putExtra("deterClass", MyGift.class);
			activity.startActivity(intent);
		}
	}
}
