/*
 * Closes the system notification screen by calling finish on the SystemNotification activity when
 * clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class SystemNotificationFinishListener implements View.OnClickListener {
  final SystemNotification notification;

  SystemNotificationFinishListener(SystemNotification systemNotification) {
    this.notification = systemNotification;
  }

  @Override
  public void onClick(View v) {
    notification.finish();
  }
}
