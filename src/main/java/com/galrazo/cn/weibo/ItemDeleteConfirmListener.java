/*
 * Confirm handler for the item delete dialog: it deletes the notification at the stored position
 * by passing that entry's page id, cast to int, to the activity.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class ItemDeleteConfirmListener implements DialogInterface.OnClickListener {
  ItemDeleteConfirmListener(ItemDeleteLongClickListener deleteLongClickListener, int position) {
    this.owner = deleteLongClickListener;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 删除通知
    owner.adapter.activity.deleteNotification((int) owner.adapter.activity.notifyList
        .get(position).getPageId());
  }

  final ItemDeleteLongClickListener owner;

  /**
   * Row index fixed when the dialog was built; notifyList is read at it only on confirm.
   */
  private final int position;
}
