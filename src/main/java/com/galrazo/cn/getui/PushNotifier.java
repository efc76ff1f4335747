/*
 * Handles one incoming push payload. The constructor parses it into a PushMessage, then either
 * queues it for a background SendThread (code 80 with an IM) or, for any code except 256, hands it
 * straight to showNotification. SendThread fetches each queued message's image and voice content,
 * then passes it to NotifyHandler, which stores the message, updates the contact and builds an
 * unread summary. showNotification switches on the code to save system notices, bump unread
 * counters, broadcast refresh intents and post notifications. The show methods share one
 * MediaPlayer for the ring sound, throttled by canPlaySound and SoundCooldownTask.
 */
package com.galrazo.cn.getui;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.VoiceDownloader;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.ContactInfo;
import com.galrazo.cn.database.IM;
import com.galrazo.cn.database.ImContent;
import com.galrazo.cn.database.ReadingRecord;
import com.galrazo.cn.database.UnreadCounts;
import com.galrazo.cn.discover.interactVote;
import com.galrazo.cn.discover.sayHelloFriends;
import com.galrazo.cn.discover.stationActive;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.weibo.DensityUtil;
import com.galrazo.cn.weibo.ImageCache;
import com.galrazo.cn.weibo.SystemNotification;
import com.galrazo.cn.weixin.ChatMainWeixin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class PushNotifier
{
	/**
	 * Contact of the latest chat message, set by NotifyHandler and put into the chat
	 * notification's intent so a tap opens that conversation.
	 */
	private ContactInfo currentFriend;
	/**
	 * Static, so each new instance's constructor overwrites it.
	 */
	public static NotificationManager notifier;
	private Context context;
	private MediaPlayer mediaPlayer;
	/**
	 * Set in SendThread to fetchLimit converted by dipToPx, then passed to
	 * ImageCache.loadToMemory.
	 */
	private int unreadCount;
	private int fetchLimit = 100;
	/**
	 * Chat packets waiting for SendThread; every access to the list is synchronized on the list
	 * itself.
	 */
	private LinkedList<PushMessage> pendingQueue;
	private NotifyHandler handler;
	/**
	 * SendThread loops while this is true and clears it once the queue is empty.
	 */
	private boolean running = true;
	/**
	 * Push key of the parsed payload; case 15 deletes stored notices by this id.
	 */
	private String ownerId = "";
	/**
	 * Text of the last fans, mention or comment notice; a repeat with the same text returns early.
	 */
	private String lastNotifyText;
	/**
	 * Compared with the top activity to tell whether the chat screen is showing.
	 */
	private static final String chatActivityClassName = "com.galrazo.cn.weixin.ChatMainWeixin";
	/**
	 * Database entry of a code 4, 5 or 6 notice, set in the constructor before showNotification
	 * reads it.
	 */
	private ReadingRecord pendingMessage = null;
	private String defaultText = "";
	/**
	 * Cleared by SoundCooldownTask for about three seconds after each sound.
	 */
	boolean canPlaySound = true;	

	PushMessage pushData;
	private SendThread sendThread;
	
	public PushNotifier(byte[] receivedInfo, Context context) {
		
		notifier = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		this.context = context;
		pendingQueue = new LinkedList<PushMessage>();
		handler = new NotifyHandler();
		// parse must run before any getter below; pushData stays set so the notice cases can read
		// its target and source id.
		pushData = new PushMessage(receivedInfo, context.getApplicationContext());
		pushData.parse();
		ownerId = pushData.getPushKey();
		
		// Code 80 with an IM goes to the worker queue, code 256 is ignored, and any other code is
		// handled at once on the calling thread.
		if(pushData.getResultCode() == 80 && pushData.getImMessage() != null) { //微信消息 
			// 消息入队
			synchronized (pendingQueue) {
				pendingQueue.add(pushData);
			}
			// 启动处理线程
			if (sendThread == null) {
				sendThread = new SendThread();
				sendThread.start();
			} else {
				if (!running) {
					running = true;
					sendThread = new SendThread();
					sendThread.start();
				}
			}
		}
		else if(pushData.getResultCode() != 256) {  //微通知或其他系统通知
			int result = pushData.getResultCode();
			// Codes 4, 5 and 6 carry a database entry that showNotification saves and broadcasts.
			if(result == 4) {
				pendingMessage = pushData.getDbEntry();
			}
			if(result == 5) {
				pendingMessage = pushData.getDbEntry();
			}
			if(result == 6) {
				pendingMessage = pushData.getDbEntry();
			}
			// Code 15 always uses defaultText; other codes fall back to it only when the payload
			// text is null.
			if(result != 15){
				String text = pushData.getText();
				if(text != null)
					showNotification(result, text);
				else
					showNotification(result, defaultText);
			}
			else
				showNotification(result, defaultText);
				
		}
	}
	
	/**
	 * weiboCount decides the trailing summary notice. Every case zeroes it except 32 and 33, which
	 * set it from stored counts or leave it at 1 when the user has no counter row. A nonzero value
	 * posts "有N条微博新消息" with id 10, and the early returns skip that step.
	 */
	private void showNotification(int notifyType, String notifyContent) {
		String noticeText = null;
		// 不为0时最后显示微博新消息通知
		int weiboCount = 1;
		
		String currentUser = MyApp.userId;
		int commentUnreadCount;
		int mentionUnreadCount;
		
		switch (notifyType) {
		
		case 4:
			// With the system notice screen in front, the entry is marked read and no notification
			// is posted, but it is still saved and broadcast.
			boolean isZhtzTop = isTopActivity("com.galrazo.cn.weibo.SystemNotification");
			int count1 = 0;
			if(isZhtzTop == true)
				count1 = 1;
			else
				count1 = 0;
			if(count1 == 1 && pendingMessage != null)
				pendingMessage.setRead(true);  //当前处于系统通知界面
			AppDatabase db4 = new AppDatabase(context);
			if(pendingMessage != null) {
				// count2 is read before the save, so the new notice is added by hand: 2 unread
				// already gives "有3条系统通知".
				int count2 = db4.getUnreadNotifyCountType4(MyApp.userId);
				//已插入过不再插入,也不推送
				if(!db4.hasSystemNotify(pendingMessage)){
					// Without pushData the notice is saved with target "ALL" and source "ELGG".
					if(pushData != null)
						db4.saveSystemNotifyForUser(pendingMessage, notifyType, pushData.getTarget(), pushData.getSourceId());
					else
						db4.saveSystemNotifyForUser(pendingMessage, notifyType, "ALL".toUpperCase(), "ELGG");
					if(count1 == 0){
						//当前不处于系统通知界面
						if(count2==0){
							noticeText = "有新的系统通知";
						}
						else if(count2>0){
							noticeText = "有" + (count2+1) + "条系统通知";
						}
						showTypedNotification(noticeText, 2, notifyType); 
					}
				}
			}
			db4.closeDatabase();
			// The broadcast goes out even when the notice was already stored or pendingMessage is
			// null.
			broadcastPendingData(pendingMessage, notifyType);
			weiboCount = 0;
		break;
		
		case 5:
			// Same flow as case 4, but for the station activity screen, with its own unread count
			// and texts.
			boolean isDtzhTop = isTopActivity("com.galrazo.cn.discover.stationActive");
			int dtzhFlag = 0;
			if(isDtzhTop == true)
				dtzhFlag = 1;
			else
				dtzhFlag = 0;
			if(dtzhFlag == 1 && pendingMessage != null)
				pendingMessage.setRead(true);  //当前处于电台活动界面
			AppDatabase db5 = new AppDatabase(context);
			if(pendingMessage != null) {
				int count3 = db5.getUnreadNotifyCountType5(MyApp.userId);
				//已插入过不再插入,也不推送
				if(!db5.hasSystemNotify(pendingMessage)){
					if(pushData != null)
						db5.saveSystemNotifyForUser(pendingMessage, notifyType, pushData.getTarget(), pushData.getSourceId());
					else
						db5.saveSystemNotifyForUser(pendingMessage, notifyType, "ALL".toUpperCase(), "ELGG");
					if(dtzhFlag == 0){
						//当前不处于电台活动界面
						if(count3==0){
							noticeText = "有新的电台活动";
						}
						else if(count3>0){
							noticeText = "有" + (count3+1) + "条电台活动通知";
						}
						showTypedNotification(noticeText, 2, notifyType); 
					}
				}
			}
			db5.closeDatabase();
			broadcastPendingData(pendingMessage, notifyType);
			weiboCount = 0;
		break;
		
		case 6:
			// Same flow as case 4, but for the vote screen, with its own unread count and texts.
			boolean isTptpTop = isTopActivity("com.galrazo.cn.discover.interactVote");
			int tptpFlag = 0;
			if(isTptpTop == true)
				tptpFlag = 1;
			else
				tptpFlag = 0;
			if(tptpFlag == 1 && pendingMessage != null)
				pendingMessage.setRead(true);  //当前处于投票界面
			AppDatabase db6 = new AppDatabase(context);
			if(pendingMessage != null) {
				int count4 = db6.getUnreadNotifyCountType6(MyApp.userId);
				//已插入过不再插入,也不推送
				if(!db6.hasSystemNotify(pendingMessage)){
					if(pushData != null)
						db6.saveSystemNotifyForUser(pendingMessage, notifyType, pushData.getTarget(), pushData.getSourceId());
					else
						db6.saveSystemNotifyForUser(pendingMessage, notifyType, "ALL".toUpperCase(), "ELGG");
					if(tptpFlag == 0){
						//当前不处于投票界面
						if(count4==0){
							noticeText = "电台发起了新的投票";
						}
						else if(count4>0){
							noticeText = "有" + (count4+1) + "条新的投票";
						}
						showTypedNotification(noticeText, 2, notifyType); 
					}
				}
			}
			db6.closeDatabase();
			broadcastPendingData(pendingMessage, notifyType);
			weiboCount = 0;
		break;
		case 15:
			AppDatabase db = new AppDatabase(context);
			// Removes stored notices whose message id equals the payload's push key; nothing is
			// shown.
			db.deleteNotifyByMessageId(ownerId);
			db.closeDatabase();
			weiboCount = 0;
			break;
		case 16: // 微博粉丝通知
			
			// lastNotifyText is shared with cases 32 and 33, so an identical text from any of them
			// ends here.
			if (lastNotifyText != null && lastNotifyText.equals(notifyContent))
				return;
			else
				lastNotifyText = notifyContent;
			// Outside the fans page, the stored total plus one is saved and shown: a total of 4
			// gives 5 and "有5个新粉丝" with id 11. With no counter row, a row with one fan is inserted
			// and the text shows 1.
			if (!isTopActivity("com.galrazo.cn.weibo.FansPage")) { // 不在粉丝界面时累加未读粉丝数
				AppDatabase unread = new AppDatabase(context);
				UnreadCounts un = unread.getNotifyCounts(currentUser);
				int fansCount = 0;
				if (un != null) {
					fansCount = un.getTotalCount();
					unread.updateFansUnread(currentUser, fansCount + 1);
				} else
					unread.insertNotify(currentUser, 0, 0, 1);
				unread.closeDatabase();
				broadcastFriendNum(fansCount + 1);
				showSystemNotification("有" + (fansCount + 1) + "个新粉丝", 1);
				weiboCount = 0;
			} else
				weiboCount = 0;
			break;
			
		case 32: // 我@的
			
			if (lastNotifyText != null && lastNotifyText.equals(notifyContent))
				return;
			else
				lastNotifyText = notifyContent;
			// With the station screen in front and both MyApp counters at 1, the mention is
			// dropped before any count changes.
			if (isTopActivity("com.galrazo.radio.RadioStation")
					&& MyApp.pendingRequestCount == 1 && MyApp.retryAttempts == 1) {
				return;
			}
			AppDatabase unread32 = new AppDatabase(context);
			UnreadCounts un32 = unread32.getNotifyCounts(currentUser);
			// The value from getCommentCount is incremented and stored through
			// updateMentionUnread, and the summary adds getFansCount: 3 and 2 give 4 + 2 = 6.
			if (un32 != null) {
				mentionUnreadCount = un32.getCommentCount();
				unread32.updateMentionUnread(currentUser,
						mentionUnreadCount + 1);
				// 显示通知
				weiboCount = un32.getFansCount() + (mentionUnreadCount + 1);
			} else {
				unread32.insertNotify(currentUser, 1, 0, 0);
				weiboCount = 1;
			}
			unread32.closeDatabase();
			// notify_num carries the type code 32 itself, not a count.
			broadcastNotifyNum(notifyType);
			break;
		case 33:
			// 评论通知
			if (lastNotifyText != null && lastNotifyText.equals(notifyContent))
				return;
			else
				lastNotifyText = notifyContent;
			// Same early exit as case 32, but with retryAttempts at 2.
			if (isTopActivity("com.galrazo.radio.RadioStation")
					&& MyApp.pendingRequestCount == 1 && MyApp.retryAttempts == 2) {
				return;
			}
			AppDatabase unread33 = new AppDatabase(context);
			UnreadCounts un33 = unread33.getNotifyCounts(currentUser);
			// The value from getFansCount is incremented and stored through updateCommentUnread,
			// and the summary adds getCommentCount: 1 and 5 give 2 + 5 = 7.
			if (un33 != null) {
				commentUnreadCount = un33.getFansCount();
				unread33.updateCommentUnread(currentUser,
						commentUnreadCount + 1);
				// 显示通知
				weiboCount = commentUnreadCount + 1 + un33.getCommentCount();
			} else
				unread33.insertNotify(currentUser, 0, 1, 0);
			unread33.closeDatabase();
			broadcastNotifyNum(notifyType);
			break;
		case 18: //打招呼
			// Posts with id 12 and opens the greetings screen on tap; the broadcast always sends
			// friend_num 1.
			showTypedNotification("有新的小伙伴跟您打招呼啦~", 2, notifyType); 
			Intent i18 = new Intent(MyApp.actionUpdateNotReadFans);
			i18.putExtra("friend_num", 1);
			context.sendBroadcast(i18);
			weiboCount = 0;
			break;
		case 19: //确认打招呼请求
			Logger.e("某人已经确人了你的打招呼请求，赶紧聊天去吧。" + notifyContent);
			weiboCount = 0;
			break;
		case 20: //通知刷新好友列表
			Logger.e("收到刷新好友列表通知，该刷新好友列表去啦~~~~"+notifyContent);
			// Only a broadcast is sent; the listening screens reload the friend list.
			Intent i20 = new Intent(MyApp.actionFriendChange);
			context.sendBroadcast(i20);
			weiboCount = 0;
			break;
		default:
			weiboCount = 0;
			break;

		}

		if (weiboCount != 0) {
			showSystemNotification("有"+weiboCount+"条微博新消息", 0);
		}
			

	}

	/**
	 * Reads the first entry that getRunningTasks(1) returns and compares the class name of its top
	 * activity with activityName.
	 */
	private boolean isTopActivity(String activityName) {
		boolean isActivityTop = false;
		ActivityManager am = (ActivityManager) context.getSystemService("activity"); //getting the current top activity
		List<ActivityManager.RunningTaskInfo> localList = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo localRunningTaskInfo = (ActivityManager.RunningTaskInfo) localList.get(0);
		ComponentName localComponentName = localRunningTaskInfo.topActivity;
		String currentActivity = localComponentName.getClassName();
		if (currentActivity.equals(activityName)) {
			isActivityTop = true;
		}
		return isActivityTop;
	}	
	// 发送广播刷新微信会话和未读数
	private void sendRefreshBroadcasts() {
		Intent intent = new Intent(MyApp.actionReceiveWeixin);
		context.sendBroadcast(intent);
		Intent intent2 = new Intent(MyApp.actionUpdateNotRead);
		context.sendBroadcast(intent2);
	}
	
	private void broadcastNotifyNum(int notifyNum) {
		Intent intent = new Intent(MyApp.actionUpdateNotReadWeibo);
		intent.putExtra("notify_num", notifyNum);
		context.sendBroadcast(intent);
	}
	
	private void broadcastFriendNum(int notifyNum) {
		Intent intent = new Intent(MyApp.actionUpdateNotReadFans);
		intent.putExtra("notify_num", notifyNum);
		context.sendBroadcast(intent);
	}
	
	/**
	 * The bundle key follows the type so each screen's receiver finds its entry: 5 goes under
	 * stationActive, 6 under interactVote, and anything else, 4 included, under systemNotify. The
	 * bundle travels as the data extra.
	 */
	private void broadcastPendingData(ReadingRecord notifyMessage, int notifyType) {
		Intent intent = new Intent(MyApp.actionSystemNotify);
		Bundle bundle = new Bundle();
		switch (notifyType) {
		case 5:
			bundle.putSerializable("stationActive", notifyMessage);
			break;
		case 6:
			bundle.putSerializable("interactVote", notifyMessage);
			break;
		default:
			bundle.putSerializable("systemNotify", notifyMessage);
			break;
		}
		intent.putExtra("data", bundle);
		context.sendBroadcast(intent);
	}

	// 显示通知,显示文字为有几条新消息，不显示具体内容 通知消息提醒
	private void showChatNotification(String text, ContactInfo ct) {

		// Always posted with id 0, so each chat notice replaces the one before it.
		Notification localNotification = new Notification();
		localNotification.flags |= 1;
		localNotification.flags |= 16;	
		// The default sound plays only outside the cooldown, and playing it starts a new cooldown.
		if (canPlaySound == true) {
			startSoundCooldown();
			localNotification.defaults |= 1;
		}
		localNotification.audioStreamType = 1;
		localNotification.defaults |= 2;
		localNotification.icon = R.drawable.notifyIcon;
		// 在顶部通知栏中显示时间 
		localNotification.when = System.currentTimeMillis();
		// CLEAR_TOP reuses an existing chat screen, and currentFriend rides in a bundle under the
		// key Bundle so that screen opens on this contact.
		Intent localIntent = new Intent(context, ChatMainWeixin.class);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentFriend", currentFriend);
		localIntent.putExtra("Bundle", bundle);
		
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the matching PendingIntent and replaces
		// its extras, so they follow the latest contact.
		PendingIntent localPendingIntent = PendingIntent.getActivity(context,0, localIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		
		setLatestEventInfo(localNotification, context, context.getResources().getString(R.string.appName), text,localPendingIntent);
		// 发出通知
		notifier.notify(0, localNotification);
	}
	
	/**
	 * Plays the bundled ring through the shared MediaPlayer when it can, otherwise the default
	 * sound, then posts a notice that opens the station screen. styleType 0, 1 and 2 map to ids
	 * 10, 11 and 12, and any other value posts nothing.
	 */
	private void showSystemNotification(String text, int styleType) {
		Notification localNotification = new Notification();
		localNotification.flags |= 1;
		localNotification.flags |= 16;	
		if (canPlaySound == true) {
			startSoundCooldown();
			// The player is created once and kept. A failed prepare releases it and leaves null,
			// so the next sound tries again.
			if (mediaPlayer == null) {
				// When the ring file is missing, the default sound flag is set instead.
				File ringFile = prepareRingFile();
				if (ringFile == null || !ringFile.exists())
					localNotification.defaults |= 1;
				else {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
					boolean prepared = false;
					try {
						mediaPlayer.setDataSource(ringFile.getPath());
						mediaPlayer.prepare();
						prepared = true;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (prepared)
						mediaPlayer.start();
					else {
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}
			} else {
				// A player that is still playing is stopped and prepared again, because start
				// after stop needs prepare; an idle player restarts from its prepared or completed
				// state.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					try {
						mediaPlayer.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				mediaPlayer.start();
			}
		}
		localNotification.audioStreamType = 1;
		localNotification.defaults |= 2;
		localNotification.icon = R.drawable.notifyIcon;

		localNotification.when = System.currentTimeMillis();
		try {

			// If the class lookup fails, the notice is still posted, without title, text or tap
			// intent.
			Intent localIntent = new Intent(context,
					Class.forName("com.galrazo.radio.RadioStation"));
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						
			PendingIntent localPendingIntent = PendingIntent.getActivity(
					context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			setLatestEventInfo(localNotification, context, context
					.getResources().getString(R.string.appName),
					text, localPendingIntent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// 发出通知
		if(styleType == 0){
			notifier.notify(10, localNotification);
		} else if (styleType == 1) {
			notifier.notify(11, localNotification);
		} else if (styleType == 2) {
			notifier.notify(12, localNotification);
		}
	}
	
	/**
	 * Same sound handling and id mapping as showSystemNotification, but the tap target follows
	 * notifyType: 5 opens station activity, 6 the vote screen, 4 system notices, 18 greetings, and
	 * anything else the station screen in a new task.
	 */
	private void showTypedNotification(String text, int styleType, int notifyType) {								//通知消息提醒
		Notification localNotification = new Notification();
		localNotification.flags |= 1;
		localNotification.flags |= 16;	
		if (canPlaySound == true) {
			startSoundCooldown();
			if (mediaPlayer == null) {
				File ringFile = prepareRingFile();
				if (ringFile == null || !ringFile.exists())
					localNotification.defaults |= 1;
				else {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
					boolean prepared = false;
					try {
						mediaPlayer.setDataSource(ringFile.getPath());
						mediaPlayer.prepare();
						prepared = true;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (prepared)
						mediaPlayer.start();
					else {
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}
			} else {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					try {
						mediaPlayer.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				mediaPlayer.start();
			}
		}
		localNotification.audioStreamType = 1;
		localNotification.defaults |= 2;
		localNotification.icon = R.drawable.notifyIcon;

		localNotification.when = System.currentTimeMillis();
		if(notifyType == 5) {
			Intent localIntent = null;
			try {
				localIntent = new Intent(context, stationActive.class);
				localIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				PendingIntent localPendingIntent = PendingIntent.getActivity(context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				setLatestEventInfo(localNotification, context, context.getResources().getString(R.string.appName),text, localPendingIntent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if(notifyType == 6) {
			Intent localIntent = null;
			try {
				localIntent = new Intent(context, interactVote.class);
				localIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				PendingIntent localPendingIntent = PendingIntent.getActivity(context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				setLatestEventInfo(localNotification, context, context.getResources().getString(R.string.appName),text, localPendingIntent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if(notifyType == 4) {
			Intent localIntent = null;
			try {
				localIntent = new Intent(context, SystemNotification.class);
				localIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				PendingIntent localPendingIntent = PendingIntent.getActivity(context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				setLatestEventInfo(localNotification, context, context.getResources().getString(R.string.appName),text, localPendingIntent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if(notifyType == 18) {
			Intent localIntent = null;
			try {
				localIntent = new Intent(context, sayHelloFriends.class);
				localIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				PendingIntent localPendingIntent = PendingIntent.getActivity(context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				setLatestEventInfo(localNotification, context, context.getResources().getString(R.string.appName),text, localPendingIntent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			//其他消息走这里
			try {
				Intent localIntent = new Intent(context, Class.forName("com.galrazo.radio.RadioStation"));
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				PendingIntent localPendingIntent = PendingIntent.getActivity(context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				setLatestEventInfo(localNotification, context, context.getResources().getString(R.string.appName),text, localPendingIntent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		// 发出通知
		if(styleType == 0){
			notifier.notify(10, localNotification);
		} else if (styleType == 1) {
			notifier.notify(11, localNotification);
		} else if (styleType == 2) {
			notifier.notify(12, localNotification);
		}
	}
	
	// 只振动的通知
	private void showSilentNotification() {
		// Vibration only, under id 0 like chat notices, so it replaces any chat notice.
		Notification localNotification = new Notification();
		localNotification.defaults |= 2;
		notifier.notify(0, localNotification);
	}
	
	// 后台线程：下载消息中的媒体资源后交给处理器入库并提醒
	private class SendThread extends Thread implements Runnable {
		private IM currentMessage = null;
		private String currentContent = null;
		private PushMessage currentPacket;

		public SendThread() {
		}

		@Override
		public void run() {
			// The queue holds a packet at each removeFirst, because the thread starts right after
			// an add and leaves the loop once the check below finds the queue empty.
			while (running) {
				synchronized (pendingQueue) {
					currentPacket = pendingQueue.removeFirst();
				}
				// 获取通知消息记录
				currentMessage = currentPacket.getImMessage();
				// 获取通知消息内容
				currentContent = currentPacket.getText();

				List<ImContent> downloadImages = currentMessage.getMessages();
				unreadCount = DensityUtil.dipToPx(context, fetchLimit);
				if (downloadImages != null) {
					for (int i = 0; i < downloadImages.size(); i++) {
						// Type 0 needs nothing, and type 1 is an image loaded into ImageCache.
						// Type 2 is voice saved under the last URL segment, so a link ending in
						// a/b/clip.amr gives clip.amr, and the path is stored back on the content
						// for the handler to save.
						if (downloadImages.get(i).getContentType() != 0) {
							if (downloadImages.get(i).getContentType() == 1) {
								ImageCache.getInstance().loadToMemory(downloadImages.get(i).getLink(),unreadCount);
							} else if (downloadImages.get(i).getContentType() == 2) {
								String vodeoUrl = downloadImages.get(i).getLink();
								int slashIndex = vodeoUrl.lastIndexOf("/");
								String filename = vodeoUrl.substring(
										slashIndex + 1, vodeoUrl.length());
								String fileUri = new VoiceDownloader(vodeoUrl,
										filename).download();
								downloadImages.get(i).setPath(fileUri);
							}
						}
					}
				}

				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("notifycontent", currentContent);
				bundle.putParcelable("im", currentMessage);
				msg.setData(bundle);
				// handleMessage is called directly, so the handler's work runs on this worker
				// thread, not through the handler's Looper.
				handler.handleMessage(msg);
				// 队列为空时结束线程
				synchronized (pendingQueue) {
					if (pendingQueue.size() == 0)
						running = false;
				}
			}
		}
	}

	// 通知消息处理
	private class NotifyHandler extends Handler {
		private String notifyContent;
		private IM pushMessage;

		public NotifyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// A message whose sender is not a stored contact of the signed-in user is dropped
			// without saving.
			int nRead = 0;
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// 获得聊天内容
			notifyContent = (String) (data.getString("notifycontent"));
			// 获得聊天模型类
			pushMessage = ((IM) data.getParcelable("im"));

			// 根据发送方userid和当前登录userid从联系人表中查询联系人
			currentFriend = null;
			AppDatabase appDb = new AppDatabase(context);

			currentFriend = appDb.getLinkman(pushMessage.getSender(),
					MyApp.userId);
			if (currentFriend != null) {
				// Stores the message with its contents before the unread counts are read, so the
				// new message is included in them.
				appDb.insertImWithContents(pushMessage);
				// 更新联系人列表记录
				appDb.updateLinkmanLateTime(pushMessage.getSender(),
						MyApp.userId, pushMessage.getDuration());
				// 未读联系人数和对应的未读消息数
				int[] unreadMsg = appDb.getUnreadImCounts(
						pushMessage.getSender(), MyApp.userId);
				int readFriendNum;
				if (unreadMsg != null) {
					readFriendNum = unreadMsg[0];
					nRead = unreadMsg[1];
				} else {
					readFriendNum = 0;
				}
				appDb.closeDatabase();
				if (currentFriend != null) {
					String chatContent= currentFriend.getTitle();
					if (notifyContent != null) {
						// 判定聊天界面是否处于前台
						boolean currentFrontApp = isTopActivity(chatActivityClassName);
						KeyguardManager mKeyguardManager = (KeyguardManager) context
								.getSystemService(Context.KEYGUARD_SERVICE);
						// The silent path needs the chat screen on top, the keyguard not
						// restricting input, and the chat screen's current user equal to this
						// contact's title.
						if (currentFrontApp && !mKeyguardManager.inKeyguardRestrictedInputMode() && chatContent.equals(ChatMainWeixin.currentUser)) {
							// 正在与该联系人聊天：刷新界面并只振动
							sendRefreshBroadcasts();					
							showSilentNotification();
						} else {
							// One unread contact is named: title X with 3 unread gives "X发来3条消息".
							// Several contacts give a text such as "2个联系人发来5条消息". With 0, the
							// payload text is kept.
							if (readFriendNum == 1) {
								notifyContent = chatContent + "发来" + nRead + "条消息";
							} else if (readFriendNum > 1) {
								notifyContent = readFriendNum + "个联系人发来" + nRead+ "条消息";
							}
							// 发送通知
							if (nRead > 0) {
								sendRefreshBroadcasts();
								showChatNotification(notifyContent, currentFriend);
							}
						}
					}
				}
			} else {
				appDb.closeDatabase();
			}
		}
	}
	
	// Notification.setLatestEventInfo is gone from the API: the same title, text and intent set here
	private static void setLatestEventInfo(Notification notification, Context context,
			CharSequence title, CharSequence text, PendingIntent intent) {
		// Title and text go into the notification's extras under the standard keys, and the tap
		// intent becomes contentIntent.
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.contentIntent = intent;
	}

	private void startSoundCooldown() {
		new Thread(new SoundCooldownTask(this)).start();
	}
	
	/**
	 * Called only while no player exists, it rewrites the bundled ring to external storage each
	 * time, deleting any old copy. It returns the File even if copying failed, so callers check
	 * exists.
	 */
	private File prepareRingFile() {
		String dirPath = Environment.getExternalStorageDirectory() + "/ICR/RadioStation/ring/";
		String filePath = dirPath + "notify.mp3";
		File ringDir = new File(dirPath);
		if (!ringDir.exists()) {
			ringDir.mkdirs();
		}
		File ringFile = new File(filePath);
		if (ringFile.exists()) {
			ringFile.delete();
		}
		try {
			ringFile.createNewFile();
			InputStream is = context.getResources().openRawResource(R.raw.notifyRing);
			FileOutputStream fos = new FileOutputStream(filePath);
			byte[] buffer = new byte[1024];
			int byteCount = 0;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((byteCount = is.read(buffer)) > 0) {
				fos.write(buffer, 0, byteCount);
			}
			fos.flush();
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ringFile;
	}
	
}
