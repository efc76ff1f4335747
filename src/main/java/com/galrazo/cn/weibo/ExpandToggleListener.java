/*
 * Toggles the intro text between one and five lines on each click. It uses the activity's
 * loadingMore flag as the expanded state and swaps the share button's image to match.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.radio.R;

class ExpandToggleListener implements View.OnClickListener
{
	final InteractionWeiBo1 activity;

	ExpandToggleListener( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void onClick( View v )
	{
		if( activity.loadingMore == true )
		{
			activity.introView.setMaxLines( 1 );
			activity.loadingMore = false;
			activity.shareButton
					.setImageResource( R.drawable.qs );
		}
		else
		{
			activity.introView.setMaxLines( 5 );
			activity.loadingMore = true;
			activity.shareButton
					.setImageResource( R.drawable.qt );
		}
		activity.introView.postInvalidate();
	}
}
