/*
 * Opens NewImageBbrowse with true under "singel_img" and one URL under "imageurl", taken from the
 * original picture of the status at a fixed index.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

class ViewOriginalImageClickListener implements View.OnClickListener {
	final PersonHome.StatusAdapter host;
    private final int position;

    ViewOriginalImageClickListener(PersonHome.StatusAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    	Intent intent2 = new Intent(host.personHome, NewImageBbrowse.class);
		Bundle b2 = new Bundle();
		b2.putBoolean("singel_img", true);
		// Resolved against the current personHome.statuses list when clicked, so the index must
		// still be in range.
		b2.putString("imageurl", host.personHome.statuses.get(position).getOriginal_pic());
		intent2.putExtra("bundle", b2);
		host.personHome.startActivity(intent2);
    }
}
