package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;

import com.galrazo.cn.model.Contact;
import com.galrazo.cn.weibo.NotifyDetail;
import com.galrazo.cn.weibo.WebViewActivity;
import com.galrazo.cn.weibo.PagingInfo;

/**
 * Opens a notice from the vote list. A non-empty link from getCountry goes to the in-app web view;
 * otherwise a notice detail screen receives the title, time, text, link and picture as extras.
 */
class NotifyItemClick implements View.OnClickListener {
	final interactVote.VoteAdapter owner;
	private final Contact link;
	private final PagingInfo notice;

	NotifyItemClick(interactVote.VoteAdapter owner, Contact link, PagingInfo notice) {
		this.owner = owner;
		this.link = link;
		this.notice = notice;
	}
	
	@Override
	public void onClick(View v) {
		// Null and empty both count as no link, so both fall through to the detail screen.
		if (link.getCountry() != null && !link.getCountry().equals("")) {
			Intent it = new Intent(owner.outer, WebViewActivity.class);
			it.putExtra("url", link.getCountry());
			owner.outer.startActivity(it);

		} else {
			// 打开通知详情页
			Intent it = new Intent(owner.outer, NotifyDetail.class);
			it.putExtra("option_title", link.getPhone());
			it.putExtra("option_time", notice.getTimestamp());
			it.putExtra("option_text", link.getAddress());
			// In this branch option_link is always null or empty, given the check above.
			it.putExtra("option_link", link.getCountry());
			it.putExtra("option_pic", link.getCity());
			owner.outer.startActivity(it);
		}
	}
}
