/*
 * Handles the retry dialog's cancel button by dropping the pending binding on the page.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class CancelRetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final com.galrazo.cn.weibo.MyHomePage.RetryDialog dialogHolder;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // State is reset before cancelBinding runs, the same order RetryOkClickListener uses when
        // it has nothing to retry.
        dialogHolder.page.resetBindingState();
        dialogHolder.page.cancelBinding();
    }

    CancelRetryClickListener(com.galrazo.cn.weibo.MyHomePage.RetryDialog retrydialog)
    {
        dialogHolder = retrydialog;
    }
}
