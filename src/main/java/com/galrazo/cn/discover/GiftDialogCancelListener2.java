/*
 * On dialog cancel, calls onBackPressed on the held MyGift, so cancelling is handled exactly like
 * a back press.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class GiftDialogCancelListener2
implements DialogInterface.OnCancelListener
{
  final MyGift gift;

  GiftDialogCancelListener2(MyGift gift)
  {
    this.gift = gift;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.gift.onBackPressed();
  }
}
