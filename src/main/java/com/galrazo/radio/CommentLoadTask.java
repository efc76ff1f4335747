package com.galrazo.radio;

import android.content.SharedPreferences;

import com.galrazo.cn.model.Profile;

/**
 * Keeps each station's recommendation and comment, with the program they belong to, in the
 * "RecommendAndComment" preferences that ProgramSyncManager reads back.
 */
class CommentLoadTask implements Runnable {
	final ProgramSyncManager owner;

	CommentLoadTask(ProgramSyncManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// With no stations the values saved earlier stay untouched.
		if (MyApp.userStations == null) {
			return;
		}
		SharedPreferences.Editor editor = owner.context
				.getSharedPreferences("RecommendAndComment", 0).edit();
		// Cleared first, so entries beyond a shorter new list do not linger.
		editor.clear();
		// "tag" holds the count; entries use indexes 0 to count - 1.
		editor.putInt("tag", MyApp.userStations.size());
		for (int i = 0; i < MyApp.userStations.size(); i++) {
			Profile station = MyApp.userStations.get(i);
			editor.putString("programName" + i, station.getCity());
			editor.putString("recommend" + i, station.getSignature());
			editor.putString("comment" + i, station.getNonce());
		}
		editor.commit();
	}
}
