/*
 * Runs checkPropertyBind for the current user with the given type and content on a worker thread.
 * The reply either re-applies the page's stored SNS binding or posts a result code to the page's
 * handler. Result 30 is sent for an enabled reply with a nonzero max value. Result 9999 is sent
 * for a null or disabled reply, and also when no binding is stored.
 */
package com.galrazo.cn.weibo;

import android.os.Bundle;
import android.os.Message;

import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.radio.MyApp;

class PostWeiboTask
    implements Runnable
{

    final MyHomePage page;
    private final String content;
    private final int type;

    public void run()
    {
        LimitSettings limitsettings = (new HttpTask()).checkPropertyBind(MyApp.userId, type, content, MyApp.loginName);
        if(limitsettings != null && limitsettings.getEnabled())
        {
            // Example: an enabled reply with maxValue 0 and a non-null snsBinding calls
            // applyBinding with its type, id, name and avatar URL, and sends no message.
            if(limitsettings.getMaxValue() == 0)
            {
                // applyBinding is called directly on this worker thread, not through the handler.
                if(page.snsBinding != null)
                {
                    page.applyBinding(page.snsBinding.getType(), page.snsBinding.getBindId(), page.snsBinding.getBindName(), page.snsBinding.getAvatarUrl());
                } else
                {
                    Message message1 = new Message();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("msg", 0);
                    bundle1.putInt("result", 9999);
                    message1.setData(bundle1);
                    page.handler.sendMessage(message1);
                }
            } else
            {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("msg", 0);
                bundle.putInt("result", 30);
                message.setData(bundle);
                page.handler.sendMessage(message);
            }
        } else
        {
            Message message2 = new Message();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("msg", 0);
            bundle2.putInt("result", 9999);
            message2.setData(bundle2);
            page.handler.sendMessage(message2);
        }
    }

    PostWeiboTask(MyHomePage myhomepage, int i, String s)
    {
        page = myhomepage;
        type = i;
        content = s;
    }
}
