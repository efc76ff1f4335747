package com.galrazo.cn.gallery.app;

import android.os.AsyncTask;

import com.galrazo.cn.commons.ActivityHelper;
import com.galrazo.cn.gallery.data.AlbumEntry;

import java.util.ArrayList;

class AlbumLoadTask extends AsyncTask<Void, Void, ArrayList<AlbumEntry>> {

	final AlbumActivity activity;

	AlbumLoadTask(AlbumActivity albumActivity) {
		activity = albumActivity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ArrayList<AlbumEntry> doInBackground(Void... params) {
		// The helper is built on the worker thread and stored on the activity, so the activity
		// holds it once loading has started.
		this.activity.helper = new ActivityHelper(this.activity.getContentResolver());
		final ArrayList<AlbumEntry> albums = this.activity.helper.queryAlbums(this.activity.showType);
		return albums;
	}

	@Override
	protected void onPostExecute(final ArrayList<AlbumEntry> result) {
		showAlbums(result);
	}
	
	/**
	 * Runs on the UI thread from onPostExecute. It replaces the whole list rather than appending,
	 * so a second load does not duplicate albums. It expects a non-null list, and it skips the
	 * update when the activity is already finishing.
	 */
	protected void showAlbums(final ArrayList<AlbumEntry> albums) {
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		}
		this.activity.albums.clear();
		this.activity.albums.addAll(albums);
		this.activity.adapter.notifyDataSetChanged();
	}
}
