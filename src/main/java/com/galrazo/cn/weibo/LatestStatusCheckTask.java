/*
 * Asks HttpTask.getUnreadWireCount for a count based on the id of the first status in the page's
 * list. It stores the count in newWeiboCount and sends it to loadHandler as the message's what.
 */
package com.galrazo.cn.weibo;

import com.galrazo.radio.MyApp;

import weibo4android.Status;

class LatestStatusCheckTask
    implements Runnable
{

    final MyWeiBo page;

    public void run()
    {
        HttpTask httptask = new HttpTask();
        // Nothing is fetched when the list is null or empty, when its first status is null, or
        // when that status has an id of 0 or less.
        if(page.weiboList != null && page.weiboList.size() > 0)
        {
            Status status = page.weiboList.get(0);
            if(status != null)
            {
                long l = status.getId();
                if(l > 0L)
                {
                    page.newWeiboCount = httptask.getUnreadWireCount(page.pageType, MyApp.userId, l, MyApp.loginName);
                    if(page.loadHandler != null)
                        page.loadHandler.sendEmptyMessage(page.newWeiboCount);
                }
            }
        }
    }

    LatestStatusCheckTask(MyWeiBo myweibo)
    {
        page = myweibo;
    }
}
