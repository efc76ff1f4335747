/*
 * Confirm button of the delete dialog: it reads the page id of the entry at the position captured
 * when the dialog was built, and passes it, narrowed to int, to the host's deleteEntry.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final StationItemLongClickListener parent;
    private final int position;

    ConfirmDeleteClickListener(StationItemLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.parent.adapter.host.deleteEntry((int) this.parent.adapter.host.entries.get(this.position).getPageId());
    }
}
