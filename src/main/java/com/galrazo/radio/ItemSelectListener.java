package com.galrazo.radio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrazo.cn.model.Info;
import com.galrazo.cn.weibo.InteractionWeiBo1;

/**
 * A programme of RadioProgram's list opens its interaction screen, as the station list does for a
 * programme with a time.
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {
	final RadioProgram activity;

	ItemSelectListener(RadioProgram activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openProgram(activity, position);
	}

	static void openProgram(RadioProgram activity, int position) {
		// position must be a valid index of activity.programs.
		Info program = activity.programs.get(position);
		// The list shows the programmes of station netErrorCount; the interaction screen reads
		// the station from lastResultCode.
		MyApp.lastResultCode = MyApp.netErrorCount;
		Intent intent = new Intent(activity, InteractionWeiBo1.class);
		// If an InteractionWeiBo1 is already in the task, the screens above it are closed instead
		// of stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", 2);
		intent.putExtra("name", program.getName());
		intent.putExtra("host", program.getAuthor());
		intent.putExtra("time", program.getUrl());
		activity.startActivity(intent);
	}
}
