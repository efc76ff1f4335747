/*
 * Shows or hides the page's refresh hint from an unread count carried in message.what.
 */
package com.galrazo.cn.weibo;

import android.os.Handler;
import android.os.Message;

class UnreadCountHandler2 extends Handler
{

    final MyWeiBo page;

    public void handleMessage(Message message)
    {
        if(page.refreshHint == null)
            return;
        // A count of 0 hides the hint, since 8 is GONE. A positive count shows it with the number
        // placed before a fixed suffix. A negative count changes nothing.
        if(message.what == 0)
            page.refreshHint.setVisibility(8);
        else
        if(message.what > 0)
        {
            page.refreshHint.setVisibility(0);
            page.refreshHint.setText((new StringBuilder(String.valueOf(message.what))).append("\u6761\u672A\u8BFB\u5FAE\u535A\uFF0C\u4E0B\u62C9\u5237\u65B0").toString());
        }
    }

    UnreadCountHandler2(MyWeiBo myweibo)
    {
        page = myweibo;
    }
}
