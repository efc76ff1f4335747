package com.galrazo.radio;

import android.view.View;

/**
 * A tap on a row of RadioProgram's list (the rows themselves are disabled, so the row layout takes
 * the tap): opens that programme.
 */
class ItemRowClickListener implements View.OnClickListener {
	final RadioProgram.ProgramAdapter adapter;
	/**
	 * Fixed when the listener is made. A row reused for another position needs a new listener, or
	 * it opens the old programme.
	 */
	private final int position;

	ItemRowClickListener(RadioProgram.ProgramAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Takes the same path as a tap on the list item itself.
		ItemSelectListener.openProgram(adapter.owner, position);
	}
}
