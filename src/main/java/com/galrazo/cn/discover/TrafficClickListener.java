package com.galrazo.cn.discover;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes the row's text, detail and position back to the MoreTraffic
 * activity that owns the adapter.
 */
class TrafficClickListener
implements DialogInterface.OnClickListener
{
  final MoreTraffic.TrafficAdapter adapter;
  private final String text;
  private final String detail;
  private final int position;

  TrafficClickListener(MoreTraffic.TrafficAdapter adapter, String text, String detail, int position)
  {
    this.adapter = adapter;
    this.text = text;
    this.detail = detail;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Calls the outer activity through its adapter's enclosing-instance reference.
    MoreTraffic.access$3200(this.adapter.this$0, this.text, this.detail, this.position);
  }
}
