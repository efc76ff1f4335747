/*
 * Opens the in-app web view on the URL held in the Contact's country field, passed as the extra
 * "url".
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;

import com.galrazo.cn.model.Contact;
import com.galrazo.cn.weibo.WebViewActivity;

class OpenWebLinkClick implements View.OnClickListener {
	final interactVote.VoteAdapter owner;
	private final Contact link;

	OpenWebLinkClick(interactVote.VoteAdapter owner, Contact link) {
		this.owner = owner;
		this.link = link;
	}
	
	@Override
	public void onClick(View v) {
		// The outer activity serves as the context and also starts the screen.
		Intent it = new Intent(owner.outer, WebViewActivity.class);
		it.putExtra("url", link.getCountry());
		owner.outer.startActivity(it);
	}
}
