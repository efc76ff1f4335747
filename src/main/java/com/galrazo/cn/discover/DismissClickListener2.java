/*
 * Dialog click listener that holds a MoreTraffic play-listener reference; its onClick body is
 * empty, so a click runs no code here.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class DismissClickListener2
implements DialogInterface.OnClickListener
{
  final MoreTraffic.PlayClickListener adapter;

  DismissClickListener2(MoreTraffic.PlayClickListener adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
