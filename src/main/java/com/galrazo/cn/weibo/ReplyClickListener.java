/*
 * Opens WeiBoInterface for the adapter's status. The status goes serialized in a nested Bundle,
 * along with its index and weiboPage 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReplyClickListener
    implements android.view.View.OnClickListener
{

    final com.galrazo.cn.weibo.MyWeiBo.RetweetImageAdapter holder;

    public void onClick(View view)
    {
        Intent intent = new Intent(holder.page, WeiBoInterface.class);
        Bundle bundle = new Bundle();
        // putSerializable takes the status only because its type is Serializable.
        bundle.putSerializable("WeiBo", holder.status);
        intent.putExtra("bundle", bundle);
        intent.putExtra("position", holder.index);//RetweetImageAdapter.index
        // These extras match the ones WeiboItemClickListener2 sends when a row is tapped.
        intent.putExtra("weiboPage", 1);
        holder.page.startActivity(intent);
    }

    ReplyClickListener(com.galrazo.cn.weibo.MyWeiBo.RetweetImageAdapter retweetimageadapter)
    {
        holder = retweetimageadapter;
    }
}
