/*
 * Opens PersonHome for the user at one row of the attention list, packing the weibo type and that
 * user into a Bundle under the extra "Bundle".
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class OwnerProfileClickListener implements View.OnClickListener {
	private final int position;

	OwnerProfileClickListener(AttentionPage.AttentionAdapter page, int position) {
		host = page;
		this.position = position;
	}

	final AttentionPage.AttentionAdapter host;

	@Override
	public void onClick(View v) {
		// With weiboType 0 no screen opens at all.
		if (host.page.weiboType != 0) {
			Intent intent = new Intent(host.page, PersonHome.class);
			Bundle bundle = new Bundle();
			bundle.putInt("weibo_type", host.page.weiboType);
			// The list element has to be Serializable; otherwise the cast throws
			// ClassCastException.
			bundle.putSerializable("Owner",
					(Serializable) host.page.attentionUsers.get(position));
			intent.putExtra("Bundle", bundle);
			host.page.startActivity(intent);
		}
	}
}
