/*
 * Click that calls loadMore on the list every time, with no check of isLoading.
 */
package com.galrazo.cn.weibo;

import android.view.View;

/**
 * 刷新加载更多点击监听器
 */
class PullDownRefreshClickListener implements View.OnClickListener {
    final PullDownListView listView;

    PullDownRefreshClickListener(PullDownListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.loadMore();
    }
}
