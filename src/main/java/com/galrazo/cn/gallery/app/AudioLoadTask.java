/*
 * Loads the media entries of one folder in the background for the audio picker. The list is
 * emptied on the UI thread before the query starts. The results are then appended to it, so what
 * ends up shown is only the latest query's items.
 */
package com.galrazo.cn.gallery.app;

import android.os.AsyncTask;

import com.galrazo.cn.commons.ActivityHelper;
import com.galrazo.cn.gallery.data.MediaEntity;

import java.util.ArrayList;

class AudioLoadTask extends AsyncTask<Void, Void, ArrayList<MediaEntity>> {

	final AudioPickerActivity activity;
	
	AudioLoadTask(AudioPickerActivity audioPickerActivity) {
		activity = audioPickerActivity;
	}

	@Override
	protected void onPreExecute() {
		// Clearing here, before the query, is what lets showMedia append instead of replace.
		// Notifying the adapter removes stale rows while the load runs.
		if (this.activity.entities != null && !this.activity.entities.isEmpty()) {
			this.activity.entities.clear();
			this.activity.adapter.notifyDataSetChanged();
		}
		super.onPreExecute();
	}

	@Override
	protected ArrayList<MediaEntity> doInBackground(Void... params) {
		activity.helper = new ActivityHelper(this.activity.getContentResolver());
		// The folder's bucket id and name pick which media are returned.
		final ArrayList<MediaEntity> mediaEntities = activity.helper.queryMedia(
				this.activity.folder.bucketId, this.activity.folder.bucketName);
		return mediaEntities;
	}

	@Override
	protected void onPostExecute(final ArrayList<MediaEntity> result) {
		showMedia(result);
	}

	protected void showMedia(ArrayList<MediaEntity> entities) {
		// A null result or a finishing activity leaves the list empty, as onPreExecute left it.
		if (entities != null && this.activity != null && !this.activity.isFinishing()) {
			this.activity.entities.addAll(entities);
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
