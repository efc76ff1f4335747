/*
 * Opens the image browser for the clicked grid image. The adapter's originalUrls go in a bundle
 * under "ImaList" with "singel_img" false, and the clicked index goes as the "position" extra.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener
{
	final InteractionWeiBo1.ImageGridAdapter	holder;

	private final int		position;

	ImageClickListener( InteractionWeiBo1.ImageGridAdapter imageGridAdapter, int p )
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
		// The cast needs originalUrls to be an ArrayList at run time; any other List type throws
		// ClassCastException.
		b.putStringArrayList( "ImaList",
				(ArrayList) holder.originalUrls );
		intent.putExtra( "bundle", b );
		intent.putExtra( "position", position );
		holder.activity.startActivity( intent );
	}
}
