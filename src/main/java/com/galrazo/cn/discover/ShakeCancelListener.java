/*
 * Cancel listener for a dialog on the shake screen: cancelling it calls
 * ShakeActivity.onBackPressed, so a cancel is handled like a Back press.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class ShakeCancelListener implements DialogInterface.OnCancelListener {
    final ShakeActivity shakeActivity;

    ShakeCancelListener(final ShakeActivity shakeActivity) {
        this.shakeActivity = shakeActivity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        shakeActivity.onBackPressed();
    }

}
