/*
 * Handles a tap on one row of the channel list dialog built by ChannelPickClickListener. It stores
 * the chosen id in MyApp and then opens RadioProgram.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioProgram;

import java.util.ArrayList;

class ChannelItemClickListener implements DialogInterface.OnClickListener {
	final ChannelPickClickListener owner;

	private final ArrayList channelIds;

	ChannelItemClickListener(
	  ChannelPickClickListener channelPickClickListener, ArrayList arr2)
	{
	   owner = channelPickClickListener;
	   channelIds = arr2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is the position of the tapped row, so channelIds must be in the same order as the
		// names shown in the dialog; e.g. tapping row 1 picks channelIds.get(1).
		MyApp.lastResultCode = (Integer) channelIds.get(which);
		MyApp.netErrorCount = MyApp.lastResultCode;
		
		Intent i = new Intent(owner.activity, RadioProgram.class);
		owner.activity.startActivity(i);
	}
}
