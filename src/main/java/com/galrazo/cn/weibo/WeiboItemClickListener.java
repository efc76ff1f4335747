/*
 * Opens the status detail screen for a tapped timeline row, passing the status, its index, the
 * activity's channelIndex and weiboPage 0.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import weibo4android.Status;

// “评论-转发”页用户选择微博的回调

class WeiboItemClickListener implements AdapterView.OnItemClickListener
{
	final InteractionWeiBo1	activity;

	WeiboItemClickListener( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position,
			long id )
	{
		// Row 0 is the list header and is ignored, as are taps when there are no statuses; for
		// example, tapping row 3 opens displayStatuses index 2.
		if( activity.displayStatuses == null || position <= 0 || activity.displayStatuses.size() <= 0 )
			return;
		// After this, position indexes displayStatuses and is also passed on as the "position" extra.
		position -= 1; // 要刨去 header 的影响
		Intent intent = new Intent( activity, WeiBoInterface.class );
		Status status = activity.displayStatuses.get( position );
		Bundle b = new Bundle();
		b.putSerializable( "WeiBo", status );
		intent.putExtra( "bundle", b );
		intent.putExtra( "position", position );
		intent.putExtra( "channel", activity.channelIndex );

		intent.putExtra( "weiboPage", 0 );
		activity.startActivity( intent );
	}
}
