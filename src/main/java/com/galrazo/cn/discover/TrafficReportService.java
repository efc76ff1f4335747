/*
 * Runs as a foreground service that reads nearby road reports aloud. onStartCommand posts the
 * ongoing notification, starts location updates and sets up the speech synthesizer; location fixes
 * are copied into MyApp fields, which startReporting turns into a small latitude/longitude box. A
 * background RouteReportRunnable queries that box and waits about 30 seconds after each empty
 * round. It then hands the results to reportRoute, which walks the list, skips ids already spoken
 * and items met during a call, and starts a new box and thread once the list is used up. Call
 * state comes from an outgoing-call broadcast plus TelephonyManager checks.
 */
package com.galrazo.cn.discover;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.cn.database.ShopItem;
import com.galrazo.cn.wsdl.RoadInfoQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TrafficReportService extends Service implements
	AMapLocationListener
{
	// 默认发音人
	private String voiceName = "xiaoyan";

	private int retryCount = 0;
	private int errorCount = 0;	
	// 引擎类型
	private String engineType = SpeechConstant.TYPE_CLOUD;
	/**
	 * Holds the latest box query results; the first query creates the list, and later rounds clear
	 * and refill that same list object.
	 */
	private List<ShopItem> routeItems;
	/**
	 * Next position for reportRoute to read; it is advanced before speaking, so a later call
	 * carries on after the current item.
	 */
	int routeIndex = 0;
	/** True while a text is being spoken (set by TrafficReportSpeakListener). */
	boolean busy = false;

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	private double lastLatitude = 0;
	private double lastLongitude = 0;
	private RoadInfoQuery trafficService = null;

	/**
	 * Corners of the query box. minLatitude and maxLatitude are centred on MyApp.longitude, which
	 * onLocationChanged fills with the fix's latitude; the longitude pair likewise uses
	 * MyApp.latitude.
	 */
	double minLatitude = 0, maxLatitude = 0, minLongitude = 0, maxLongitude = 0;

	private RouteReportRunnable reportRunnable = null;
	private Thread reportThread = null;
	/**
	 * Half-sizes of the box in degrees; latDelta is set only in startReporting, while lonDelta is
	 * also recomputed after each empty round.
	 */
	private double lonDelta = 0.0, latDelta = 0.0;
	/**
	 * Stays true until the first non-empty result is reported; while it is true, a new runnable
	 * skips its initial 30-second wait.
	 */
	boolean firstRun = true;

	/**
	 * Sort-order ids already spoken; entries are only ever added, so an item is announced at most
	 * once per service lifetime.
	 */
	private List<Integer> reportedIds = new ArrayList<Integer>();
	/**
	 * Counts the items spoken since the last non-empty query; when it is zero and firstRun is
	 * false, the next runnable waits before its first query.
	 */
	private int reportedCount = 0;

	/**
	 * Loop flag for RouteReportRunnable; onDestroy clears it, but the loop reads it only at the
	 * top of each round.
	 */
	private Boolean running = true;
	/**
	 * Counts quiet 30-second waits. When it passes 9 (the tenth wait, about five minutes) and no
	 * call is active, the reminder phrase is spoken and the count restarts. Any spoken report also
	 * resets it.
	 */
	private int silentTicks = 0;

	/**
	 * Half-width of the search box, fed to the degree formulas in startReporting and after each
	 * empty round.
	 */
	private double radiusMeters = 50.0;

	/**
	 * A single player is used for every chime: it is reset before each new source and released in
	 * onDestroy.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Set by the outgoing-call broadcast and refreshed by updateCallState; while it is true,
	 * reports and the chime are skipped.
	 */
	private boolean onCall = false;

	public class MyBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only outgoing calls arrive here; ringing and idle states are picked up by
			// updateCallState.
			if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
			{
				onCall = true;
			}
		}
	}

	private MyBroadCastReceiver callReceiver;

	@Override
	public void onCreate()
	{
		super.onCreate();

		registerCallReceiver();

		trafficService = new RoadInfoQuery();
		handler = new ReportHandler();
		firstRun = true;
	}

	class ReportHandler extends Handler
	{
		public ReportHandler()
		{
			super();
		}

		public ReportHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			String msgStr = msg.getData().getString("msg");
		}
	}

	private ReportHandler handler;

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		startForegroundNotification();
		requestLocationUpdates();
		// 初始化合成对象
		SpeechUtility.createUtility(TrafficReportService.this, SpeechConstant.APPID
				+ "=" + getResources().getString(R.string.speechAppId));
		// Created again on each start command; the first phrase is spoken only after
		// configureSynthesizer has applied the voice settings.
		synthesizer = SpeechSynthesizer.createSynthesizer(TrafficReportService.this,
				initListener);
		toast = Toast.makeText(TrafficReportService.this, "", Toast.LENGTH_SHORT);

		configureSynthesizer();
		int code = synthesizer.startSpeaking("已进入路况播报模式,将为您播报周围路况", speechListener);

		// 0 表示成功，21001 表示语音组件未安装
		if (code != 0)
		{
			if (code == 21001)
			{
				Log.e("语音合成失败,错误码: ", String.valueOf(code));
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}	

	/**
	 * 参数设置
	 */
	private void configureSynthesizer()
	{
		// Passing null for PARAMS clears earlier settings before the engine-specific ones are
		// applied.
		synthesizer.setParameter(SpeechConstant.PARAMS, null);
		if (engineType.equals(SpeechConstant.TYPE_CLOUD))
		{
			synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
			// 设置发音人
			synthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceName);

			// 设置合成语速
			synthesizer.setParameter(SpeechConstant.SPEED, "50");
			// 设置合成音调
			synthesizer.setParameter(SpeechConstant.PITCH, "50");
			// 设置合成音量
			synthesizer.setParameter(SpeechConstant.VOLUME, "99");
			// 设置音频流类型
			synthesizer.setParameter(SpeechConstant.STREAM_TYPE, "3");
		}
		else
		{
			synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
			// 设置本地合成发音人为空
			synthesizer.setParameter(SpeechConstant.VOICE_NAME, "");
		}
	}
	
	public void startForegroundNotification()
	{
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(getApplicationContext(), realTimeTraffic.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT means a repeat start updates the same pending
		// intent; SINGLE_TOP reuses a realTimeTraffic screen that is already on top.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notif = new Notification();
		notif.tickerText = "路况播报";
		notif.icon = R.drawable.notificationIcon;
		notif.flags |= Notification.FLAG_ONGOING_EVENT;
		notif.contentIntent = pendingIntent;
		notif.extras.putString(Notification.EXTRA_TITLE, getResources().getString(R.string.serviceTitle));
		notif.extras.putString(Notification.EXTRA_TEXT, "正在进行语音路况播报");
		// Notification id 1; stopForeground(true) in onDestroy removes it.
		startForeground(1, notif);
	}

	void showToast(String message)
	{
		// Reuses the single Toast made in onStartCommand, so a new message replaces the current
		// one; toast is null before onStartCommand runs.
		toast.setText(message);
		toast.show();
	}

	// 合成监听器
	private SynthesizerListener speechListener = new TrafficReportSpeakListener(this);

	/**
	 * 初始化监听器。
	 */
	private InitListener initListener = new TrafficReportInitListener(this);

	private SpeechSynthesizer synthesizer;
	private Toast toast;
	private SharedPreferences prefs;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Only the flag is cleared and the thread is not interrupted, so a round already waiting
		// or querying finishes before the loop sees the flag.
		if (reportThread != null)
		{
			running = false;
		}

		// 停止播放
		synthesizer.stopSpeaking();
		// 退出时释放连接
		synthesizer.destroy();

		if (locationManager != null)
		{
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		
		stopForeground(true);
		
		mediaPlayer.release();
		unregisterReceiver(callReceiver);
	}

	class RouteReportRunnable implements Runnable
	{
		@Override
		public void run()
		{
			// After a round that spoke nothing, a new runnable waits one full period (100 × 300 ms
			// = 30 s) before querying; the first runnable, and those following spoken items, query
			// at once.
			if (reportedCount == 0 && !firstRun)
			{
				try
				{
					silentTicks++;

					for (int i = 0; i < 100; i++)
					{
						// adShown is checked every 300 ms, so a pending reminder is spoken within
						// that delay and the flag is then reset.
						if (MyApp.adShown)
						{
							speakReminder();
							MyApp.adShown = false;
						}
						Thread.sleep(300);
					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

			while (running)
			{
				updateCallState();
				if (silentTicks > 9 && !onCall)
				{
					speakReminder();
					silentTicks = 0;
				}

				if (routeItems != null)
				{
					routeItems.clear();
					// Each pair is passed smaller value first, as decimal strings, in the order
					// longitude min, longitude max, latitude min, latitude max.
					routeItems.addAll(trafficService.queryRoadInfo(
							(minLongitude < maxLongitude ? minLongitude : maxLongitude) + "",
							(minLongitude > maxLongitude ? minLongitude : maxLongitude) + "",
							(minLatitude < maxLatitude ? minLatitude : maxLatitude) + "",
							(minLatitude > maxLatitude ? minLatitude : maxLatitude) + ""));
				}
				else
				{
					routeItems = trafficService.queryRoadInfo(
							(minLongitude < maxLongitude ? minLongitude : maxLongitude) + "",
							(minLongitude > maxLongitude ? minLongitude : maxLongitude) + "",
							(minLatitude < maxLatitude ? minLatitude : maxLatitude) + "",
							(minLatitude > maxLatitude ? minLatitude : maxLatitude) + "");
				}

				// An empty result and an active call both lead to a 30-second wait and a rebuilt
				// box; the loop then queries again.
				if (routeItems.size() <= 0 || onCall)
				{
					try
					{
						silentTicks++;

						for (int i = 0; i < 100; i++)
						{
							if (MyApp.adShown)
							{
								speakReminder();
								MyApp.adShown = false;
							}
							Thread.sleep(300);
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					// The next round's box is around the position reached meanwhile, built as in
					// startReporting (latDelta does not change).
					lonDelta = radiusMeters / (111000.0 * Math.cos(Math.toRadians(MyApp.longitude)));
					minLatitude = MyApp.longitude - latDelta;
					maxLatitude = MyApp.longitude + latDelta;
					minLongitude = MyApp.latitude - lonDelta;
					maxLongitude = MyApp.latitude + lonDelta;
					continue;
				}

				// A non-empty result resets the spoken count and starts walking the list from
				// index 0 on this thread; the loop then ends, and a new runnable comes from
				// reportRoute once the list is used up.
				reportedCount = 0;
				firstRun = false;
				routeIndex = 0;
				reportRoute(routeIndex);

				break;
			}
		}
	}

	final void startReporting()
	{
		// 1经度大致等效于经度的111*cos(纬度)千米
		lonDelta = radiusMeters / (111000.0 * Math.cos(Math.toRadians(MyApp.longitude)));
		// 1纬度大致等效于纬度的111千米
		latDelta = radiusMeters / 111000.0;

		// With the default 50 m, latDelta = 50 / 111000 ≈ 0.00045°. At latitude 30°, lonDelta ≈ 50
		// / (111000 × 0.866) ≈ 0.00052°, so the box spans about 100 m each way around the last
		// fix.
		minLatitude = MyApp.longitude - latDelta;
		maxLatitude = MyApp.longitude + latDelta;
		minLongitude = MyApp.latitude - lonDelta;
		maxLongitude = MyApp.latitude + lonDelta;

		// Each call starts a fresh runnable on a new thread; firstRun, reportedCount and
		// silentTicks carry state from the previous round into it.
		reportRunnable = new RouteReportRunnable();
		reportThread = new Thread(reportRunnable);
		reportThread.start();
	}

	/**
	 * Speaks the first item at or after rIndex that has an unseen id, non-empty extra text and no
	 * active call; items that fail a test are skipped by recursing with the next index. Once the
	 * index passes the end of the list, it calls startReporting for a new round. At most one item
	 * is spoken per call, and the caller moves on using routeIndex.
	 */
	void reportRoute(int rIndex)
	{
		if (routeItems.size() > rIndex)
		{
			Integer sortID = routeItems.get(rIndex).getSortOrder();
			Boolean reported = false;
			routeIndex = rIndex + 1;

			// A null sort order never matches an entry, so such an item is always treated as
			// unseen.
			if (reportedIds.size() > 0 && sortID != null)
			{
				for (int i = 0; i < reportedIds.size(); i++)
				{
					if (sortID.equals(reportedIds.get(i)))
					{
						reported = true;
						break;
					}
				}
			}

			updateCallState();

			// An item met during a call is skipped, not queued, and it is not added to
			// reportedIds, so a later round can still speak it.
			if (!reported && !onCall)
			{
				reportedIds.add(routeItems.get(rIndex).getSortOrder());
				reportedCount++;

				silentTicks = 0;

				// Items with empty extra text have already been recorded and counted above, but
				// nothing is spoken for them.
				if (!routeItems.get(rIndex).getExtra().equals(""))
				{
					try
					{
						// A one-second pause and the chime come before the spoken text; chime
						// failures are only logged, so speech still goes ahead.
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}

					try
					{
						playReportSound(TrafficReportService.this);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch (SecurityException e)
					{
						e.printStackTrace();
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}	
					
					String rptStr = stripBrackets(routeItems.get(rIndex).getExtra());
					// The spoken line is the cleaned extra text followed by the item's short label
					// as the reporter.
					rptStr += "。由" + routeItems.get(rIndex).getShortLabel() + "上报。";
					synthesizer.startSpeaking(rptStr, speechListener);

					// Clearing adShown here drops any pending reminder request, since a report has
					// just started.
					MyApp.adShown = false;
				}
				else
				{
					reportRoute(routeIndex);
				}
			}
			else
			{
				reportRoute(routeIndex);
			}
		}
		else
		{
			startReporting();
		}
	}

	/**
	 * Returns the text unchanged unless a 【 comes before the last 】; otherwise it deletes the span
	 * from the first 【 up to, but not including, the last 】.
	 */
	private String stripBrackets(String str){
		StringBuffer buffer = new StringBuffer(str);
		
		int fIndex = buffer.indexOf("【");
		int lIndex = buffer.lastIndexOf("】");
		
		if (fIndex != -1 && lIndex != -1 && fIndex < lIndex)
		{
			buffer.delete(fIndex, lIndex);
		}
		
		return buffer.toString();
	}
	
	/**
	 * Chooses the copied file, or the default notification sound if the file is null. The player
	 * is prepared before the call check, so a call that starts during prepare still stops
	 * playback.
	 */
	private void playReportSound(Context context) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException
	{
		File reportSoundFile = getReportSoundFile();

		mediaPlayer.reset();

		if (reportSoundFile == null)
		{
			mediaPlayer.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		else
		{
			mediaPlayer.setDataSource(context, Uri.fromFile(reportSoundFile));
		}

		mediaPlayer.prepare();

		updateCallState();

		if (!onCall)
		{
			mediaPlayer.start();
		}
		else
		{
			// Reset leaves the player idle, so the next playReportSound can set a new source.
			mediaPlayer.reset();
		}
	}

	/**
	 * On first use, copies the raw chime resource to external storage and returns that file; later
	 * calls find the file already there and skip the copy.
	 */
	private File getReportSoundFile()
	{
		String sdcardPath = Environment.getExternalStorageDirectory() + "/ICR/RadioStation/ring/";
		String fileName = sdcardPath + "ring_report.WAV";

		File folder = new File(sdcardPath);

		if (!folder.exists())
		{
			folder.mkdirs();
		}

		File mySoundFile = new File(fileName);

		if (!mySoundFile.exists())
		{
			try
			{
				mySoundFile.createNewFile();
				InputStream srcFile = getResources().openRawResource(R.raw.reportRing); 
				FileOutputStream myoutput = new FileOutputStream(fileName);
				byte[] buffer = new byte[1024];
				int count;

				// Copies in 1 KB chunks until read returns no more bytes.
				while ((count = srcFile.read(buffer)) > 0) {
					myoutput.write(buffer, 0, count);
				}

				myoutput.flush();
				myoutput.close();
				srcFile.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return mySoundFile;
	}

	private void speakReminder()
	{
		String tx = getResources().getString(R.string.serviceTitle) + "持续为您播报路况";
		// Uses its own ReminderSpeakListener instead of speechListener.
		synthesizer.startSpeaking(tx, new ReminderSpeakListener(this));
	}

	/********************************* 高德地图 ****************************************/
	private LocationManagerProxy locationManager;

	private void requestLocationUpdates()
	{
		if (locationManager == null)
		{
			locationManager = LocationManagerProxy.getInstance(this);
			// 混合定位
			locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 30 * 1000L, 200, this);
		}
		else
		{
			// On a repeat call, the existing proxy is asked again with the same settings.
			locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 30 * 1000L, 200, this);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onLocationChanged(Location location)
	{

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onProviderDisabled(String provider)
	{

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onProviderEnabled(String provider)
	{

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onLocationChanged(AMapLocation location)
	{
		Log.e("onLocationChanged", "onLocationChanged");

		if (location != null)
		{
			// Only fixes with error code 0 update MyApp; a failed fix leaves the last good values
			// in place.
			if (location.getAMapException().getErrorCode() == 0)
			{
				// The latitude goes into MyApp.longitude and the longitude into MyApp.latitude;
				// startReporting and the runnable read them the same way, so the box's latitude
				// range is centred on the fix's latitude.
				MyApp.longitude = location.getLatitude();
				MyApp.latitude = location.getLongitude();
				MyApp.altitude = location.getAltitude();
				MyApp.speed = location.getSpeed();

				MyApp.city = location.getAddress();
				MyApp.district = location.getStreet();

				MyApp.bearing = location.getAccuracy();
			}
		}
	}

	public void registerCallReceiver()
	{
		callReceiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		registerReceiver(callReceiver, filter); // 注册
	}

	private void updateCallState()
	{
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// Idle is the only state that clears onCall, including a flag set by the outgoing-call
		// broadcast; any state not listed leaves it unchanged.
		switch (tm.getCallState())
		{
			case TelephonyManager.CALL_STATE_IDLE:
				onCall = false;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				onCall = true;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				onCall = true;
				break;
		}
	}
}
