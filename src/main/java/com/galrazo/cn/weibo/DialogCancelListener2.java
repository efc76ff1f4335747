/*
 * Handles cancellation of a dialog on the web view screen.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {

    final WebViewActivity activity;

    DialogCancelListener2(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    /**
     * Cancelling needs no cleanup here, so nothing is done.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // 何都不用做
    }
}
