/*
 * Receives the outcome of a status load for PersonHome. Code 0 reports failure. Code 1 carries a
 * List of Status, which is appended, or becomes the list when none exists yet. Afterwards any pull
 * refresh in progress is ended.
 */
package com.galrazo.cn.weibo;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import weibo4android.Status;

class PersonHomeLoadHandler extends Handler {

	final PersonHome host;

	PersonHomeLoadHandler(PersonHome host) {
		this.host = host;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Load-more shows the footer spinner only when lastStatusId is nonzero, so it is
			// hidden only in that case.
			if (host.lastStatusId != 0 && host.footerProgress != null) {
				host.footerProgress.setVisibility(View.GONE);
			}
			Toast.makeText(host, "\u5fae\u535a\u83b7\u53d6\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			if (host.lastStatusId != 0 && host.footerProgress != null) {
				host.footerProgress.setVisibility(View.GONE);
			}
			if (host.statuses != null) {
				host.statuses.addAll((List<Status>) msg.obj);
			} else {
				host.statuses = (List<Status>) msg.obj;
			}
			host.adapter.notifyDataSetChanged();
			// lastStatusId takes the id of the last loaded status, which load-more needs to be
			// nonzero; an empty list leaves it unchanged.
			if (host.statuses != null) {
				if (host.statuses.size() != 0) {
					host.lastStatusId = host.statuses.get(host.statuses.size() - 1)
							.getId();
				}
			} else {
				Toast.makeText(host, "\u5fae\u535a\u83b7\u53d6\u5931\u8d25",
						Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
		// flag is true only during a pull refresh; the view is completed once and the flag cleared
		// so the next pull is accepted.
		if (host.flag) {
			host.refreshView.onRefreshComplete(host.buildRefreshTimeText());
		}
		host.flag = false;
	}
}
