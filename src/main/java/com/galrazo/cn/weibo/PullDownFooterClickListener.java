/*
 * Footer click that asks the list for more items; taps are ignored while isLoading is true, so no
 * second load starts.
 */
package com.galrazo.cn.weibo;

import android.view.View;

/**
 * 底部加载更多点击事件监听器
 */
class PullDownFooterClickListener implements View.OnClickListener {
    final PullDownListView listView;

    PullDownFooterClickListener(PullDownListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        if (!listView.isLoading) {
            listView.loadMore();
        }
    }
}
