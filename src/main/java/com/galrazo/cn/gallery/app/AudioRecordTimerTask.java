/*
 * Ticks the recording clock once a second on the activity's handler.
 */
package com.galrazo.cn.gallery.app;

import com.galrazo.cn.commons.ElapsedTime;

class AudioRecordTimerTask implements Runnable {
	final AudioRecordActivity activity;

	AudioRecordTimerTask(AudioRecordActivity audioRecordActivity) {
		activity = audioRecordActivity;
	}

	@Override
	public void run() {
		// Reposting first keeps the task repeating every 1000 ms until it is removed from the
		// handler.
		activity.handler.postDelayed(this, 1000L);
		activity.recordSeconds = activity.recordSeconds + 1;
		ElapsedTime date = new ElapsedTime();
		// The running second count is split into hours, minutes and seconds for the "h:m:s" label.
		date.setTotalSeconds(activity.recordSeconds);
		
		activity.timeText.setText(date.getHours() + ":" + date.getMinutes()
				+ ":" + date.getSeconds());
	}
}
