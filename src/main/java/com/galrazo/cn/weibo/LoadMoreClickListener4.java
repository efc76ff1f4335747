/*
 * Click handler for the load-more footer of AttentionPage. It starts LoadMoreTask unless a load is
 * running or the page-size limit has been reached.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.R;

import java.lang.ref.WeakReference;

class LoadMoreClickListener4 implements View.OnClickListener {
	
	final AttentionPage activity;
	
	LoadMoreClickListener4(final AttentionPage activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		// Visibility 8 is View.GONE, so clicks while the footer progress shows are ignored. At
		// exactly 200 a toast reports the limit instead of loading.
		if (activity.footerProgress.getVisibility() == 8 && activity.pageSize <= 200) {
			if (activity.pageSize == 200) {
				Toast.makeText(activity, R.string.attentionLimitReached, 1).show();
			} else {
				new WeakReference<AttentionPage.LoadMoreTask>(activity.new LoadMoreTask()).get().execute(new Integer[0]);
			}
		}
	}
}
