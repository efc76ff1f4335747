/*
 * Closes the held MyGift by calling its finish() whenever the clicked view is tapped.
 */
package com.galrazo.cn.discover;

import android.view.View;

class CloseClickListener
implements View.OnClickListener
{
  final MyGift gift;

  CloseClickListener(MyGift gift)
  {
    this.gift = gift;
  }

  @Override
  public void onClick(View view)
  {
    this.gift.finish();
  }
}
