/*
 * Reports the outcome of a recommend request. Null, empty or "failed" results show a failure
 * toast, and "exists" shows the already-recommended toast. Any other text is stored as the
 * signature of the station at the activity's channelIndex, after which the current-EPG broadcast
 * is sent.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

// 执行推荐后的回调

class RecommendResultCallback implements HttpTask.HttpCallback
{
	final InteractionWeiBo1	activity;

	RecommendResultCallback( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void onResult( Object object )
	{
		String result = (String) object;
		if( result != null && ! result.equals( "" ) )
		{
			if( result.equals( "failed" ) )
				Toast.makeText( activity, "推荐失败", Toast.LENGTH_SHORT ).show();
			else if( result.equals( "exists" ) )
				Toast.makeText( activity, "已推荐过该节目", Toast.LENGTH_SHORT ).show();
			else
			{
				MyApp.userStations.get( activity.channelIndex )
						.setSignature( result );
				Intent intent = new Intent(
						MyApp.actionCurrentEpg );
				activity.sendBroadcast( intent );
				Toast.makeText( activity, "推荐成功", Toast.LENGTH_SHORT ).show();
			}
		}
		else
			Toast.makeText( activity, "推荐失败", Toast.LENGTH_SHORT ).show();
	}
}
