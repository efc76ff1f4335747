package com.galrazo.radio;

import android.view.View;

/**
 * The status icon of a RadioProgram row: collects the programme's topic for the signed-in user
 * (CollectThread, its result through a CollectHandler for that row); a user who is not signed in is
 * asked to log in first.
 */
class PlayClickListener implements View.OnClickListener {
	final RadioProgram activity;
	private final RadioProgram.ViewHolder holder;
	private final int position;

	PlayClickListener(RadioProgram activity, RadioProgram.ViewHolder holder, int position) {
		this.activity = activity;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// This is checked before the handler is replaced, so a user who is not signed in leaves
		// the current handler as it was.
		if (!MyApp.autoLoadIntegral) {
			activity.showDialog("登录后才能收藏节目");
			return;
		}
		// The handler is set before the thread starts, so the result is handled for this row's
		// holder and position.
		activity.handler = activity.new CollectHandler(holder, position);
		activity.new CollectThread(position).start();
	}
}
