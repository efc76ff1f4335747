/*
 * Cancelling the result dialog calls onBackPressed on the held MyGift, handling it exactly as a
 * back-button press would.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class GiftResultCancelListener
implements DialogInterface.OnCancelListener
{
  final MyGift gift;

  GiftResultCancelListener(MyGift gift)
  {
    this.gift = gift;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.gift.onBackPressed();
  }
}
