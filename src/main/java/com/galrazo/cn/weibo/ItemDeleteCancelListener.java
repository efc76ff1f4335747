/*
 * Empty cancel handler for the item delete dialog; pressing it just closes the dialog without
 * deleting anything.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class ItemDeleteCancelListener implements DialogInterface.OnClickListener {
  ItemDeleteCancelListener(ItemDeleteLongClickListener deleteLongClickListener) {
    this.owner = deleteLongClickListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}

  final ItemDeleteLongClickListener owner;
}
