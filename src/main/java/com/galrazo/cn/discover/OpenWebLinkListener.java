/*
 * Opens WebViewActivity for a station-list entry, passing the Contact's country field as the "url"
 * extra.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.galrazo.cn.model.Contact;
import com.galrazo.cn.weibo.WebViewActivity;

class OpenWebLinkListener implements View.OnClickListener {
	private final Contact link;
	final stationActive.StationAdapter outer;

	OpenWebLinkListener(stationActive.StationAdapter e, Contact contact1) {
		outer = e;
		link = contact1;
	}

	public void onClick(View view) {
		// String.valueOf makes a null country appear as the text "null" in the log, while the
		// extra gets the raw value.
		Log.w("web_view0", (new StringBuilder(String.valueOf(link.getCountry()))).toString());
		Intent intent = new Intent(outer.host, WebViewActivity.class);
		intent.putExtra("url", link.getCountry());
		outer.host.startActivity(intent);
	}
}
