/*
 * Opens the radio programme screen with no extras; unlike ChannelPickListener, it leaves MyApp's
 * channel fields unchanged.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.RadioProgram;

// 打开电台节目页

class OpenRadioListener implements View.OnClickListener
{
	final InteractionWeiBo1 activity;

	OpenRadioListener( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void onClick( View v )
	{
		Intent mIntent = new Intent( activity, RadioProgram.class );
		activity.startActivity( mIntent );

	}
}
