/*
 * Opens a notification row when it is clicked. If the Contact's getCountry value is non-empty it
 * is used as a URL and WebViewActivity is started with it; otherwise NotifyDetail is started with
 * title, text, link and picture taken from the Contact plus the timestamp from the paging item.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.cn.model.Contact;

class NotificationItemClickListener implements View.OnClickListener {
  NotificationItemClickListener(SystemNotification.NotificationAdapter notificationAdapter, Contact notifyMessage,
      PagingInfo pagingInfo) {
    adapter = notificationAdapter;
    this.notifyMessage = notifyMessage;
    this.item = pagingInfo;
  }

  @Override
  public void onClick(View v) {
    // Both null and the empty string fall through to the detail screen.
    if (this.notifyMessage.getCountry() != null && !this.notifyMessage.getCountry().equals("")) {
      Intent i = new Intent(adapter.activity, WebViewActivity.class);
      i.putExtra("url", this.notifyMessage.getCountry());
      adapter.activity.startActivity(i);
    } else {
      Intent datail = new Intent(adapter.activity, NotifyDetail.class);
      datail.putExtra("option_title", notifyMessage.getPhone());
      datail.putExtra("option_time", item.getTimestamp());
      datail.putExtra("option_text", notifyMessage.getAddress());
      // In this branch the link is always null or empty, because a non-empty value would have gone
      // to the web view.
      datail.putExtra("option_link", notifyMessage.getCountry());
      datail.putExtra("option_pic", notifyMessage.getCity());
      adapter.activity.startActivity(datail);
    }
  }

  private final Contact notifyMessage;

  private final PagingInfo item;

  final SystemNotification.NotificationAdapter adapter;
}
