/*
 * Handles the cancel button of the clear-content dialog.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

    final ShowClearDialogListener2 parent;

    CancelDialogListener2(ShowClearDialogListener2 parent2) {
        parent = parent2;
    }

    /**
     * The dialog closes on its own after a button press, so the listener has nothing to do and the
     * text stays as it was.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // 何都不用做
    }
}
