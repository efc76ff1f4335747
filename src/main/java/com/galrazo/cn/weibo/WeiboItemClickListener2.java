/*
 * Opens WeiBoInterface for a tapped row of the page's list. It passes the serialized status, its
 * position and weiboPage 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import weibo4android.Status;

class WeiboItemClickListener2
    implements android.widget.AdapterView.OnItemClickListener
{

    final MyWeiBo page;

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The row index is used directly as an index into weiboList, so the list must line up with
        // the adapter's rows. Negative indexes are ignored.
        if(i >= 0)
        {
            Intent intent = new Intent(page, WeiBoInterface.class);
            Status status = page.weiboList.get(i);
            Bundle bundle = new Bundle();
            bundle.putSerializable("WeiBo", status);
            intent.putExtra("bundle", bundle);
            intent.putExtra("position", i);
            intent.putExtra("weiboPage", 1);
            page.startActivity(intent);
        }
    }

    WeiboItemClickListener2(MyWeiBo myweibo)
    {
        page = myweibo;
    }
}
