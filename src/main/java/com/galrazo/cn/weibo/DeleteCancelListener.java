/*
 * Does nothing when the cancel button is pressed, so the delete confirmation dialog simply closes
 * and the notification stays in the list.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
  DeleteCancelListener(DeleteLongClickListener deleteLongClickListener) {
    this.owner = deleteLongClickListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}

  final DeleteLongClickListener owner;
}
