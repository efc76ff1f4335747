/*
 * Advances this recording screen's clock once a second. It uses segmentCount as the running second
 * count.
 */
package com.galrazo.cn.gallery.app;

import com.galrazo.cn.commons.ElapsedTime;

class CopyAudioRecordTimerTask implements Runnable {
	final CopyOfAudioRecordActivity activity;

	CopyAudioRecordTimerTask(CopyOfAudioRecordActivity audioRecordActivity) {
		activity = audioRecordActivity;
	}

	@Override
	public void run() {
		// Reposting first keeps a steady 1000 ms cadence until the callback is removed from the
		// handler.
		activity.handler.postDelayed(this, 1000L);
		activity.segmentCount = 1 + activity.segmentCount;
		ElapsedTime date = new ElapsedTime();
		// The count is shown as hours, minutes and seconds, joined with colons.
		date.setTotalSeconds(activity.segmentCount);
		
		activity.timeView.setText(date.getHours() + ":" + date.getMinutes()
				+ ":" + date.getSeconds());
	}
}
