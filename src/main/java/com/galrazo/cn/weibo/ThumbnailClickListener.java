/*
 * Opens the image browser on an image grid's URL list, starting at the thumbnail that was tapped.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

class ThumbnailClickListener implements android.view.View.OnClickListener
{

    final com.galrazo.cn.weibo.MyWeiBo.ImageGridAdapter holder;
    /**
     * Index into holder.urls of the tapped thumbnail.
     */
    private final int position;

    @Override
	public void onClick(View v) {
	       Intent intent = new Intent(holder.page, NewImageBbrowse.class);
           Bundle bundle = new Bundle();
           bundle.putBoolean("singel_img", false);
           // The cast needs holder.urls to be an ArrayList at runtime, or a ClassCastException is
           // thrown. The keys and layout match ImageClickListener3.
           bundle.putStringArrayList("ImaList", (ArrayList) holder.urls);
           intent.putExtra("bundle", bundle);
           intent.putExtra("position", position);
           holder.page.startActivity(intent);
		
	}
    

    ThumbnailClickListener(com.galrazo.cn.weibo.MyWeiBo.ImageGridAdapter imagegridadapter, int i)
    {
        holder = imagegridadapter;
        position = i;
    }
}
