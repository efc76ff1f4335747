/*
 * Copies each scroll state change into owner.retryCount and, when the state is 0
 * (AbsListView.SCROLL_STATE_IDLE), calls notifyDataSetChanged on owner.adapter so rows are rebound
 * once scrolling stops; onScroll does nothing.
 */
package com.galrazo.cn.weibo;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener
{

    final CommentMeWeiBo owner;

    ScrollStateListener(CommentMeWeiBo commentmeweibo)
    {
        super();
        this.owner = commentmeweibo;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        owner.retryCount = scrollState;
        if (owner.retryCount == 0)
        { // 当不滚动时

            owner.adapter.notifyDataSetChanged();
        }
    }

}
