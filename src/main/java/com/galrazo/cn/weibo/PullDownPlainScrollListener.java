/*
 * Loads more when the list comes to rest at the bottom. onScroll keeps atBottom current and
 * onScrollStateChanged calls loadMore. Unlike the footer click, it never checks isLoading.
 */
package com.galrazo.cn.weibo;

import android.widget.AbsListView;

/**
 * 下拉列表滚动事件监听器（不检查加载状态）
 */
class PullDownPlainScrollListener implements AbsListView.OnScrollListener {
    final PullDownListView listView;

    PullDownPlainScrollListener(PullDownListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.atBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (listView.autoLoadEnabled) {
                /*
				 * 检测到已到滚动容器的底部就加载更多
				 */
                listView.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last or second-to-last item counts as the bottom: first 10, visible 8, total 19
        // gives 18 >= 18, so true.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            listView.atBottom = true;
        } else {
            listView.atBottom = false;
        }
    }
}
