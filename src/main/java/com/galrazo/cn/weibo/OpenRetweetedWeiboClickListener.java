/*
 * Opens WeiBoInterface on the retweeted status nested inside the status at a fixed list index,
 * with that index and weiboPage 1 as extras.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenRetweetedWeiboClickListener implements View.OnClickListener {
	 final PersonHome.StatusAdapter host;
	    private final int position;

	    OpenRetweetedWeiboClickListener(PersonHome.StatusAdapter host, int position) {
	        this.host = host;
	        this.position = position;
	    }

	    @Override
	    public void onClick(View v) {
	    	Intent intent2 = new Intent(host.personHome, WeiBoInterface.class);
	    	Bundle b2 = new Bundle();
			// The index is looked up in the current personHome.statuses list, so it must still be
			// in range when the click arrives.
			b2.putSerializable("WeiBo", host.personHome.statuses.get(position).getRetweeted_status());
			intent2.putExtra("bundle", b2);
			intent2.putExtra("position", this.position);
			intent2.putExtra("weiboPage", 1);
			
			host.personHome.startActivity(intent2);
	    	
	    }
}
