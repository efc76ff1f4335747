/*
 * Shows a radio screen with a channel list, a cover image and play, previous, next, favorite and
 * volume controls, and starts or stops playback through RadioService. Most state is shared through
 * static MyApp fields: the selected channel index is kept in MyApp.netErrorCount, the playing one
 * in MyApp.currentPlayIndex, and both station lists must be non-null or onCreate sends the user
 * back to the splash screen. Choosing a channel runs stopPlayingAndSwitchChannel, which may ask
 * for a login first and then calls startPlayback. startPlayback shows a buffering dialog and
 * starts the service on a separate thread. MyBroadCastReceiver then turns the service's state
 * broadcasts into title, button and dialog changes.
 */
package com.galrazo.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.cn.weibo.DensityUtil;
import com.galrazo.cn.weibo.ImageCache;
import com.dormetro.sr.AudioPlayer;

public class RadioPlay extends Activity implements
		GestureDetector.OnGestureListener{
	/**
	 * 被选中的频道索引
	 */
	private int channelIndex = -1;

	/**
	 * 屏幕宽度
	 */
	private int screenWidth = 0;
	/**
	 * 屏幕高度
	 */
	private int screenHeight = 0;
	/**
	 * 封面区域高度
	 */
	private int coverHeight = 0;

	/**
	 * Its background's intrinsic height is one of the heights subtracted from the screen height to
	 * get coverHeight.
	 */
	private LinearLayout bottomBar;

	ImageView coverImage;

	private TextView statusText;

	private ListView channelList;

	private LinearLayout coverArea;

	private ImageButton prevButton;
	private ImageButton nextButton;
	private SeekBar volumeBar;
	private MyBroadCastReceiver receiver;
	private ChannelAdapter adapter;
	ImageButton playButton;
	private ImageButton favoriteButton;
	private GestureDetector gestureDetector;
	private int maxVolume = 0;
	private AudioManager audioManager;
	private ProgressDialog bufferingDialog;
	/**
	 * When true, the next failure broadcast skips its toast once, and the flag is then reset to
	 * false.
	 */
	boolean playFailed = false;
	/**
	 * A single rotation about the view's centre, reused by every place that spins the play button;
	 * each of them sets a 9000 ms duration before starting it.
	 */
	public Animation animation = new RotateAnimation(0.0f, 360.0f,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the process was recreated, these lists may be null; the return keeps the rest of
		// onCreate from touching them after the redirect.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent intent = new Intent(RadioPlay.this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}

		// A window feature must be requested before setContentView, so these two lines cannot
		// swap.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.radio_play);
		// Must run before the height sum below, because that sum reads bottomBar and playButton,
		// which are only looked up here.
		initViews();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Whatever remains after the bottom bar, play button, control panel and a 29 dip gap
		// becomes the cover height; for example, on an 800 px screen with 60 + 80 + 100 px
		// drawables and 29 dip = 44 px, h is 284 and coverHeight is 516.
		int h = bottomBar.getBackground().getIntrinsicHeight()
				+ playButton.getBackground().getIntrinsicHeight()
				+ getResources().getDrawable(R.drawable.control_panel_bg).getIntrinsicHeight()
				+ DensityUtil.dipToPx(this, 29.0f);
		coverHeight = screenHeight - h;

		coverArea.setOnClickListener(new FinishClickListener(this));
		prevButton.setOnClickListener(new PreviousClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		playButton.setOnClickListener(new PlayToggleClickListener(this));
		favoriteButton.setOnClickListener(new ProgramListClickListener(this));

	}
	
	/**
	 * Uses netErrorCount as an index into stationViews; an out-of-range or negative index falls
	 * back to the default title string.
	 */
	final void updateTitle() {
		if (MyApp.stationViews != null
				&& MyApp.netErrorCount > -1
				&& MyApp.stationViews.size() > MyApp.netErrorCount)
			statusText.setText("" + MyApp.stationViews.get(MyApp.netErrorCount).getName()); // 标题
		else if (statusText != null)
			statusText.setText(getResources().getString(R.string.default_title));
	}

	public void initViews() {
		gestureDetector = new GestureDetector(this);
		// -1 means the caller passed no channel, so nothing is played automatically.
		channelIndex = getIntent().getIntExtra("channel", -1);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		statusText = (TextView) findViewById(R.id.status_text);
		coverImage = (ImageView) findViewById(R.id.cover_image);
		channelList = (ListView) findViewById(R.id.channel_list);
		coverArea = (LinearLayout) findViewById(R.id.cover_area);
		prevButton = (ImageButton) findViewById(R.id.prev_button);
		nextButton = (ImageButton) findViewById(R.id.next_button);

		nextButton.setBackgroundResource(R.drawable.next_button_bg);
		playButton = (ImageButton) findViewById(R.id.play_button);
		// With networkState 0 and a channel recorded as playing, the screen assumes playback is
		// live and shows the pause icon.
		if (MyApp.networkState != 0) {
			updateTitle();
			playButton.setBackgroundResource(R.drawable.play_button_bg);
		} else {
			if (MyApp.currentPlayIndex != -1) {
				statusText.setText("正在播放"); // 标题
				playButton.setBackgroundResource(R.drawable.pause_button_bg);
			} else {
				updateTitle();
				playButton.setBackgroundResource(R.drawable.play_button_bg);
			}

		}

		favoriteButton = (ImageButton) findViewById(R.id.favorite_button);
		favoriteButton.setBackgroundResource(R.drawable.favorite_button_bg);

		volumeBar = (SeekBar) findViewById(R.id.volume_bar);

		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setMax(maxVolume);
		volumeBar.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		volumeBar.setOnSeekBarChangeListener(new VolumeChangeListener());

		registerReceivers();

		adapter = new ChannelAdapter(this);
		channelList.setAdapter(adapter);
		channelList.setOnItemClickListener(new ItemPlayClickListener(this));

		// When a channel is passed, it is stored as the selection first so refreshChannelList
		// highlights it. If networkState is 0, playback is only restarted when the player state is
		// 0 or a different channel is playing, so reopening the current channel does not interrupt
		// it.
		if (channelIndex == -1)
			refreshChannelList();
		else {
			MyApp.netErrorCount = channelIndex;
			refreshChannelList();
			if (MyApp.networkState != 0) {
				animation.setDuration(9000);
				playButton.setAnimation(animation);
				animation.startNow();
				stopPlayingAndSwitchChannel(MyApp.netErrorCount);
			} else {
				if (AudioPlayer.getInstance().getMediaState() == 0
						|| MyApp.currentPlayIndex != channelIndex) {
					stopPlayingAndSwitchChannel(MyApp.netErrorCount);
					animation.setDuration(9000);
					playButton.setAnimation(animation);
					animation.startNow();
				}
			}
		}

	}

	/**
	 * Needs the adapter to exist, since it calls notifyDataSetChanged; that call redraws the green
	 * highlight, and setSelection then scrolls the list to the selected row.
	 */
	final void refreshChannelList() {
		if (MyApp.userStations != null
				&& MyApp.netErrorCount >= 0
				&& MyApp.userStations.size() > MyApp.netErrorCount)
			loadCover(MyApp.weiboBaseUrl
					+ MyApp.userStations.get(MyApp.netErrorCount).getRegion(),
					MyApp.netErrorCount);
		adapter.notifyDataSetChanged();

		if (channelList != null && MyApp.stationViews != null
				&& MyApp.stationViews.size() > MyApp.netErrorCount
				&& MyApp.netErrorCount >= 0) {
			channelList.setSelection(MyApp.netErrorCount);
		}
	}

	/**
	 * fetchAsync hands the callback the target index and may return a cached bitmap at once; only
	 * in that case is the cover cropped and shown here.
	 */
	private void loadCover(String imgUrl, int targetIndex) {
		Bitmap bmp = ImageCache.getInstance().fetchAsync(imgUrl,
				new CoverLoadCallback(this, targetIndex));
		if (bmp != null) {
			bmp = cropToScreen(bmp);
			coverImage.setImageBitmap(bmp);
		}
	}

	/**
	 * Centre-crops the bitmap to the cover area's aspect ratio. It does nothing before screenWidth
	 * is set, and it returns the input unchanged when the computed margin is negative.
	 */
	final Bitmap cropToScreen(Bitmap bmp) {
		if (screenWidth > 0) {
			int bmpWidth = bmp.getWidth();
			int bmpHeight = bmp.getHeight();
			// Wider area: for screenWidth 480, coverHeight 400 and a 300x300 bitmap, the target
			// height is 250, the margin is 25, and the result is 300x250 starting at y=25.
			if (screenWidth > coverHeight) {
				// 按封面区域宽高比裁掉上下两边
				int cutMargine = bmpHeight - (int) (coverHeight / (float) screenWidth * bmpWidth);
				// The compound assignment casts back to int and truncates, so a difference of 51
				// gives a margin of 25.
				cutMargine *= 0.5;
				if (cutMargine >= 0)
					bmp = Bitmap.createBitmap(bmp, 0, cutMargine, bmpWidth,
							bmpHeight - cutMargine * 2);
			} else {
				// 按封面区域宽高比裁掉左右两边
				int cutMargine = bmpWidth
						- (int) (bmpHeight / (coverHeight / (float) screenWidth));
				cutMargine *= 0.5;
				if (cutMargine >= 0)
					bmp = Bitmap.createBitmap(bmp, cutMargine, 0, bmpWidth
							- cutMargine * 2, bmpHeight);
			}
		}
		return bmp;
	}

	/**
	 * 播放指定序号的节目
	 * 
	 * @param currentProgramId
	 *            为当前播放节目序号
	 */
	final void stopPlayingAndSwitchChannel(int currentProgramId) {
		// Reset before the branch, so even the login-dialog path leaves networkState at 0.
		MyApp.networkState = 0;
		// Index 0 is never checked for login; other channels need it when their code is "1".
		if (currentProgramId > 0 && needsLogin(currentProgramId)) {
			if (MyApp.autoLoadIntegral) {
				// 登录后才可以播放该节目
				startPlayback(currentProgramId);
			} else {
				showLoginDialog(currentProgramId);
			}
		} else {
			// 不需要登录的情况
			startPlayback(currentProgramId);
		}
	}

	/**
	 * Clears the playing index before stopping, so receivers and initViews treat nothing as
	 * playing.
	 */
	public void stopPlayback() {
		// 停止收听
		MyApp.currentPlayIndex = -1;
		AudioPlayer.getInstance().stop();
		Intent playIntent = new Intent();
		playIntent.setClass(RadioPlay.this, RadioService.class);
		playIntent.putExtra("MSG", 3);
		this.stopService(playIntent);
	}

	private boolean needsLogin(int currentProgramId) {
		return MyApp.userStations.get(currentProgramId).getCode().equals("1");
	}

	/**
	 * The login button receives the channel index. onActivityResult replays the current selection
	 * when request code 1 returns result 1.
	 */
	private void showLoginDialog(int currentProgramId) {
		AlertDialog.Builder loginDialogBuilder = new AlertDialog.Builder(
				RadioPlay.this);
		loginDialogBuilder.setTitle("收听该节目，请先登录微博");
		loginDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
		loginDialogBuilder.setNeutralButton(R.string.login,
				new LoginDialogClickListener(this, currentProgramId));
		loginDialogBuilder.setNegativeButton(R.string.cancel,
				new LoginCancelListener(this));
		loginDialogBuilder.show();
	}

	/**
	 * Out-of-range indexes still start the service, but with address 0 and an empty name. The
	 * outcome arrives later as an actionState broadcast handled by MyBroadCastReceiver.
	 */
	private void startPlayback(int currentProgramId) {
		// 正常收听
		MyApp.currentPlayIndex = currentProgramId;
		MyApp.networkState = 0;
		MyApp.cacheManager = null;

		Intent playIntent = new Intent();
		playIntent.setClass(RadioPlay.this, RadioService.class);
		String name = "";
		int addressNum = 0;
		if(MyApp.stationViews != null && MyApp.currentPlayIndex > -1 && MyApp.stationViews.size() > MyApp.currentPlayIndex){
			addressNum = MyApp.stationViews.get(MyApp.currentPlayIndex).getSerial();
			name = MyApp.stationViews.get(MyApp.currentPlayIndex).getName();
		}
		playIntent.putExtra("channelAddressNum",addressNum);
		playIntent.putExtra("current_program_name", name);
		playIntent.putExtra("MSG", 1);

		// Indeterminate and not cancelable, so only BackKeyListener or a state broadcast can close
		// it.
		bufferingDialog = ProgressDialog.show(RadioPlay.this, "", "缓冲中...",
				true, false);

		animation.setDuration(9000);
		playButton.setAnimation(animation);
		animation.startNow();

		bufferingDialog.setOnKeyListener(new BackKeyListener(this));
		// The service start runs off the UI thread; the dialog and animation are already visible
		// when it begins.
		Thread th = new Thread(new PlayServiceStartRunnable(this, playIntent));
		th.start();

	}

	private class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Programmatic setProgress calls, such as those in onKeyDown, arrive with fromUser
			// false and do not set the volume again.
			if (fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, AudioManager.FLAG_PLAY_SOUND);
				seekBar.setProgress(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	}

	/**
	 * Volume keys move the music stream by one step and then read the volume back, so the bar
	 * shows the clamped value the system actually applied. Returning true consumes these keys; all
	 * other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (volumeBar != null && audioManager != null) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 1,
						AudioManager.FLAG_SHOW_UI);
				volumeBar.setProgress(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));
			}

			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (volumeBar != null && audioManager != null) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, -1,
						AudioManager.FLAG_SHOW_UI);
				volumeBar.setProgress(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));
			}

			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Registered on every initViews call and unregistered in onDestroy.
	 */
	public void registerReceivers() {
		// 接收播放状态改变的广播
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionState);
		filter.addAction(MyApp.actionCurrentEpg);
		filter.addAction(MyApp.actionChangePlayButtonStyle);
		this.registerReceiver(receiver, filter);

	}

	public class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MyApp.actionState)) {
				// State broadcasts are ignored unless networkState is 0.
				if (MyApp.networkState == 0) {
					switch (intent.getIntExtra("state", -1)) {
					case 1:
						if (bufferingDialog != null) {
							bufferingDialog.dismiss();
							bufferingDialog = null;
						}
						statusText.setText("正在播放"); // 标题
						playButton
								.setBackgroundResource(R.drawable.pause_button_bg);
						break;
					// A state of 0 only counts as a failure while the buffering dialog is still
					// up; a stop after playback has started changes nothing here.
					case 0:
						if (bufferingDialog != null) {
							MyApp.currentPlayIndex = -1;
							bufferingDialog.dismiss();
							bufferingDialog = null;
							Intent playIntent = new Intent();
							playIntent.setClass(RadioPlay.this,
									RadioService.class);
							playIntent.putExtra("MSG", 3);
							RadioPlay.this.stopService(playIntent);

							if (!playFailed) {
								Toast.makeText(RadioPlay.this, "节目播放失败，请检查网络连接",
										Toast.LENGTH_SHORT).show();
							}
							playFailed = false;

							updateTitle();
							playButton.setBackgroundResource(R.drawable.play_button_bg);
						}
						break;
					}
				}
			} else if (intent.getAction().equals(
					MyApp.actionChangePlayButtonStyle)) {
				// Style 5 resets the screen to idle. Any other style, while a channel is marked
				// playing, spins the button and shows the buffering title if the player is
				// buffering, or shows the playing title otherwise.
				if (intent.getIntExtra("style", -1) == 5) {
					updateTitle();
					playButton.setBackgroundResource(R.drawable.play_button_bg);
				} else {
					if (MyApp.currentPlayIndex != -1) {
						// 缓冲时转动播放按钮并提示缓冲
						if (AudioPlayer.getInstance().isBuffered) {
							playButton = (ImageButton) findViewById(R.id.play_button);
							animation.setDuration(9000);
							playButton.setAnimation(animation);
							animation.startNow();

							if (!"缓冲中，请稍后".equals(statusText.getText()
									.toString())) {
								statusText.setText("缓冲中..."); // 标题
							}
						} else if (!"正在播放".equals(statusText.getText()
								.toString())) {
							statusText.setText("正在播放"); // 标题
						}
					}

				}
			}
			else if (intent.getAction().equals(MyApp.actionCurrentEpg)) {
				if(adapter !=null)
					adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Reads the static MyApp lists directly instead of holding its own data. getItem and getItemId
	 * return placeholders, and the count is 4 while stationViews is null.
	 */
	private class ChannelAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ChannelAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return (MyApp.stationViews != null) ? MyApp.stationViews.size() : 4;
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
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.radio_play_item, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name_text);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.time_text);
				holder.infoText = (TextView) convertView
						.findViewById(R.id.info_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Text is filled only when both lists have equal size and cover the position;
			// otherwise a recycled row keeps whatever text it showed before.
			if (MyApp.stationViews != null && MyApp.userStations != null
					&& MyApp.userStations.size() == MyApp.stationViews.size()
					&& MyApp.userStations.size() > position) {
				ProgramItem sv = MyApp.stationViews.get(position);
				if (sv != null) {
					holder.nameText.setText(new StringBuilder().append(sv.getName()));
					holder.timeText.setText(new StringBuilder().append(sv.getTime()));
					holder.infoText.setText(new StringBuilder().append(sv.getName()));
				}
			}

			// Both colours must be set each time, because recycled rows would otherwise keep the
			// green highlight of an earlier selection.
			if (MyApp.netErrorCount == position) {
				holder.nameText.setTextColor(Color.GREEN);
				holder.timeText.setTextColor(Color.GREEN);
				holder.infoText.setTextColor(Color.GREEN);
			} else {
				holder.nameText.setTextColor(Color.WHITE);
				holder.timeText.setTextColor(Color.WHITE);
				holder.infoText.setTextColor(Color.WHITE);
			}

			return convertView;
		}
	}

	/**
	 * ChannelAdapter 列表项的视图缓存
	 */
	static class ViewHolder {
		private TextView nameText;
		private TextView timeText;
		private TextView infoText;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with result 1 replays the stored selection, which is the channel that
		// asked for the login.
		if (requestCode == 1 && resultCode == 1) {
			// 用户选择了登录
			// 最后一个播放的就是当前的节目
			stopPlayingAndSwitchChannel(MyApp.netErrorCount);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch before the child views do, so a fling works over the list
		// too. Its result is ignored, so normal dispatch still happens.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 != null && e2 != null) {

			// Only a rightward swipe longer than 300 px closes the screen: a swipe from x=50 to
			// x=400 gives 350 and finishes, while a leftward swipe never does.
			if ((e2.getX() - e1.getX()) > 300) {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// receiver is null when onCreate redirected to the splash screen before initViews ran. The
		// dialog is dismissed here so it does not outlive the activity's window.
		if (receiver != null)
			this.unregisterReceiver(receiver);
		if (bufferingDialog != null) {
			bufferingDialog.dismiss();
			bufferingDialog = null;
		}
		super.onDestroy();
	}
}
