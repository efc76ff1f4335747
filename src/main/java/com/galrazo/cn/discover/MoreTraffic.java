/*
 * Shows one traffic report passed in the launching intent under "tra": cover icon, title,
 * publisher, time, attached images and an optional voice clip with its duration. initViews reads
 * the item and wires the listeners. A tap on the voice row goes through PlayClickListener. If the
 * file is already on external storage, it toggles playback. If the file is missing, it estimates
 * the size from the shown duration and may ask before going on over a mobile connection. Playback
 * state is shared through MyApp.cacheManager and MyApp.networkState, which togglePlay,
 * downloadAndPlay and startPlayService set and which the receiver reads when a state broadcast
 * arrives.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrazo.radio.GifView;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.ProgramItem2;
import com.galrazo.radio.RadioService;
import com.galrazo.radio.R;
import com.galrazo.radio.VoiceDownloader;
import com.galrazo.cn.commons.FixGridView;
import com.galrazo.cn.database.ShopItem;
import com.galrazo.cn.weibo.DensityUtil;
import com.dormetro.sr.AudioPlayer;
import com.tencent.stat.StatService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoreTraffic extends Activity {
	ImageLoader imageLoader;
	private LinearLayout infoLayout;
	private ImageView coverImage;
	private TextView titleView;
	private TextView publisherView;
	private TextView timeView;
	ImageView singleImage;
	private FixGridView imageGrid;
	private LinearLayout voiceLayout;
	private GifView playGif;
	private TextView durationView;
	private Button actionButton;
	ShopItem playItem;
	/**
	 * onActivityResult hands single-sign-on results back to this share service's handler for the
	 * matching request code.
	 */
	final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	String labelPublisher = "";
	String labelTime = "";
	String labelSource = "";
	String labelDuration = "";
	String labelPlay = "";
	String labelDownload = "";
	String labelShare = "";
	String labelNotice = "";
	String labelCancel = "";
	private MyBroadCastReceiver mReceiver;
	/**
	 * Relative path under the external storage root where checkLocalFile looks for downloaded
	 * voice files.
	 */
	private static final String DOWNLOAD_DIR = "/ICR/RadioStation/download";

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Feature id 1 is Window.FEATURE_NO_TITLE, which MyGift requests by name; it has to be
		// requested before setContentView.
		this.requestWindowFeature(1);
		this.setContentView(R.layout.more_traffic);

		initViews();

		// Runs even when initViews finished the activity early, so onDestroy always has a receiver
		// to unregister.
		registerProgressReceiver();
	}

	private void initViews() {

		// Without the serialized item there is nothing to show, so the activity finishes and
		// returns before touching any view.
		playItem = (ShopItem) this.getIntent().getSerializableExtra("tra");
		if (playItem == null) {
			this.finish();
			return;
		}
		imageLoader = ImageLoader.getInstance();

		infoLayout = (LinearLayout) this.findViewById(R.id.info_layout);
		coverImage = (ImageView) this
				.findViewById(R.id.traffic_cover);
		titleView = (TextView) this
				.findViewById(R.id.traffic_title);
		publisherView = (TextView) this
				.findViewById(R.id.traffic_publisher);
		timeView = (TextView) this.findViewById(R.id.traffic_time);
		singleImage = (ImageView) this
				.findViewById((R.id.traffic_single_image));
		imageGrid = (FixGridView) this
				.findViewById(R.id.traffic_image_grid);
		voiceLayout = (LinearLayout) this
				.findViewById(R.id.traffic_voice_layout);
		playGif =  (GifView) this
				.findViewById(R.id.traffic_play_gif);
		durationView = (TextView) this
				.findViewById(R.id.traffic_duration);
		actionButton = (Button) this.findViewById(R.id.action_button);

		// load text for all fields
		labelPublisher = this
				.getResources()
				.getString(
						R.string.label_publisher);
		labelTime = this.getResources().getString(
				R.string.label_time);
		labelSource = this.getResources().getString(
				R.string.label_source);
		labelDuration = this
				.getResources()
				.getString(
						R.string.label_duration);
		labelPlay = this.getResources().getString(
				R.string.label_play);
		labelDownload = this.getResources().getString(
				R.string.label_download);
		labelShare = this.getResources().getString(
				R.string.label_share);
		labelNotice = this.getResources().getString(
				R.string.label_notice);
		labelCancel = this.getResources().getString(
				R.string.label_cancel);

		// Both image views start hidden; only a category 0 item with a unit string other than null
		// or "0" shows one of them.
		singleImage.setVisibility(View.GONE);
		imageGrid.setVisibility(View.GONE);

		infoLayout.setOnClickListener(new TrafficFinishClickListener(this));
		// Category 2 uses the "on" icon set and any other category the "off" set, both indexed by
		// getLevelIndex, which must be within the array bounds.
		if (playItem.getCategory() == 2) {
			coverImage.setBackgroundResource(MyApp.stationIconsOn[playItem
					.getLevelIndex()]);
		} else {
			coverImage.setBackgroundResource(MyApp.stationIconsOff[playItem
					.getLevelIndex()]);
		}

		titleView.setText(playItem.getExtra());
		// Publisher and time lines are an escaped fixed prefix followed by the item's name and
		// desc.
		publisherView.setText("\u53d1\u5e03\u8005\uff1a"+playItem.getName());
		timeView.setText("\u53d1\u5e03\u65f6\u95f4\uff1a"+playItem.getDesc());

		// Only category 0 items get images, the voice row and play wiring; other categories just
		// replace the publisher line with a fixed escaped text.
		if (playItem.getCategory() == 0) {
			if (playItem.getUnit() == null || "0".equals(playItem.getUnit())
					|| playItem.getUnit() == "0") {
				singleImage.setVisibility(View.GONE);
				imageGrid.setVisibility(View.GONE);
			} else {

				List<String> capList = new ArrayList<String>();
				// The unit holds image URLs separated by ';', e.g. "a.jpg;b.jpg" gives two entries
				// and selects the grid, while a unit with no ';' gives one entry and the large
				// single view.
				String path[] = playItem.getUnit().split(";");
				for (int j = 0; j < path.length; j++) {
					capList.add(path[j]);
				}

				if (capList.size() == 1) {
					singleImage.setVisibility(View.VISIBLE);
					imageGrid.setVisibility(View.GONE);
					String url = capList.get(0);
					imageLoader.displayImage(url, singleImage,
							buildDisplayOptions(1),
							new SmallImageLoadingListener(this, url));
					singleImage.setOnClickListener(new ImageClickListener(this,
							url));
				} else {
					singleImage.setVisibility(View.GONE);
					imageGrid.setVisibility(View.VISIBLE);
					TrafficListAdapter gridAdapter = new TrafficListAdapter(
							this);
					gridAdapter.setUrls(capList);
					// The same list serves as both URLs and captions.
					gridAdapter.setCaptions(capList);
					imageGrid.setAdapter(gridAdapter);
				}

			}
			// A null or "0" url means the item has no voice clip, so the animation and the voice
			// row are hidden.
			if (playItem.getUrl() == null || playItem.getUrl().equals("0")
					|| playItem.getUrl() == "0") {
				playGif.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.GONE);
			} else{
				
				playGif.setVisibility(View.VISIBLE);
				voiceLayout.setVisibility(View.VISIBLE);
				durationView.setVisibility(View.VISIBLE);
				List<String> list1 = new ArrayList<String>();
				// The duration is cut from the title text: split on an escaped separator, take the
				// second piece, or the third when images are present, then keep what precedes
				// another escaped character. The title must hold enough separators or list1.get
				// throws.
				String path1[] = playItem.getExtra().split("\uff1a");
				for (int j = 0; j < path1.length; j++) {
					list1.add(path1[j]);
				}
				
				if(playItem.getUnit() == null || playItem.getUnit() == "0" || playItem.getUnit().equals("0")){
					String time = list1.get(1);
					String path2[] = time.split("\u3011");
					durationView.setText(path2[0]);
				}else{
					
					String time = list1.get(2);
					String path2[] = time.split("\u3011");
					durationView.setText(path2[0]);
				}
				
				
			}
			
			// Resets the animation frame before the code below decides whether it runs.
			playGif.selectBackground(0);
			

			// The listener gets the duration text shown now; onClick reads it back through
			// getSizeText for its size estimate.
			PlayClickListener onVpPlayClickListener = new PlayClickListener();
			onVpPlayClickListener.setSizeText((String) durationView.getText());
			voiceLayout.setOnClickListener(onVpPlayClickListener);
			// sortOrder serves as the program id that is matched against the shared cacheManager.
			int programId = playItem.getSortOrder();
			// Animates only when the shared current program matches this item and its visible flag
			// is false; any other case stops the animation.
			if (MyApp.cacheManager != null
					&& MyApp.cacheManager.matchesProgramId(programId)) {
				if (playItem.isVisible()) {
					playGif.stopAnimation();

				} else {
					
					
					playGif.startAnimation();
				}
			} else {
				
				playGif.stopAnimation();
			}
		} else {
			publisherView.setText("\u53d1\u5e03\u8005\uff1a\u6743\u5a01\u8def\u51b5\uff01");
		}

		VoicePlayLongClickListener poster = new VoicePlayLongClickListener(this);
		voiceLayout.setOnLongClickListener(poster);
		actionButton.setOnClickListener(new ShareClickListener2(this));

	}

	/**
	 * Click handler for the voice row; sizeText holds the duration string used for the mobile data
	 * estimate.
	 */
	class PlayClickListener implements View.OnClickListener {
		final MoreTraffic outer = MoreTraffic.this;
		private String sizeText;

		@Override
		public void onClick(View v) {
			// The animation starts on every click, before the local file is checked.
			playGif.startAnimation();
			final String voiceUrl = playItem.getUrl();
			int programId = playItem.getSortOrder();
			
			final String fileName = voiceUrl.substring(voiceUrl
					.lastIndexOf("/")+1, voiceUrl.length());
			
			// download() runs on every click, before checkLocalFile looks for the file.
			VoiceDownloader d = new VoiceDownloader(voiceUrl, fileName);
			d.download();
			// 0 means the file is present and playback is toggled. 1 means it is missing. 2
			// (storage not mounted) matches neither branch, so the click does nothing further.
			int localType = checkLocalFile(fileName);

			if (localType == 0) {
				// "aaa" stands in the file name slot; startPlayService puts it in the "audiolen"
				// extra.
				MoreTraffic.this.togglePlay(v, voiceUrl, "aaa", programId);
			} else if (localType == 1) {
				sizeText = getSizeText();
				ConnectivityManager connMgr = (ConnectivityManager) MoreTraffic.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mInfo = connMgr.getActiveNetworkInfo();
				// Drops the last character of the duration text and parses the rest; an empty or
				// non-numeric remainder throws. E.g. 700 gives 700*12=8400, /8=1050.0, /1024*100
				// truncated to 102, then 102/100+0.01 = 1.03.
				double d1 = Double.parseDouble(sizeText.substring(0,
						sizeText.length() - 1));
				int kb = (int) d1;

				int m = kb * 12;
				float size = (float) m / 8;
				int  sizes = (int) (size/1024*100);
				float sizem = (float) sizes/100+0.01f;
				Log.v("1111111", sizem+"*********************************");
				// The confirm dialog appears only on an active mobile connection with an estimate
				// of at least 1; Wi-Fi, no active network or a smaller estimate go straight to
				// downloadAndPlay.
				if (mInfo != null
						&& mInfo.getType() == ConnectivityManager.TYPE_MOBILE
						&& sizem >= 1) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MoreTraffic.this);
						// The title embeds the estimate; the continue button gets the URL, file
						// name and program id, and the cancel button gets this listener.
						builder.setTitle("\u5f53\u524d\u8bed\u97f3\u4e3a" + sizem
								+ "MB\uff0c\u662f\u5426\u7ee7\u7eed\u64ad\u653e");
						builder.setIcon(android.R.drawable.ic_dialog_info);
						builder.setNeutralButton(R.string.dialog_continue, new TrafficClickListener(this, voiceUrl, fileName, programId)
								);
						builder.setNegativeButton(R.string.dialog_cancel,
								new DismissClickListener2(this));
						builder.show();
				} else {
					downloadAndPlay(voiceUrl, fileName, programId);
				}

			}
		}
		public String getSizeText() {
			return sizeText;
		}

		public void setSizeText(String sizeText) {
			this.sizeText = sizeText;
		}
	}

	/**
	 * Does nothing unless the item is not yet marked visible, the URL is non-empty and the program
	 * id is positive. It records the program as current and marks the item visible before starting
	 * the download, so a repeated call for the same item is ignored.
	 */
	void downloadAndPlay(final String voiceUrl, final String fileName,
			final int programId) {
		if (!playItem.isVisible()) {
			if (voiceUrl != null && !voiceUrl.equals("") && programId > 0) {
				MyApp.cacheManager = new ProgramItem2(1,
						voiceUrl,
						programId);
				playItem.setVisible(true);
				playItem.setPageIndex(0);
				

				VoiceDownloader downloader = new VoiceDownloader(voiceUrl,
						fileName, new PlaybackListener(this,
								voiceUrl, programId));
				downloader.start3();
			}
		}
	}

	/**
	 * Three cases. With no current program, record this one and start the service. If the current
	 * program matches and networkState is 1, clear it and stop. Otherwise, a different program or
	 * a networkState other than 1, replace it and start the service.
	 */
	private void togglePlay(final View v, final String voiceUrl,
			final String fileName, final long programId) {
		if (MyApp.cacheManager == null) {
			MyApp.cacheManager = new ProgramItem2(1,
					voiceUrl, programId);
			startPlayService(voiceUrl, fileName, programId);
		} else if (MyApp.cacheManager != null
				&& MyApp.cacheManager.matchesProgramId(programId)
				&& MyApp.networkState == 1) {
				
			MyApp.cacheManager = null;
				
			stopPlayback();
		} else {
			MyApp.cacheManager = new ProgramItem2(1,
					voiceUrl, programId);
			startPlayService(voiceUrl, fileName, programId);
		}
	}

	/**
	 * Sends the percentage under MyApp.actionDownload in the "progress" extra.
	 */
	void broadcastProgress(int percent) {

		Intent intent = new Intent(MyApp.actionDownload);
		intent.putExtra("progress", percent);

		sendBroadcast(intent);
	}

	/**
	 * Sets networkState to 1, the value togglePlay and the receiver test, and currentPlayIndex to
	 * -1. It then passes the URL, the audiolen string and a serialized ProgramItem2 in a bundle to
	 * RadioService with MSG 1.
	 */
	void startPlayService(String url, String audioid,long programId) {
		MyApp.networkState = 1;
		MyApp.currentPlayIndex = -1;

		Intent intent = new Intent();
		intent.setClass(this, RadioService.class);
		intent.putExtra("MSG", 1);
		intent.putExtra("voice_url", url);
		intent.putExtra("audiolen", (String) audioid);

		Bundle bundle = new Bundle();
		bundle.putSerializable(
				"play_voice",
				new ProgramItem2(1, url,
						programId));
		intent.putExtra("bundle", bundle);
		this.startService(intent);
	}

	/**
	 * Stops the shared player before stopping the service.
	 */
	private void stopPlayback() {
		AudioPlayer.getInstance().stop();
		Intent intent = new Intent();
		intent.setClass(this, RadioService.class);
		this.stopService(intent);
	}

	// 0: file already downloaded, 1: file missing, 2: external storage not mounted
	private int checkLocalFile(String fileName) {
		int ret = 1;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String cachesDir = Environment.getExternalStorageDirectory()
					+ DOWNLOAD_DIR;

			String filePath = cachesDir + "/" + fileName;

			File f = new File(filePath);
			// Only an existing file changes the default result of 1 to 0.
			if (f.exists()) {
				ret = 0;
			}
		} else {
			ret = 2;
		}
		return ret;
	}

	/**
	 * Grid adapter used when there are two or more image URLs; getItem returns null and getItemId
	 * returns 0, so anything using it must work by position.
	 */
	class TrafficListAdapter extends BaseAdapter {
		final MoreTraffic outer = MoreTraffic.this;
		private List<String> urls = new ArrayList<String>();
		List<String> captions = new ArrayList<String>();

		public TrafficListAdapter(Context context) {

		}

		public void setUrls(List<String> urls) {
			this.urls = urls;
		}

		public void setCaptions(List<String> captions) {
			this.captions = captions;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = null;

			// Reuses the recycled view when given; a new cell is an 80dp square, converted to
			// pixels and center-cropped.
			if (convertView == null) {
				imageView = new ImageView(MoreTraffic.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(0, 0, 0, 0);
				imageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil
						.dipToPx(MoreTraffic.this, 80.0F), DensityUtil.dipToPx(
						MoreTraffic.this, 80.0F)));
			} else {
				imageView = (ImageView) convertView;
			}

			// Every bind requests the URL again with thumbnail options; the loader's memory and
			// disc caches are turned on by buildDisplayOptions.
			imageLoader.displayImage(urls.get(position), imageView,
					buildDisplayOptions(1));
			String desc = captions.get(position);

			// The click listener receives the adapter and the cell position.
			imageView.setOnClickListener(new ImageClickListener2(this,
					position));

			return imageView;
		}
	}

	/**
	 * 0 picks the full-size placeholder and any other value the thumbnail placeholder, shown while
	 * loading, for an empty URI and on failure.
	 */
	final DisplayImageOptions buildDisplayOptions(int i) {
		int resId = 0;
		if (i == 0) {
			resId = R.drawable.image_default;
		} else {
			resId = R.drawable.image_default_thumb;
		}
		return new DisplayImageOptions.Builder()
				.showStubImage(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	public void registerProgressReceiver() {
		mReceiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionState);

		registerReceiver(mReceiver, filter);
	}

	public class MyBroadCastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {

			// Acts only while networkState is 1 and the "state" extra is 0; a missing extra reads
			// as -1 and is ignored.
			if (intent.getAction().equals(MyApp.actionState)) {

				if (MyApp.networkState == 1) {
					int state = intent.getIntExtra("state", -1);
					if (state == 0) {
						playGif.stopAnimation();

					}
				}
			}

		}
	}

	@Override
	public void onDestroy() {

		// Unregisters the receiver registered in onCreate so it does not outlive the activity.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Looks up the share service's sign-on handler for this request code and forwards the
		// result only when one exists.
		UMSsoHandler ssoHandler = shareService.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// StatService pause and resume are paired in onPause and onResume.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
