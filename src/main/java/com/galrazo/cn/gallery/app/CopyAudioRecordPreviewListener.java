package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CopyAudioRecordPreviewListener implements View.OnClickListener {
	final CopyOfAudioRecordActivity activity;

	CopyAudioRecordPreviewListener(CopyOfAudioRecordActivity audioRecordActivity) {
		activity = audioRecordActivity;
	}

	@Override
	public void onClick(View arg0) {
		// A running recording is stopped and joined first, as the record button does; with
		// nothing recorded there is nothing to preview.
		if (!activity.canRecord) {
			activity.stopButton.performClick();
		}
		if (activity.mergedFile == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("fileRecord", activity.mergedFile);
		// "len" carries segmentCount, which the timer increments every second, so it holds elapsed
		// seconds.
		bundle.putInt("len", activity.segmentCount);
		Intent intent = new Intent(activity, AudioPreviewActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
		System.out.println("---Recording_finished---Preview_start--");
	}
}
