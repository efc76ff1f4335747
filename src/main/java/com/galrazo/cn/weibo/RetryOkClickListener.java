/*
 * Handles the retry dialog's confirm button. With a stored SNS binding it retries applyBinding;
 * with none it shows a failure toast and cancels binding.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

class RetryOkClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final com.galrazo.cn.weibo.MyHomePage.RetryDialog dialogHolder;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // snsBinding is filled by UserInfoListener after a successful info fetch; without it there
        // is nothing to retry.
        if(dialogHolder.page.snsBinding != null)
        {
            dialogHolder.page.applyBinding(dialogHolder.page.snsBinding.getType(), dialogHolder.page.snsBinding.getBindId(), dialogHolder.page.snsBinding.getBindName(), dialogHolder.page.snsBinding.getAvatarUrl());
        } else
        {
            Toast.makeText(dialogHolder.page.getApplicationContext(), "Sorry~\u64CD\u4F5C\u5931\u8D25\uFF01\u8BF7\u91CD\u8BD5~", Toast.LENGTH_LONG).show();
            // The reset comes before cancelBinding, in the same order CancelRetryClickListener
            // uses.
            dialogHolder.page.resetBindingState();
            dialogHolder.page.cancelBinding();
        }
    }

    RetryOkClickListener(com.galrazo.cn.weibo.MyHomePage.RetryDialog retrydialog)
    {
        dialogHolder = retrydialog;
    }
}
