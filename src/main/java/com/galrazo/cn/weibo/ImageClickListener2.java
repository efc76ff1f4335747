/*
 * Works like ImageClickListener but for the retweet image grid. It opens the image browser with
 * the adapter's originalUrls under "ImaList", "singel_img" false and the clicked index as
 * "position".
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

class ImageClickListener2 implements View.OnClickListener
{
	final InteractionWeiBo1.RetweetImageGridAdapter	holder;

	private final int				position;

	ImageClickListener2( InteractionWeiBo1.RetweetImageGridAdapter imageGridAdapter, int p )
	{
		holder = imageGridAdapter;

		position = p;
	}

	@Override
	public void onClick( View v )
	{
		Intent intent = new Intent( holder.activity,
				NewImageBbrowse.class );
		Bundle b = new Bundle();
		b.putBoolean( "singel_img", false );
		// originalUrls must be an ArrayList at run time for this cast to succeed.
		b.putStringArrayList( "ImaList",
				(ArrayList) holder.originalUrls );
		intent.putExtra( "bundle", b );
		intent.putExtra( "position", position );
		holder.activity.startActivity( intent );
	}
}
