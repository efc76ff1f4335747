/*
 * Handles the confirm button of the delete dialog: it looks up the notification at the stored
 * position in the activity's notifyList and passes its page id, cast to int, to
 * deleteNotification.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
  DeleteConfirmListener(DeleteLongClickListener deleteLongClickListener, int position) {
    this.owner = deleteLongClickListener;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 删除通知
    owner.adapter.activity.deleteNotification((int) owner.adapter.activity.notifyList
        .get(position).getPageId());
  }

  final DeleteLongClickListener owner;

  /**
   * Index captured from the long-pressed row; the list is only read at this index when confirm is
   * pressed.
   */
  private final int position;
}
