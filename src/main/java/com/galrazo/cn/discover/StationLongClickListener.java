/*
 * Long-click handler for station entries. For entries whose type is not 0 it shows a confirmation
 * dialog. DeleteStationListener deletes the entry and CancelDeleteListener does nothing.
 */
package com.galrazo.cn.discover;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.R;

class StationLongClickListener implements android.view.View.OnLongClickListener {
	private final int position;
	final stationActive.StationAdapter outer;

	StationLongClickListener(stationActive.StationAdapter e, int i) {
		outer = e;
		position = i;
	}

	public boolean onLongClick(View view) {
		if (outer.host.entries.get(position).getType() != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(outer.host);
			builder.setTitle("\u786E\u8BA4\u5220\u9664\uFF1F");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setNeutralButton(R.string.confirm, new DeleteStationListener(this, position));
			builder.setNegativeButton(R.string.cancel, new CancelDeleteListener(this));
			builder.show();
		}
		// Returns true for every entry, type 0 included, so the long press is consumed and no
		// ordinary click follows.
		return true;
	}
}
