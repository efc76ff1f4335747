/*
 * Page handler that receives load results, with message.what of 0 or 1 and arg1 of 0, 1 or 2. It
 * calls handleLoadResult(arg1) only once the matching flag on the page is already true. Both what
 * values take the same path. arg1 picks the flag: 0 uses loadFromNetwork, 1 uses hasNextPage and 2
 * uses loadMoreReady.
 */
package com.galrazo.cn.weibo;

import android.os.Handler;
import android.os.Message;

// A tab's result is handled only once its flag was already set; otherwise the flag is set
class TabRefreshHandler extends Handler
{

    final MyWeiBo page;

    public void handleMessage(Message message)
    {
        // Once the page is marked destroyed, every message is dropped, so no result reaches a
        // finished page.
        if(!page.destroyed)
        {
            switch(message.what)
            {
            case 0:
                switch(message.arg1)
                {
                case 0:
                    // Example: arg1 0 with loadFromNetwork false only sets the flag; a second arg1
                    // 0 message then finds it true and calls handleLoadResult(0).
                    if(page.loadFromNetwork)
                    {
                        page.handleLoadResult(message.arg1);
                        break;
                    }
                    // This handler never clears the flag, so every later arg1 0 message is
                    // handled.
                    page.loadFromNetwork = true;
                    break;
                case 1:
                    // PullDownRefreshListener presets hasNextPage, true for sortOrder 1 and false
                    // otherwise. That decides whether the first arg1 1 message is handled or only
                    // sets the flag.
                    if(page.hasNextPage)
                    {
                        page.handleLoadResult(message.arg1);
                        break;
                    }
                    page.hasNextPage = true;
                    break;
                case 2:
                    // NewWeiboClickListener presets loadMoreReady the same way, depending on
                    // sortOrder.
                    if(page.loadMoreReady)
                    {
                        page.handleLoadResult(message.arg1);
                        break;
                    }
                    page.loadMoreReady = true;
                    break;
                default:
                    break;
                }
                break;
            case 1:
                switch(message.arg1)
                {
                case 0:
                    if(page.loadFromNetwork)
                    {
                        page.handleLoadResult(message.arg1);
                        break;
                    }
                    page.loadFromNetwork = true;
                    break;
                case 1:
                    if(page.hasNextPage)
                    {
                        page.handleLoadResult(message.arg1);
                        break;
                    }
                    page.hasNextPage = true;
                    break;
                case 2:
                    if(page.loadMoreReady)
                    {
                        page.handleLoadResult(message.arg1);
                        break;
                    }
                    page.loadMoreReady = true;
                    break;
                default:
                    break;
                }
                break;
            default:
                break;
            }
        }
    }

    TabRefreshHandler(MyWeiBo myweibo)
    {
        page = myweibo;
    }
}
