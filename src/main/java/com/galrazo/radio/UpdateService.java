/*
 * Downloads an update in a started service and shows its progress in a notification. The first
 * start command builds the notification from a RemoteViews layout and creates UpdateHandler on the
 * calling thread's looper. It posts a what=3 message to show 0%, then starts DownloadThread with
 * the intent's "url" extra. The handler redraws progress for 3, shows failure text for 4, toasts
 * msg.obj for 0, and for 2 cancels the notification, installs the file in msg.obj and stops the
 * service.
 */
package com.galrazo.radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;

/**
 * Progress is read from the shared volatile progress field each time a what=3 message arrives.
 */
public class UpdateService extends Service {

	/** 升级文件下载地址 */
	private String downloadUrl = null;
	/** 下载文件并保存在文件中 */
	File apkFile = null;
	/** 是否下载 */
	boolean downloading = false;
	/** 下载百分比 */
	volatile int progress = 0;
	/** 下载状态，0为未开始，1为下载中 */
	volatile int downloadState = 0;
	/** 消息通知管理器 */
	private NotificationManager notificationManager;
	/** 消息弹出 */
	private Notification notification;
	/** 消息通知ID */
	private int notificationId = 1234;
	/** 消息通知布局 */
	private RemoteViews progressView;

	UpdateHandler updateHandler;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		// 防止重复启动下载服务
		if (downloadState == 0) {
			// 获取消息通知的管理器
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.tickerText = getString(R.string.app_name) + "更新";
			notification.when = System.currentTimeMillis();
			notification.defaults = Notification.DEFAULT_LIGHTS; // 设置默认灯光
			progressView = new RemoteViews(getPackageName(),
					R.layout.update_notification);
			notification.contentView = progressView;
			
			// Tapping the notification sends a new start command to this same service.
			Intent updateIntent = new Intent(getApplicationContext(),
					UpdateService.class);
			PendingIntent contentIntent = PendingIntent.getService(this, 0,
					updateIntent, 0);
			// 设置此Notification的点击行为
			notification.setLatestEventInfo(this, "", "", contentIntent);
			// 发送更新通知
			notificationManager.notify(notificationId, notification);
			// The handler uses the looper of the thread running onStartCommand, the service's main
			// thread, where notifications and toasts are posted.
			updateHandler = new UpdateHandler(Looper.myLooper(), this);
			Message msg = updateHandler.obtainMessage(
					3, Integer.valueOf(0));
			updateHandler.sendMessage(msg);
			// 开始下载
			if (downloadUrl == null) {
				downloadUrl = intent.getStringExtra("url");
			}
			startDownload(downloadUrl);
		}
		// Asks the system to restart the service with the same intent if it is killed.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 开始下载升级文件
	 * 
	 * @param url
	 *            下载地址
	 */
	private void startDownload(String url) {
		downloadState = 1;
		DownloadThread thread = new DownloadThread(this, url);
		thread.start();

	}

	/**
	 * 自动安装更新后的APK
	 */
	private void installApk(File file, Context context) {
		// NEW_TASK is needed because the activity may be started from a service context; the
		// package MIME type opens the installer for the file.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 受理页面消息，进行更新进度界面显示
	 * 
	 */
	class UpdateHandler extends Handler {

		private Context context;

		public UpdateHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case 3: // 更新下载进度
				// For example, progress 42 gives the text "已下载42%" and a bar at 42 of 100.
				progressView
						.setTextViewText(R.id.update_progress_text, "已下载" + progress + "%");
				progressView.setProgressBar(R.id.update_progress_bar, 100, progress, false);
				notification.contentView = progressView;
				notificationManager.notify(notificationId, notification);
				break;
			case 2: // 下载完成
				// Progress is reset before the install, and stopSelf ends the service once the
				// installer is started.
				progress = 0;
				notificationManager.cancel(notificationId);
				// 如果下载完成之后，则安装程序
				installApk((File) msg.obj, context);
				stopSelf();
				break;
			case 4: // 下载失败
				progressView.setTextViewText(R.id.update_progress_text,
						"更新文件失败,点击重新下载");
				progressView.setViewVisibility(R.id.update_progress_bar, View.GONE);
				notification.contentView = progressView;
				notificationManager.notify(notificationId, notification);
				break;
			case 0: // 提示信息
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}

	}

}
