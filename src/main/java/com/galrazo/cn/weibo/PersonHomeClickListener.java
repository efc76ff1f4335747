/*
 * Opens the author's home page for the status at the stored position, passing its weibo_type and
 * Owner in a bundle under "Bundle".
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PersonHomeClickListener implements View.OnClickListener
{
	final InteractionWeiBo1.TimelineAdapter	holder;

	private final int			position;

	PersonHomeClickListener( InteractionWeiBo1.TimelineAdapter timelineAdapter, int p )
	{
		holder = timelineAdapter;

		position = p;
	}

	@Override
	public void onClick( View v )
	{
		// The list is read at click time, so the position must still index displayStatuses then; a
		// status with weibo_type 0 is ignored.
		if( holder.activity.displayStatuses.get( position )
				.getWeibo_type() != 0 )
		{
			Intent intent = new Intent( holder.activity, PersonHome.class );
			Bundle b = new Bundle();
			b.putInt( "weibo_type",
					holder.activity.displayStatuses.get( position )
							.getWeibo_type() );
			b.putSerializable( "Owner", holder.activity.displayStatuses
					.get( position ).getOwner() );
			intent.putExtra( "Bundle", b );
			holder.activity.startActivity( intent );
		}
	}
}
