/*
 * Hides the page's refresh hint when a message with what 1 arrives and the hint exists; other
 * messages are ignored.
 */
package com.galrazo.cn.weibo;

import android.os.Handler;
import android.os.Message;

class UnreadHideHandler extends Handler
{

    final MyWeiBo page;

    public void handleMessage(Message message)
    {
        if(message.what == 1 && page.refreshHint != null)
            page.refreshHint.setVisibility(8);
    }

    UnreadHideHandler(MyWeiBo myweibo)
    {
        page = myweibo;
    }
}
