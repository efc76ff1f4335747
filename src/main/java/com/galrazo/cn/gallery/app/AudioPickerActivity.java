/*
 * Lists the audio entries of a folder, which defaults to AlbumEntry(5, "Recordings") when none is
 * set, under a header row. AudioLoadTask is given this activity and started whenever the list
 * should refresh. A new intent replaces the folder and reloads. Clicks on rows, the header, the
 * header icon, and the done and back buttons each go to a separate listener class. A RESULT_OK
 * result for request code 1 forwards its "audio" parcelable to the caller and closes the picker.
 */
package com.galrazo.cn.gallery.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrazo.radio.R;
import com.galrazo.cn.commons.ActivityHelper;
import com.galrazo.cn.gallery.adapter.AudioAdapter;
import com.galrazo.cn.gallery.data.AlbumEntry;
import com.galrazo.cn.gallery.data.MediaEntity;

import java.util.ArrayList;

public class AudioPickerActivity extends Activity {

	private View header;
	private ImageView headerIcon;
	private ListView listView;
	private ImageButton doneButton;
	private ImageButton backButton;

	ArrayList<MediaEntity> entities = new ArrayList<MediaEntity>();
	AudioAdapter adapter;
	ActivityHelper helper;
	int selectionMode = 1;
	AlbumEntry folder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audio_picker);
		// onCreate never reads "audioFolder" from its own intent; only onNewIntent does, so a
		// fresh start uses the default folder.
		ensureFolder();
		initViews();
		bindListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A missing extra gives null, which ensureFolder then replaces with the default folder.
		folder = (AlbumEntry) intent.getSerializableExtra("audioFolder");
		ensureFolder();
		loadAudioFiles();
		super.onNewIntent(intent);
	}

	private void initViews() {
		doneButton = (ImageButton) findViewById(R.id.done_button);
		backButton = (ImageButton) findViewById(R.id.back_button);
		listView = (ListView) findViewById(R.id.audio_list);
		adapter = new AudioAdapter(this, entities);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header becomes list position 0, so positions reported to the item click listener
		// count it as well.
		header = mInflater.inflate(R.layout.audio_picker_header, null);
		headerIcon = (ImageView) header.findViewById(R.id.header_icon);
		// Added before setAdapter, which older Android versions require for header views.
		listView.addHeaderView(header);
		listView.setAdapter(adapter);
		ensureFolder();
		loadAudioFiles();
	}

	private void ensureFolder() {
		if (folder == null) {
			folder = new AlbumEntry(5, "Recordings");
		}
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AudioPickerItemClickListener(this));
		header.setOnClickListener(new AudioPickerRecordClickListener(this));
		headerIcon.setOnClickListener(new AudioPickerRecordTapListener(this));
		doneButton.setOnClickListener(new AudioPickerAlbumClickListener(this));
		backButton.setOnClickListener(new AudioPickerFinishClickListener(this));
	}

	/**
	 * 加载录音文件
	 */
	private void loadAudioFiles() {
		AudioLoadTask loader = new AudioLoadTask(this);
		loader.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled result, leaves the picker open.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Intent it = new Intent();
			Bundle bundle = new Bundle();
			// Only the "audio" extra is copied into a fresh intent, so nothing else from the
			// returned data goes back.
			bundle.putParcelable("audio", data.getParcelableExtra("audio"));
			it.putExtras(bundle);
			setResult(RESULT_OK, it);
			finish();
		}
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
	}
}
