/*
 * Opens WeiBoInterface for the status and position held by the host RetweetPictureAdapter, reading
 * both fields at click time, with weiboPage fixed at 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenWeiboDetailClickListener implements View.OnClickListener {
	 final PersonHome.RetweetPictureAdapter host;

	    OpenWeiboDetailClickListener(PersonHome.RetweetPictureAdapter host) {
	        this.host = host;
	    }

	    @Override
	    public void onClick(View v) {
	    	Intent intent2 = new Intent(host.personHome, WeiBoInterface.class);
			Bundle b2 = new Bundle();
			// The status goes under "WeiBo" inside a Bundle that the Intent carries as "bundle".
			b2.putSerializable("WeiBo", host.status);
			intent2.putExtra("bundle", b2);
			intent2.putExtra("position", host.position);
			intent2.putExtra("weiboPage", 1);
			
			host.personHome.startActivity(intent2);	
	    }
}
