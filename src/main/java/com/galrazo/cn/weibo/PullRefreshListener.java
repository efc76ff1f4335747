/*
 * Starts owner's StatusLoadThread(1) on pull-to-refresh, only while owner.pageCount is 0 and
 * owner.loading is false; loading is set first, so overlapping pulls return early. It also
 * broadcasts MyApp.actionCancelNotReadTag with "type" 2, and sets refreshing true only for
 * MyApp.sortOrder 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;

import com.galrazo.radio.MyApp;

class PullRefreshListener implements PullToRefreshView.OnRefreshListener
{

    final CommentMeWeiBo owner;

    PullRefreshListener(CommentMeWeiBo commentmeweibo)
    {
        super();
        this.owner = commentmeweibo;
    }

    @Override
    public void onRefresh(PullToRefreshView view)
    {
        boolean autoLoad = false;
        if (MyApp.sortOrder == 2)
        {
            autoLoad = MyApp.autoLoadIntegral;
        }

        if (owner.pageCount != 0 || owner.loading)
        { // 仅在第一页且没有其他任务执行时刷新
            return;
        }

        owner.loading = true;
        Intent intent = new Intent(MyApp.actionCancelNotReadTag);
        intent.putExtra("type", 2);
        owner.sendBroadcast(intent);

        // 发起一个刷新操作。
        if (MyApp.sortOrder == 1)
        {
            owner.refreshing = true;
            owner.new StatusLoadThread(1)
                    .start();
        }
        else
        {
            owner.refreshing = false;
            owner.new StatusLoadThread(1)
                    .start();
        }
    }

}
