/*
 * Opens WeiBoInterface for a Status captured when the listener was built, so later changes to the
 * adapter's list do not change which status a click opens.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import weibo4android.Status;

class OpenWeiboDetailWithStatusClickListener implements View.OnClickListener {
	final PersonHome.StatusAdapter host;
	 private final Status status;
	 private final int position;

	 OpenWeiboDetailWithStatusClickListener(PersonHome.StatusAdapter host, Status status, int position) {
		 this.host = host;
		 this.status = status;
		 this.position = position;
	  }

	    @Override
	    public void onClick(View v) {
	    	Intent intent2 = new Intent(host.personHome, WeiBoInterface.class);
	    	Bundle b2 = new Bundle();
			// Uses the same keys as the other WeiBoInterface launchers here: "WeiBo" in the
			// Bundle, plus "position" and "weiboPage" 1 on the Intent.
			b2.putSerializable("WeiBo", this.status);
			intent2.putExtra("bundle", b2);
			intent2.putExtra("position", this.position);
			intent2.putExtra("weiboPage", 1);
			
			host.personHome.startActivity(intent2);
	    	
	    }
}
