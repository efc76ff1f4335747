/*
 * Plays audio streams in a background Service through the AudioPlayer singleton and broadcasts the
 * play state on MyApp.actionState. onStartCommand reads the "MSG" extra: 1 starts playback, 2
 * pauses and 3 tears the service down. While playing it holds audio focus and, on WiFi, a
 * WifiLock. A receiver refreshes the current program name and, on mobile data, may pause playback
 * and show a system-wide warning dialog. Static fields such as currentProgramName and
 * pausedByFocus are shared with other classes.
 */
package com.galrazo.radio;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import com.dormetro.sr.AsynPlayThread;
import com.dormetro.sr.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

/*
 * 音频播放服务
 */
public class RadioService extends Service implements AudioManager.OnAudioFocusChangeListener {

	private static final String logTag = RadioService.class.getCanonicalName();
	public static boolean running;
	private String playUrl = "";
	private int channelIndex;
	public static String currentUrl = "";
	public static String currentProgramName = "";
	private List<ProgramItem> channels;
	private SharedPreferences prefs;
	private MyBroadCastReceiver receiver;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	/**
	 * Channel names copied from MyApp.stationViews in onCreate and used as notification titles by
	 * channel index.
	 */
	private List<String> programNames = new ArrayList<String>();
	/**
	 * Set when a focus loss stopped playback. It is cleared on focus gain and on every start
	 * command.
	 */
	public static volatile boolean pausedByFocus;
	protected Handler handler;

	private String audioLength = "";
	// 用于保持wifi连接
	private WifiManager.WifiLock wifiLock;
	private WifiManager wifiManager;

	public void playStream(String url) {
		AudioPlayer.getInstance().Play(url, MyApp.playMode);
		this.broadcastState();
	}

	public void stopPlayback() {

		// The broadcast "state" extra is 0 after stop, 1 after start and 2 after pause.
		// broadcastState instead sends whatever AudioPlayer reports.
		AudioPlayer.getInstance().stop();
		Intent intent = new Intent(MyApp.actionState);
		intent.putExtra("state", 0);
		sendBroadcast(intent);
	}

	public void startPlayback() {
		AudioPlayer.getInstance().Play(playUrl, MyApp.playMode);
		Intent intent = new Intent(MyApp.actionState);
		intent.putExtra("state", 1);
		sendBroadcast(intent);
	}

	public void pausePlayback() {
		AudioPlayer.getInstance().pause();
		Intent intent = new Intent(MyApp.actionState);
		intent.putExtra("state", 2);
		sendBroadcast(intent);

	}

	/**
	 * 获取播放状态
	 */
	public int getPlayState() {
		return AudioPlayer.getInstance().getMediaState();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (MyApp.stationViews != null) {
			for (int i = 0; i < MyApp.stationViews.size(); i++) {
				programNames.add(MyApp.stationViews.get(i).getChannel());
			}

		}
		running = true;
		// 获取声音管理器
		AudioManager audioManager;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 请求音频focus
		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		// The receiver is registered only when the EPG action is set. onDestroy unregisters it
		// only if it was created.
		if (MyApp.actionCurrentEpg != null) {
			receiver = new MyBroadCastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(MyApp.actionCurrentEpg);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(receiver, filter);
		}

	}

	@Override
	public void onDestroy() {

		releaseWifiLock();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		stopPlayback();
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing "MSG" extra leaves mark at 0, so no play, pause or stop branch runs.
		int mark = 0;
		if (intent != null) {
			mark = intent.getIntExtra("MSG", 0);
			System.out.println("MSG======================" + mark);
			currentProgramName = intent.getStringExtra("current_program_name"); // 当前播放的节目名称
			pausedByFocus = false;
		    if (MyApp.autoLoadIntegral && MyApp.longitude != -1 && currentProgramName != null ) {
				Thread thread = new Thread(new ServiceInitRunnable(this));
				thread.start();				
			}

			if (mark == 1) {

				channelIndex = intent.getIntExtra("channelAddressNum", 0);// 节目列表中的位置
				ProgramItem2 val = null;
				// With networkState 1, the url, length and serialized ProgramItem2 all come from
				// the intent. Otherwise the url is the station remark at channelIndex. For
				// example, index 5 with 3 stations leaves playUrl empty.
				if (MyApp.networkState == 1) {
					audioLength = intent.getStringExtra("audiolen");
					playUrl = intent.getStringExtra("voice_url");
					val = (ProgramItem2) intent.getBundleExtra("bundle").getSerializable("play_voice");
				} else {

					if (MyApp.userStations == null || MyApp.userStations.size() <= channelIndex) {
						playUrl = "";
					} else {
						playUrl = MyApp.userStations.get(channelIndex).getRemark();
					}

					// Only this branch makes the service a foreground service.
					showForegroundNotification();
				}
				// 启动一个异步播放线程
				AudioPlayer instance = AudioPlayer.getInstance();
				// Playback starts on its own thread, so onStartCommand returns without waiting for
				// the stream.
				Thread playThread = new AsynPlayThread(this, instance, playUrl, audioLength, val);
				playThread.start();

				// 判断当前连接是否为wifi
				if (isOnWifi()) {
					// Any lock from an earlier play request is released before the field is
					// replaced. Otherwise the old held lock would become unreachable.
					releaseWifiLock();
					wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
					wifiLock = this.createWifiLock(wifiManager, logTag);
					this.acquireWifiLock();
				}

			} else if (mark == 2) {
				pausePlayback();
			} else if (mark == 3) {
				// Runs the same teardown as a system destroy: it releases the WiFi lock,
				// unregisters the receiver, stops playback and leaves the foreground.
				onDestroy();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void broadcastState() {
		Intent intent = new Intent(MyApp.actionState);
		intent.putExtra("state", AudioPlayer.getInstance().getMediaState());
		sendBroadcast(intent);
	}

	/**
	 * 显示前台Service
	 */
	public void showForegroundNotification() {
		String title = "";
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), RadioStation.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("val_first", channelIndex);
		intent.putExtra("current_program_name", currentProgramName);
		// 点击后跳转的界面
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The title is filled only when networkState is 0 and the index is in range. Otherwise the
		// ticker and text show the program with an empty name.
		if (MyApp.networkState == 0 && channelIndex < programNames.size()) {
			title = programNames.get(channelIndex);
		}
		// 构成一个前台Notification
		Notification notification = new Notification();
		notification.tickerText = title;
		notification.icon = R.drawable.notificationIcon;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// FLAG_UPDATE_CURRENT makes the pending intent carry the current channelIndex and program
		// name, even when one with request code 0 already exists.
		notification.setLatestEventInfo(getApplicationContext(), this.getResources().getString(R.string.notificationTitle), "正在收听" + title,
				contentIntent);

		// 启动自己为前台线程
		startForeground(1, notification);
	}

	public boolean isOnWifi() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
		return activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Also stores the lock in the field, which acquireWifiLock and releaseWifiLock read.
	 */
	public WifiManager.WifiLock createWifiLock(WifiManager wifiManager, String logTag) {
		wifiLock = wifiManager.createWifiLock(logTag);
		return wifiLock;
	}
	public void acquireWifiLock() {
		if (wifiLock != null) {
			wifiLock.acquire();
		}
	}

	/**
	 * 释放wifilcok
	 */
	public void releaseWifiLock() {
		// Checks isHeld, so calling it more than once, or before any lock exists, does nothing.
		if (wifiLock != null && wifiLock.isHeld())
			wifiLock.release();
	}

	// 接收节目信息广播，以及判断当前网络状况是否可播放和当前网络状态的广播
	public class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs for both registered actions: the current program name is refreshed from
			// stationViews whenever channelIndex is in range.
			if (MyApp.stationViews != null && channelIndex < MyApp.stationViews.size()) {

				channels = MyApp.stationViews;
				currentProgramName = channels.get(channelIndex).getName();
			}

			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// 通过系统服务获取网络状况
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					prefs = getSharedPreferences("SP", 0);
					// 是否使用wifi网络
					int mobile = prefs.getInt("wifi_state", 1);
					if (mobile == 1) {
						// 是否为移动网络
						if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							// On mobile data with repeatMode 1, playStatus is cleared and, when
							// networkState is 0, the warning dialog is shown. Any non-mobile
							// network sets repeatMode back to 1.
							if (MyApp.repeatMode == 1) {
								MyApp.playStatus = 0;
								if (MyApp.networkState == 0)
									showDataWarning();
							}
						} else {
							MyApp.repeatMode = 1;
						}
					}

				}
			}

		}

	}

	public void showDataWarning() {
		// The play index is captured before pausing, so the confirm button gets the index that was
		// current when the warning appeared.
		final int fIndex = MyApp.currentPlayIndex;
		pausePlayback();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("您正在使用数据流量收听，是否继续？").setNegativeButton("取消", new NegativeDialogListener(this))
				.setPositiveButton("确定", new PositiveDialogListener(this, fIndex));
		AlertDialog dialog = builder.create();
		// A Service has no activity window, so the dialog uses the system alert window type to be
		// shown at all.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); // 系统全局性提示对话框
		dialog.show();
	}

	public void showDialogActivity() {
		Intent intent = new Intent();
		intent.setClass(this, DialogActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		// NEW_TASK is needed to start an activity from a Service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		stopPlayback();
	}

	// 监听音频焦点
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// 重获取音频focus  
			pausedByFocus = false;
			break;
        case AudioManager.AUDIOFOCUS_LOSS:
        	// Focus changes while the player reports state 0 change nothing. A full loss goes
        	// through stopPlayback, which also broadcasts state 0.
        	if(AudioPlayer.getInstance().getMediaState() != 0)
			{
              pausedByFocus =  true ;
              stopPlayback();
			}
        	break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        	if(AudioPlayer.getInstance().getMediaState() != 0)
			{
              // Transient losses stop the player directly without broadcasting, and regaining
              // focus only clears the flag; it does not restart playback.
              AudioPlayer.getInstance().stop();
              pausedByFocus =  true ;
			}
        	break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        	if(AudioPlayer.getInstance().getMediaState() != 0)
			{
              AudioPlayer.getInstance().stop();
              pausedByFocus =  true ;
			}
           break;
		}
	}

}
