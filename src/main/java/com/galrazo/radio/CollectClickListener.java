package com.galrazo.radio;

import android.view.View;
import android.widget.Toast;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.model.Info;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The subscribe button of a RadioProgram row: a programme not yet subscribed is saved as a
 * subscription for today at its start time (as the booking dialog saves one); a subscribed one is
 * deleted. collectedIds keeps the subscription id of each row, -1 for none.
 */
class CollectClickListener implements View.OnClickListener {
	final RadioProgram activity;
	private final int position;
	private final RadioProgram.ViewHolder holder;

	CollectClickListener(RadioProgram activity, int position, RadioProgram.ViewHolder holder) {
		this.activity = activity;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		Info program = activity.programs.get(position);
		AppDatabase db = new AppDatabase(activity);
		int id = activity.collectedIds.get(position);
		// -1 marks a row without a subscription, so a saved id must never be -1.
		if (id == -1) {
			// The url field holds the time span: for " 08:00-09:00" the start is "08:00", saved
			// after today's yyyy-MM-dd date.
			String start = program.getUrl().trim().split("-")[0];
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// MyApp.netErrorCount serves as the station index, both as the saved key and into
			// userStations.
			long newId = db.insertSubscribe(String.valueOf(MyApp.netErrorCount),
					MyApp.userStations.get(MyApp.netErrorCount).getName(), program.getName(),
					program.getUrl(), program.getAuthor(), today + " " + start, 0, 1, "");
			activity.collectedIds.set(position, (int) newId);
			holder.collectButton.setImageResource(R.drawable.collected);
			Toast.makeText(activity, "预约成功", Toast.LENGTH_SHORT).show();
		} else {
			db.deleteSubscribe(id);
			activity.collectedIds.set(position, -1);
			holder.collectButton.setImageResource(R.drawable.uncollected);
			Toast.makeText(activity, "已取消预约", Toast.LENGTH_SHORT).show();
		}
		// A database helper is opened and closed on every tap.
		db.closeDatabase();
	}
}
