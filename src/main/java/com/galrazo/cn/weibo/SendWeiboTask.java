/*
 * Runs HttpTask.bindLogin on a worker thread for the current user with a type, content, image path
 * and extra string. It then posts result 10 to the page's handler when the reply is enabled, and
 * 11 otherwise.
 */
package com.galrazo.cn.weibo;

import android.os.Bundle;
import android.os.Message;

import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.radio.MyApp;

class SendWeiboTask
    implements Runnable
{

    final MyHomePage page;
    private final String content;
    private final String extra;
    private final String imagePath;
    private final int type;

    public void run()
    {
        LimitSettings limitsettings = (new HttpTask()).bindLogin(MyApp.userId, type, content, imagePath, extra, MyApp.loginName);
        // Reads the enabled field directly, where the other tasks call getEnabled. A null reply
        // counts as failure.
        if(limitsettings != null && limitsettings.enabled)
        {
            Message message1 = new Message();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("msg", 0);
            bundle1.putInt("result", 10);
            message1.setData(bundle1);
            page.handler.sendMessage(message1);
        } else
        {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("msg", 0);
            bundle.putInt("result", 11);
            message.setData(bundle);
            page.handler.sendMessage(message);
        }
    }

    /**
     * The arguments come as type, content, image path and extra, which is the order they are
     * passed to bindLogin.
     */
    SendWeiboTask(MyHomePage myhomepage, int i, String s, String s1, String s2)
    {
        page = myhomepage;
        type = i;
        content = s;
        imagePath = s1;
        extra = s2;
    }
}
