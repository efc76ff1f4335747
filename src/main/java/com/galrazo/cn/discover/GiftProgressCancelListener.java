/*
 * Forwards a progress dialog's cancel to MyGift.onBackPressed, so dismissing the dialog this way
 * runs the same back handling.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class GiftProgressCancelListener
implements DialogInterface.OnCancelListener
{
  final MyGift gift;

  GiftProgressCancelListener(MyGift gift)
  {
    this.gift = gift;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.gift.onBackPressed();
  }
}
