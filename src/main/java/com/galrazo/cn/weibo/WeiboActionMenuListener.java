/*
 * Builds and shows the bottom action menu for the host's current status. The entries depend on the
 * login state, on whether the status carries a retweet with text, and on whether the logged-in
 * user owns a type-1 status. The retweeted and reportable flags are handed to
 * WeiboMenuItemListener so it can map clicked positions back to actions. Nothing happens when
 * host.status is null.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

class WeiboActionMenuListener implements View.OnClickListener {
	
	final WeiBoInterface host;

	WeiboActionMenuListener(WeiBoInterface weiBoInterface) {
		host = weiBoInterface;
	}

	@Override
	public void onClick(View arg0) {
		boolean retweeted = false;
		boolean reportable = false;

		if (host.status != null) {
			// A retweet whose text is null is treated as no retweet, so the copy-retweet entry
			// never appears for it.
			if (host.status.getRetweeted_status() != null
					&& host.status.getRetweeted_status().getText() != null) {
				retweeted = true;
			} else {
				retweeted = false;
			}
			String[] actions;
			if (MyApp.autoLoadIntegral) {
				// Ownership requires type 1, a known owner, and MyApp.userId equal to the owner's
				// user name. An owner gets a delete entry in place of the report entry.
				if (host.status.getWeibo_type() == 1
						&& host.status.getOwner() != null
						&& MyApp.userId != null
						&& MyApp.userId.equals(host.status.getOwner().getUserName())) {
					if (retweeted) {
						actions = new String[]{"分享","复制微博内容","刷新微博", "复制转发微博", "删除微博"};
					} else {
						actions = new String[]{"分享", "复制微博内容", "刷新微博", "删除微博"};
					}
				} else {
					// Only type-1 statuses of other users are reportable; other types get neither
					// a report nor a delete entry.
					if (host.status.getWeibo_type() == 1) { 
						if (retweeted) {
							actions = new String[]{"分享", "复制微博内容", "刷新微博",
									"复制转发微博", "举报该微博"};
							reportable = true;
						} else {
							actions = new String[]{"分享", "复制微博内容", "刷新微博", "举报该微博"};
							reportable = true;
						}
					} else {
						if (retweeted) {
							actions = new String[]{"分享", "复制微博内容", "刷新微博",
									"复制转发微博"};
						} else {
							actions = new String[]{"分享", "复制微博内容", "刷新微博"};
						}
					}
				}
			} else {
				if (retweeted) {
					actions = new String[]{"分享", "复制微博内容", "刷新微博", "复制转发微博"};
				} else {
					actions = new String[]{"分享", "复制微博内容", "刷新微博"};
				}
			}

			ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(host,
					R.layout.WEIBO_ITEM, actions);

			AlertDialog.Builder prioritiesBuilder = new AlertDialog.Builder(
					host);
			prioritiesBuilder.setTitle(null);
			prioritiesBuilder.setAdapter(modeAdapter,
					new WeiboMenuItemListener(this,retweeted, reportable));
			AlertDialog prioritiesDialog = prioritiesBuilder.create();
			Window dialogWindow = prioritiesDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.slideinout);
			prioritiesDialog.show();
		}

	}
}
