/*
 * Same behaviour as ShakeCancelListener: when its dialog is cancelled, the shake activity's
 * onBackPressed runs as if Back were pressed.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class ShakeCancelListenerB implements DialogInterface.OnCancelListener {
    final ShakeActivity shakeActivity;

    ShakeCancelListenerB(final ShakeActivity shakeActivity) {
        this.shakeActivity = shakeActivity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        shakeActivity.onBackPressed();
    }
}
