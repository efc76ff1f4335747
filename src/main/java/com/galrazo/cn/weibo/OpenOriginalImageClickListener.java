/*
 * Opens NewImageBbrowse with singel_img set to true and a single imageurl, the current status's
 * original picture. No position extra is sent because only one image is passed.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

 class OpenOriginalImageClickListener implements View.OnClickListener {
    final WeiBoInterface activity;
    OpenOriginalImageClickListener(WeiBoInterface wbi){
    	this.activity=wbi;
    }
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,NewImageBbrowse.class);
		Bundle bundle=new Bundle();
		bundle.putBoolean("singel_img", true);
		bundle.putString("imageurl", activity.status.getOriginal_pic());		
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}
}
