/*
 * Long-press handler for a station list item that asks for confirmation before deleting it, with
 * ConfirmDeleteClickListener and DismissClickListener on the dialog's buttons.
 */
package com.galrazo.cn.discover;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.R;

class StationItemLongClickListener implements View.OnLongClickListener {
    final stationActive.StationAdapter adapter;
    private final int position;

    StationItemLongClickListener(stationActive.StationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public boolean onLongClick(View view) {
        // Entries of type 0 get no dialog; returning true in every case consumes the long press,
        // so no ordinary click follows it.
        if (this.adapter.host.entries.get(this.position).getType() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.host);
            builder.setTitle("确认删除？");
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setNeutralButton(R.string.confirm, new ConfirmDeleteClickListener(this, this.position));
            builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
            builder.show();
        }
        return true;
    }
}
