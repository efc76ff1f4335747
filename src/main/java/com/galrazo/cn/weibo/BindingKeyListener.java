/*
 * Cancels the page's binding when the Back key goes down on the binding progress dialog, reaching
 * the page through the auth listener.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BindingKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    final WeiboAuthListener listener;

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        if(keyevent.getAction() == 0 && keyevent.getKeyCode() == 4)
            listener.page.cancelBinding();
        // Returning false leaves the key event unconsumed, so the dialog still handles it after
        // cancelBinding runs.
        return false;
    }

    BindingKeyListener(WeiboAuthListener weiboauthlistener)
    {
        listener = weiboauthlistener;
    }
}
