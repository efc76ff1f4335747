package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AudioRecordPreviewListener implements View.OnClickListener {
	final AudioRecordActivity activity;

	AudioRecordPreviewListener(AudioRecordActivity audioRecordActivity) {
		activity = audioRecordActivity;
	}

	@Override
	public void onClick(View v) {
		// A running recording is stopped and joined first, as the record button does; with
		// nothing recorded there is nothing to preview.
		if (!activity.isIdle) {
			activity.recordButton.performClick();
		}
		if (activity.mergedFile == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// The file is passed serialized under "fileRecord", and the result comes back under
		// request code 1.
		bundle.putSerializable("fileRecord", activity.mergedFile);
		Intent intent = new Intent(activity, AudioPreviewActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
		System.out.println("---Recording_finished---Preview_start--");
	}
}
