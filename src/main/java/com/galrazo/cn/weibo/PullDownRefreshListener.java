/*
 * Starts a kind 1 FetchThread when the list is pulled down. This happens only on page index 0 and
 * only when no refresh is already running.
 */
package com.galrazo.cn.weibo;

import com.galrazo.radio.MyApp;

class PullDownRefreshListener
    implements PullToRefreshView.OnRefreshListener
{

    final MyWeiBo page;

    public void onRefresh(PullToRefreshView pulltorefreshview)
    {
        if(MyApp.sortOrder == 2)
        {
            boolean flag = MyApp.autoLoadIntegral;
        }
        if(page.pageIndex == 0 && !page.refreshing)
        {
            // refreshing is set before the thread starts, so a second pull during the fetch is
            // ignored.
            page.refreshing = true;
            // hasNextPage is preset to true for sortOrder 1 and to false otherwise.
            // TabRefreshHandler checks it for arg1 1 results.
            if(MyApp.sortOrder == 1)
            {
                page.hasNextPage = true;
                (page.new FetchThread(1, page.pageType)).start();
            } else
            {
                page.hasNextPage = false;
                (page.new FetchThread(1, page.pageType)).start();
            }
        }
    }

    PullDownRefreshListener(MyWeiBo myweibo)
    {
        page = myweibo;
    }
}
