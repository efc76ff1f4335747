/*
 * Cancel button of the delete dialog; it does nothing, so no entry is deleted and the AlertDialog
 * simply closes.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final StationItemLongClickListener parent;

    DismissClickListener(StationItemLongClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
