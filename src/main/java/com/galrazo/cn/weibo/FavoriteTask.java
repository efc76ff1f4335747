/*
 * Runs HttpTask.unbindLogin for the current app user and the given id on a worker thread. It then
 * posts a message to the page's handler whose data holds msg 0 and result 20 for an enabled reply,
 * or 21 otherwise.
 */
package com.galrazo.cn.weibo;

import android.os.Bundle;
import android.os.Message;

import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.radio.MyApp;

class FavoriteTask
    implements Runnable
{

    final MyHomePage page;

    private final int statusId;

    public void run()
    {
        LimitSettings limitsettings = (new HttpTask()).unbindLogin(MyApp.userId, statusId, MyApp.loginName);
        // A null reply counts as failure, the same as a disabled one, so only an enabled
        // LimitSettings gives result 20.
        if(limitsettings != null && limitsettings.getEnabled())
        {
            Message message1 = new Message();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("msg", 0);
            bundle1.putInt("result", 20);
            message1.setData(bundle1);
            page.handler.sendMessage(message1);
        } else
        {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("msg", 0);
            bundle.putInt("result", 21);
            message.setData(bundle);
            page.handler.sendMessage(message);
        }
    }

    FavoriteTask(MyHomePage myhomepage, int i)
    {
        page = myhomepage;
        statusId = i;
    }
}
