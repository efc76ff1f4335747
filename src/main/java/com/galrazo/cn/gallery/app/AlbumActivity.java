/*
 * Shows the album list and sets its title from the intent's showType: 0 for albums, any other
 * value for the media library. showType is also handed to AlbumAdapter as its mode. AlbumLoadTask
 * is started after the adapter is attached and is given this activity. Row clicks and the back
 * button go to separate listener classes, and onDestroy detaches the adapter from the ListView.
 */
package com.galrazo.cn.gallery.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galrazo.radio.R;
import com.galrazo.cn.commons.ActivityHelper;
import com.galrazo.cn.gallery.adapter.AlbumAdapter;
import com.galrazo.cn.gallery.data.AlbumEntry;

import java.util.ArrayList;

public class AlbumActivity extends Activity {
	AlbumAdapter adapter;
	private ImageButton backButton;
	private ListView listView;
	private TextView titleView;
	/**
	 * The adapter keeps this same list instance, so replacing the field would leave the adapter
	 * showing the old list.
	 */
	ArrayList<AlbumEntry> albums = new ArrayList<AlbumEntry>();
	ActivityHelper helper;
	int showType = 0;//0 相册 1 媒体库

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_album);
		setupViews();
	}

	private void setupViews() {
		showType = getIntent().getIntExtra("showType", 0);
		titleView = (TextView) this.findViewById(R.id.title_text);
		if (showType == 0) {
			titleView.setText("相册");
		} else {
			titleView.setText("媒体库");
		}
		backButton = (ImageButton) this.findViewById(R.id.back_button);
		listView = (ListView) this.findViewById(R.id.album_list);
		// Built before loadAlbums runs, sharing the albums list the adapter reads.
		adapter = new AlbumAdapter(this, listView, albums, getContentResolver(), showType);
		listView.setAdapter(adapter);
		loadAlbums();
		backButton.setOnClickListener(new AlbumBackListener(this));
		listView.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	private void loadAlbums() {
		AlbumLoadTask mediaLoader = new AlbumLoadTask(this);
		mediaLoader.execute();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the adapter's ListView reference stops thumbnail messages that arrive after
		// destruction from touching views.
		adapter.detach();
	}
}
