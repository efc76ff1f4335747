/*
 * Records the list's scroll state on the page and refreshes the adapter when scrolling stops.
 */
package com.galrazo.cn.weibo;

import android.widget.AbsListView;

class ListScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final MyWeiBo page;

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        page.loadCount = i;
        // State 0 is SCROLL_STATE_IDLE, so notifyDataSetChanged runs only once the list stands
        // still.
        if(page.loadCount == 0)
            page.listAdapter.notifyDataSetChanged();
    }

    ListScrollListener(MyWeiBo myweibo)
    {
        page = myweibo;
    }
}
