/*
 * Asks for confirmation before deleting a notification row on long press. It reads the row's entry
 * from the activity's notifyList, and only when its type is not 0 shows a dialog: the neutral
 * button runs DeleteConfirmListener with the same position and the negative button runs
 * DeleteCancelListener.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.R;

class DeleteLongClickListener implements View.OnLongClickListener {
  @Override
  public boolean onLongClick(View v) {
    // 类型为0的通知不可删除
    if (adapter.activity.notifyList.get(position).getType() != 0) {
      AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
      builder.setTitle("确认删除？");
      builder.setIcon(android.R.drawable.ic_dialog_info);
      builder.setNeutralButton(R.string.confirm, new DeleteConfirmListener(this, position));
      builder.setNegativeButton(R.string.cancel, new DeleteCancelListener(this));
      builder.show();
    }
    // Returning true consumes the long press for every type, including undeletable ones, so no
    // click follows.
    return true;
  }

  DeleteLongClickListener(SystemNotification.NotificationAdapter notificationAdapter, int position) {
    this.adapter = notificationAdapter;
    this.position = position;
  }

  final SystemNotification.NotificationAdapter adapter;

  private final int position;
}
