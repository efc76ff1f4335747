/*
 * Confirm handler of the station delete dialog. It deletes the entry at the stored position by its
 * page id, cast from long to int.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class DeleteStationListener implements android.content.DialogInterface.OnClickListener {
	private final int position;
	final StationLongClickListener outer;

	DeleteStationListener(StationLongClickListener e, int i) {
		outer = e;
		position = i;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		outer.outer.host.deleteEntry((int) outer.outer.host.entries.get(position).getPageId());
	}
}
