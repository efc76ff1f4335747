/*
 * Handles a pick in the channel list dialog. The picked row's Integer entry becomes both
 * MyApp.lastResultCode and MyApp.netErrorCount, and then the radio programme screen opens with the
 * activity's topic under the "subscribe" extra.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioProgram;

import java.util.ArrayList;

// 频道选择回调

class ChannelPickListener implements DialogInterface.OnClickListener
{
	final ProgramPickClickListener	owner;

	private final ArrayList channels;

	ChannelPickListener( ProgramPickClickListener db, ArrayList channelList )
	{
		owner = db;
		channels = channelList;
	}

	@Override
	public void onClick( DialogInterface di, int pick )
	{
		MyApp.lastResultCode = (Integer) channels.get( pick );
		MyApp.netErrorCount = MyApp.lastResultCode;
		Intent intent = new Intent( owner.activity, RadioProgram.class );
		intent.putExtra( "subscribe", owner.activity.topicName );
		owner.activity.startActivity( intent );
	}
}
