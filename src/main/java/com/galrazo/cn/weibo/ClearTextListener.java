/*
 * Handles the confirm button of the clear-content dialog.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class ClearTextListener implements DialogInterface.OnClickListener {

    final ShowClearDialogListener2 parent;

    ClearTextListener(ShowClearDialogListener2 parent2) {
        parent = parent2;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Reaches the forwarding screen through the parent listener and replaces all of its input
        // text with an empty string.
        parent.owner.contentEdit.setText("");
    }
}
