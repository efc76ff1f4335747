package com.galrazo.cn.discover;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes the voice URL, file name and id back to the MoreTraffic
 * activity that owns the play listener, which downloads and plays the clip.
 */
class TrafficClickListener
implements DialogInterface.OnClickListener
{
  final MoreTraffic.PlayClickListener adapter;
  private final String text;
  private final String detail;
  private final int position;

  TrafficClickListener(MoreTraffic.PlayClickListener adapter, String text, String detail, int position)
  {
    this.adapter = adapter;
    this.text = text;
    this.detail = detail;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Calls the activity that owns the play listener.
    this.adapter.outer.downloadAndPlay(this.text, this.detail, this.position);
  }
}
