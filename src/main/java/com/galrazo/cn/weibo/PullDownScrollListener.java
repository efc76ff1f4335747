package com.galrazo.cn.weibo;

import android.widget.AbsListView;

/**
 * 下拉发现列表滚动事件监听器
 */
class PullDownScrollListener implements AbsListView.OnScrollListener {
    final PullDownListView listView;

    PullDownScrollListener(PullDownListView listView) {
        this.listView = listView;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
     * 自动懒加载
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when the list has settled at the bottom and auto loading is on; the isLoading
        // flag also has to be false.
        if (listView.atBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (listView.autoLoadEnabled) {
                if (!listView.isLoading) {
                    listView.loadMore();
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
     * 是否滚动到底部判定
     *
     * @param visibleItemCount 屏幕可显示的item数量
     * @param firstVisibleItem 显示的第一项
     * @param totalItemCount 已加载的item总数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // atBottom is updated only while isLoading is false.
        if (!listView.isLoading) {
            // Counts as the bottom when the last visible item is within one of the end. For
            // example, first 5 and visible 10 reach 15, which is at least 16 - 1 for 16 items.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                listView.atBottom = true;
            } else {
                listView.atBottom = false;
            }
        }
    }
}
