/*
 * Footer click handler that starts a kind 2 FetchThread to load more statuses. It shows a toast
 * instead when the list already holds 200 or more.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

class NewWeiboClickListener
    implements android.view.View.OnClickListener
{

    final MyWeiBo page;

    public void onClick(View view)
    {
        if(MyApp.sortOrder == 2)
        {
            boolean flag = MyApp.autoLoadIntegral;
        }
        // Visibility 8 is GONE, so while the footer progress is visible a load is running and the
        // click is ignored.
        if(page.footerProgress.getVisibility() == 8 && page.weiboList.size() < 200)
        {
            page.footerProgress.setVisibility(0);
            // loadMoreReady is preset to true for sortOrder 1 and to false otherwise.
            // TabRefreshHandler checks it for arg1 2 results.
            if(MyApp.sortOrder == 1)
            {
                page.loadMoreReady = true;
                (page.new FetchThread(2, page.pageType)).start();
            } else
            {
                page.loadMoreReady = false;
                (page.new FetchThread(2, page.pageType)).start();
            }
        } else
        if(page.weiboList.size() >= 200)
            Toast.makeText(page, R.string.weiboLimitReached, Toast.LENGTH_LONG).show();
    }

    NewWeiboClickListener(MyWeiBo myweibo)
    {
        page = myweibo;
    }
}
