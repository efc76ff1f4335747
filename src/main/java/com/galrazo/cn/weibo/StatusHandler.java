package com.galrazo.cn.weibo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class StatusHandler extends Handler
{
	final InteractionWeiBo1	activity;

	StatusHandler( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void handleMessage( Message msg )
	{
		if( msg.what == 0 )
		{// 录音太短，不发送
			// Sent one second late (VoiceTouchListener), so the "too short" text stays up without
			// the main thread waiting here.
			activity.signalDialog.dismiss();
		}
		else if( msg.what == 1 )
			Toast
					.makeText( activity, "语音微博已取消发送",
							Toast.LENGTH_SHORT ).show();
		else if( msg.what == 2 )
			Toast.makeText( activity, "语音微博发送中...", Toast.LENGTH_SHORT ).show();
		else if( msg.what == 3 )
		{
			// Message 3 redraws the signal icon; 0 to 2 come from VoiceTouchListener.
			activity.updateSignalIcon();
		}
		super.handleMessage( msg );
	}
}
