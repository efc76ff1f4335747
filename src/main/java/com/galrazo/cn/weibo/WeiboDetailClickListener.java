/*
 * Opens the status detail screen for the adapter's retweetedStatus. It passes the status under
 * "WeiBo" in a bundle, with the adapter's position and weiboPage 1, where the timeline item click
 * passes 0.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class WeiboDetailClickListener implements View.OnClickListener
{
	final InteractionWeiBo1.RetweetImageGridAdapter	holder;

	WeiboDetailClickListener(InteractionWeiBo1.RetweetImageGridAdapter ega )
	{
		holder = ega;
	}

	@Override
	public void onClick( View v )
	{
		Intent intent = new Intent( holder.activity, WeiBoInterface.class );
		Bundle b = new Bundle();
		b.putSerializable( "WeiBo", holder.retweetedStatus );
		intent.putExtra( "bundle", b );
		intent.putExtra( "position", holder.position );

		intent.putExtra( "weiboPage", 1 );
		holder.activity.startActivity( intent );
	}
}
