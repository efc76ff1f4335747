/*
 * Cancelling a GetMyGift dialog, for example with the back key, runs the activity's onBackPressed
 * as a back press would.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class GiftBackCancelListener implements DialogInterface.OnCancelListener {
    final GetMyGift activity;

    GiftBackCancelListener(GetMyGift activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        this.activity.onBackPressed();
    }
}
