package com.galrazo.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormetro.sr.AudioPlayer;
import com.galrazo.cn.model.Profile;
import com.galrazo.cn.weibo.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The live page of the radio section: the stations' ad pictures in a pager that turns by itself,
 * with a dot for each picture, above the list of stations with the programme on air; the button of
 * a row plays or stops that station through RadioService.
 */
public class RadioMain extends Activity {
	ListView channelList;
	/**
	 * These start as empty arrays, not null, so getCount and the handler's length checks work
	 * before initAds runs and when there are no pictures.
	 */
	ImageView[] adImageViews = new ImageView[0];
	private ImageView[] dotViews = new ImageView[0];
	private ViewPager adPager;
	private ChannelAdapter adapter;
	private AdHandler adHandler;
	private StateReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.radio_main);
		channelList = (ListView) findViewById(R.id.channel_list);
		adapter = new ChannelAdapter(this);
		channelList.setAdapter(adapter);
		channelList.setOnItemClickListener(new ProgramItemClickListener(this));

		adPager = (ViewPager) findViewById(R.id.ad_pager);
		// initAds must run before the adapter is set and before the first turn is scheduled,
		// because both read adImageViews.
		initAds();
		adHandler = new AdHandler(this);
		adPager.setOnPageChangeListener(new PagerPageChangeListener(adHandler));
		adPager.setAdapter(new AdPagerAdapter());
		if (adImageViews.length > 0) {
			updateDotView(0);
		}
		// A single picture never turns, so the timer starts only when there are two or more pages.
		if (adImageViews.length > 1) {
			adHandler.sendEmptyMessageDelayed(AdHandler.NEXT, AdHandler.DELAY);
		}

		receiver = new StateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionState);
		filter.addAction(MyApp.actionCurrentEpg);
		filter.addAction(MyApp.actionChangePlayButtonStyle);
		// The receiver is unregistered in onDestroy, so it is registered for the whole life of the
		// screen.
		registerReceiver(receiver, filter);
	}

	/**
	 * One page for each station that has an ad picture (Adpic, a path under weiboBaseUrl, as the
	 * player reads it); with more than one picture the set is held twice, so that the pager can
	 * turn on from the last to the first.
	 */
	private void initAds() {
		List<String> urls = new ArrayList<String>();
		if (MyApp.userStations != null) {
			for (Profile station : MyApp.userStations) {
				// A station with a null or empty region gets no page and no dot.
				if (station.getRegion() != null && station.getRegion().length() > 0) {
					urls.add(MyApp.weiboBaseUrl + station.getRegion());
				}
			}
		}
		// Worked example: 3 pictures give 6 pages, 0 to 5, but only 3 dots. Page i shows picture i
		// % 3.
		int copies = urls.size() > 1 ? 2 : 1;
		adImageViews = new ImageView[urls.size() * copies];
		// With no URLs the length is 0 and the loop body never runs, so i % urls.size() never
		// divides by zero.
		for (int i = 0; i < adImageViews.length; i++) {
			ImageView view = new ImageView(this);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setTag(urls.get(i % urls.size()));
			// A non-null result is shown at once. Otherwise AdImageCallback sets the picture when
			// it arrives.
			Bitmap bitmap = ImageCache.getInstance().fetchAsync(urls.get(i % urls.size()), new AdImageCallback(view));
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
			adImageViews[i] = view;
		}
		LinearLayout dots = (LinearLayout) findViewById(R.id.ad_dots);
		// There is one dot per distinct picture, not per page. When the set is doubled, page and
		// dot indexes differ.
		dotViews = new ImageView[urls.size()];
		for (int i = 0; i < dotViews.length; i++) {
			dotViews[i] = new ImageView(this);
			dots.addView(dotViews[i]);
		}
	}

	/** Marks the dot of the picture shown. */
	final void updateDotView(int index) {
		// An index outside 0 to dotViews.length - 1 leaves every dot inactive. A page from the
		// second copy must be reduced modulo the number of dots first.
		for (int i = 0; i < dotViews.length; i++) {
			dotViews[i].setImageResource(i == index ? R.drawable.statusActive : R.drawable.statusInactive);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The rows read the shared stationViews and the play state, which may have changed while
		// this screen was hidden.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Pending turns are dropped first, so none reaches the pager after the screen is gone.
		adHandler.removeMessages(AdHandler.NEXT);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** Shows an ad picture once it is loaded. */
	private static class AdImageCallback implements ImageCache.BitmapCallback {
		private final ImageView view;

		AdImageCallback(ImageView view) {
			this.view = view;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap) {
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
		}
	}

	/** Turns the ad pager on to the next picture every few seconds. */
	static class AdHandler extends Handler {
		static final int NEXT = 1;
		static final long DELAY = 5000;
		final RadioMain radioMain;

		AdHandler(RadioMain radioMain) {
			this.radioMain = radioMain;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == NEXT && radioMain.adImageViews.length > 1) {
				// This wraps back to the first page after the last. For example, with 6 pages, 5 +
				// 1 gives 0.
				int next = (radioMain.adPager.getCurrentItem() + 1) % radioMain.adImageViews.length;
				radioMain.adPager.setCurrentItem(next);
				// Each turn schedules the next, so the chain runs until onDestroy removes NEXT.
				sendEmptyMessageDelayed(NEXT, DELAY);
			}
		}
	}

	private class AdPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return adImageViews.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view always stands for a page. destroyItem removes it from the container,
			// so it can be added again later.
			container.addView(adImageViews[position]);
			return adImageViews[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so the views match by identity.
			return view == object;
		}
	}

	/** Redraws the rows when the play state or the programmes change. */
	private class StateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The rows of the station list: logo, station name, programme on air and its time, and a
	 * button that plays the station or, on the station playing, stops it.
	 */
	class ChannelAdapter extends BaseAdapter {
		final RadioMain radioMain;
		private final LayoutInflater inflater;

		ChannelAdapter(RadioMain radioMain) {
			this.radioMain = radioMain;
			inflater = LayoutInflater.from(radioMain);
		}

		@Override
		public int getCount() {
			// There are no rows while stationViews is null.
			return MyApp.stationViews == null ? 0 : MyApp.stationViews.size();
		}

		@Override
		public Object getItem(int position) {
			return MyApp.stationViews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. The holder is made once per inflated view, and every field is set
			// again below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.radio_main_item, null);
				holder = new ViewHolder();
				holder.logo = (ImageView) convertView.findViewById(R.id.station_logo);
				holder.stationName = (TextView) convertView.findViewById(R.id.station_name);
				holder.programName = (TextView) convertView.findViewById(R.id.program_name);
				holder.programTime = (TextView) convertView.findViewById(R.id.program_time);
				holder.playButton = (ImageButton) convertView.findViewById(R.id.station_play_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProgramItem item = MyApp.stationViews.get(position);
			holder.stationName.setText(item.getChannel());
			holder.programName.setText(item.getName() == null ? "" : item.getName());
			holder.programTime.setText(item.getTime() == null ? "" : item.getTime());

			// A row position indexes both stationViews and userStations. Rows beyond the end of
			// userStations get no logo set here.
			if (MyApp.userStations != null && MyApp.userStations.size() > position) {
				String logoUrl = MyApp.userStations.get(position).getEmail();
				// The tag records the URL this recycled view now stands for.
				holder.logo.setTag(logoUrl);
				Bitmap logo = ImageCache.getInstance().fetchAsync(logoUrl, new BitmapLoadCallback(radioMain, logoUrl));
				if (logo != null) {
					holder.logo.setImageBitmap(logo);
				}
			}
			holder.playButton.setBackgroundResource(isPlaying(position) ? R.drawable.pause_button_bg
					: R.drawable.play_button_bg);
			// A new listener is set on every bind so it captures this row's position, since the
			// view may come from another row.
			holder.playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While recording, stopping first asks through TrafficStopDialog, which does
					// the stop on confirm.
					if (isPlaying(position) && MyApp.recording) {
						new TrafficStopDialog().show();
					} else if (isPlaying(position)) {
						stopChannel();
					} else {
						playChannel(position);
					}
					// Every row is redrawn, so the button of the row that was playing returns to
					// play.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		/** The station of the row is the one selected for live playing and the player is not stopped. */
		final boolean isPlaying(int position) {
			return MyApp.networkState == 0 && MyApp.currentPlayIndex == position
					&& AudioPlayer.getInstance().getMediaState() != 0;
		}

		/**
		 * Plays the station of the row through RadioService, as the player screen does; a station
		 * for signed-in listeners only asks a listener who is not signed in to log in instead.
		 */
		final void playChannel(int position) {
			// This reads userStations at the row's position, so that list must be loaded, and
			// getCode() must not be null.
			if (MyApp.userStations.get(position).getCode().equals("1") && !MyApp.autoLoadIntegral) {
				new AlertDialog.Builder(radioMain).setTitle("收听该节目，请先登录微博").setIcon(android.R.drawable.ic_dialog_info)
						.setNeutralButton("登录", new WeiboLoginClickListener(radioMain))
						.setNegativeButton("取消", null).show();
				return;
			}
			MyApp.currentPlayIndex = position;
			MyApp.netErrorCount = position;
			MyApp.networkState = 0;
			MyApp.cacheManager = null;
			ProgramItem item = MyApp.stationViews.get(position);
			Intent intent = new Intent();
			intent.setClass(radioMain, RadioService.class);
			intent.putExtra("channelAddressNum", item.getSerial());
			intent.putExtra("current_program_name", item.getName());
			intent.putExtra("MSG", 1);
			// The globals above are set on the UI thread before the service start moves to a
			// background thread.
			new Thread(new ServiceStartRunnable(this, intent)).start();
		}

		/**
		 * Asks before stopping while the traffic report service records: its confirm stops that
		 * service and the playing.
		 */
		class TrafficStopDialog {
			final ChannelAdapter channelAdapter = ChannelAdapter.this;

			void show() {
				new AlertDialog.Builder(radioMain).setTitle("提示").setMessage("正在进行路况播报，停止收听将同时停止路况播报，确定停止吗？")
						.setPositiveButton("确定", new TrafficStopConfirmListener(this))
						.setNegativeButton("取消", new DialogCancelListener(this)).show();
			}

			final void stopPlayback() {
				stopChannel();
				notifyDataSetChanged();
			}
		}

		/** Stops the live playing and the service. */
		final void stopChannel() {
			// -1 matches no row, so isPlaying is false for every row once stopped.
			MyApp.currentPlayIndex = -1;
			AudioPlayer.getInstance().stop();
			Intent intent = new Intent();
			intent.setClass(radioMain, RadioService.class);
			intent.putExtra("MSG", 3);
			radioMain.stopService(intent);
		}
	}

	static class ViewHolder {
		ImageView logo;
		TextView stationName;
		TextView programName;
		TextView programTime;
		ImageButton playButton;
	}
}
