/*
 * Opens PersonHome for the owner of the status at a fixed list position. Its type and owner go in
 * a nested Bundle.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OwnerClickListener2
    implements android.view.View.OnClickListener
{

    final com.galrazo.cn.weibo.MyWeiBo.WeiboListAdapter holder;
    /**
     * The position is looked up in activity.weiboList only at click time, so if the list has
     * changed since then, the listener opens whatever status now sits there.
     */
    private final int position;

    public void onClick(View view)
    {
        // Statuses with weibo_type 0 are ignored; any other type opens the owner's page.
        if(holder.activity.weiboList.get(position).getWeibo_type() != 0)
        {
            Intent intent = new Intent(holder.activity, PersonHome.class);
            Bundle bundle = new Bundle();
            bundle.putInt("weibo_type", holder.activity.weiboList.get(position).getWeibo_type());
            bundle.putSerializable("Owner", holder.activity.weiboList.get(position).getOwner());
            intent.putExtra("Bundle", bundle);
            holder.activity.startActivity(intent);
        }
    }

    OwnerClickListener2(com.galrazo.cn.weibo.MyWeiBo.WeiboListAdapter weibolistadapter, int i)
    {
        holder = weibolistadapter;
        position = i;
    }
}
