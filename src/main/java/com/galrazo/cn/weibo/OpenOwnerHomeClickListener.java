/*
 * Opens PersonHome for the owner of the status at a fixed list index, passing that status's
 * weibo_type and Owner inside a Bundle stored under the extra key "Bundle".
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenOwnerHomeClickListener implements View.OnClickListener {
	 final PersonHome.StatusAdapter host;
	    private final int position;

	    OpenOwnerHomeClickListener(PersonHome.StatusAdapter host, int position) {
	        this.host = host;
	        this.position = position;
	    }

	    @Override
	    public void onClick(View v) {
	    	// A status with weibo_type 0 ignores the click; the index is resolved against
	    	// personHome.statuses when clicked, not when the listener was built.
	    	if (host.personHome.statuses.get(position).getWeibo_type() != 0) {
	    		Intent intent = new Intent(host.personHome, PersonHome.class);
	        	Bundle b = new Bundle();
	        	b.putInt("weibo_type", host.personHome.statuses.get(position).getWeibo_type());
	        	b.putSerializable("Owner", host.personHome.statuses.get(position).getOwner());
	        	
	        	intent.putExtra("Bundle", b);
	    		host.personHome.startActivity(intent);
	    	}
    		
	    }
}
