/*
 * Opens MyCollection from the more-settings page when MyApp.autoLoadIntegral is true. Otherwise it
 * opens WeiBoLogin with weibo_type 1 in a nested bundle and MyCollection as the deterClass extra.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.weibologin.WeiBoLogin;

/**
 *我的更多页，点击我的收藏事件监听器
 */
class CollectionClickListener implements View.OnClickListener{
	final MoreSetting activity;

	CollectionClickListener(MoreSetting setting) {	
		activity = setting;
	}

	@Override
	public void onClick(View view) {
		if(MyApp.autoLoadIntegral){
			Intent intent=new Intent(activity,MyCollection.class);
			activity.startActivity(intent);
		}else{
			Intent intent=new Intent(activity,WeiBoLogin.class);
			Bundle bundle=new Bundle();
			// The bundle travels inside the intent under the key "Bundle", not as top-level
			// extras.
			bundle.putInt("weibo_type", 1);
			intent.putExtra("Bundle",bundle);
			intent.putExtra("deterClass", MyCollection.class);
			activity.startActivity(intent);
		}
	}
}
