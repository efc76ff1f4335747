/*
 * Opens WebViewActivity with the notification's getCountry value as the url extra when clicked. It
 * does not check the value first, so it is passed on as it is, even when null or empty.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.cn.model.Contact;

class NotifyOpenWebListener implements View.OnClickListener {
  NotifyOpenWebListener(SystemNotification.NotificationAdapter notificationAdapter, Contact notifyMessage) {
    this.adapter = notificationAdapter;
    this.notifyMessage = notifyMessage;
  }

  @Override
  public void onClick(View v) {
    Intent i = new Intent(adapter.activity, WebViewActivity.class);
    i.putExtra("url", this.notifyMessage.getCountry());
    adapter.activity.startActivity(i);
  }

  private final Contact notifyMessage;

  final SystemNotification.NotificationAdapter adapter;
}
