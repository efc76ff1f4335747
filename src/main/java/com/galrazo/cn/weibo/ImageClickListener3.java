/*
 * Opens the image browser on a retweet's list of picture URLs, starting at the picture that was
 * tapped.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

class ImageClickListener3
    implements android.view.View.OnClickListener
{

    final com.galrazo.cn.weibo.MyWeiBo.RetweetImageAdapter holder;
    /**
     * Index of the tapped picture within retweetOriginalUrls, passed on as the start position.
     */
    private final int position;

    public void onClick(View view)
    {
        Intent intent = new Intent(holder.page, NewImageBbrowse.class);
        Bundle bundle = new Bundle();
        // Bundle keys are matched by exact string, so "singel_img" and "ImaList" must keep this
        // spelling on both sides.
        bundle.putBoolean("singel_img", false);
        // The cast requires retweetOriginalUrls to be an ArrayList at runtime, or this throws
        // ClassCastException.
        bundle.putStringArrayList("ImaList", (ArrayList) holder.retweetOriginalUrls);
        // The list travels inside a nested Bundle under "bundle", while position is a top-level
        // extra.
        intent.putExtra("bundle", bundle);
        intent.putExtra("position", position);
        holder.page.startActivity(intent);
    }

    ImageClickListener3(com.galrazo.cn.weibo.MyWeiBo.RetweetImageAdapter retweetimageadapter, int i)
    {
        holder = retweetimageadapter;
        position = i;
    }
}
