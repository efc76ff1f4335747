/*
 * Periodic task that reloads the service's subscriptions and posts a notification for each one
 * that starts between five and six minutes ahead. It reposts itself on service.handler every
 * minute while service.connected is true. The window is one minute wide to match that period.
 * Tapping a notification opens SplashScreenStart, and each notification uses the subscription's
 * book id as its id.
 */
package com.galrazo.radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.galrazo.cn.database.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ReminderChecker implements Runnable {
	final CoreService service;

	ReminderChecker(CoreService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.subscribeList = service.loadSubscriptions();

		long timeNow = System.currentTimeMillis();

		long subscribeTime = (long) 0;
		for (int i = 0; i < service.subscribeList.size(); i++) {
			// 类型2只保存时刻，需拼上当天日期
			if (((Subscribe) service.subscribeList.get(i)).getWordCount() == 2)
			{
				SimpleDateFormat sp1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
				try {					
					/**
					 * 本地日期
					 */
					SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
					String time=format.format(new Date());
					// The stored status holds only a time such as "20:30"; it is joined to today's
					// yyyy-MM-dd and parsed with the minute pattern.
					subscribeTime = sp1.parse(time+" "+((Subscribe) service.subscribeList.get(i)).getStatus()).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			else
			{
				SimpleDateFormat sp1 = new SimpleDateFormat("yyyy-MM-dd HH:mm",
						Locale.SIMPLIFIED_CHINESE);
				try {
					subscribeTime = sp1.parse(((Subscribe) service.subscribeList.get(i)).getStatus()).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// The window is in milliseconds: 300000 is 5 minutes and 360000 is 6. A start 5.5
			// minutes away notifies, and one exactly 6 minutes away does not.
			if ((subscribeTime - timeNow) < 360000
					&& (subscribeTime - timeNow) >= 300000) {
				service.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service);
				mBuilder.setContentTitle("预约提醒")
						.setContentText(
								"您预约的节目:"+ ((Subscribe) service.subscribeList.get(i)).getCover()+ " 将在5分钟后开始")
						.setTicker(service.getString(R.string.app_name)+"预约提醒")
						.setWhen(System.currentTimeMillis())
						.setDefaults(Notification.DEFAULT_ALL)
						.setSmallIcon(R.drawable.notificationIcon);

				Intent notificationIntent = new Intent(service, SplashScreenStart.class);
				

				PendingIntent notificationPendingIntent = PendingIntent.getActivity(
						service, 0, notificationIntent, 0);
				mBuilder.setContentIntent(notificationPendingIntent);

				service.notification = mBuilder.getNotification();
				service.notification.flags = Notification.FLAG_AUTO_CANCEL; // 用户点击后自动取消

				// With the book id as the notification id, a repeat notify for the same
				// subscription replaces the earlier notification instead of adding another.
				service.retryCount = ((Subscribe) service.subscribeList.get(i)).getBookId(); // 通知编号，可据此取消通知
				service.notificationManager.notify(service.retryCount, service.notification);
			}
		}
		
		// Once connected is false, rescheduling stops, and the checks resume only if the task is
		// posted again.
		if(service.connected)
		{
			service.handler.postDelayed(this, 60000);
		}
	}
}
