package com.galrazo.cn.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.discover.sayHelloFriends;
import com.galrazo.cn.weibo.SystemNotification;
import com.galrazo.cn.weixin.ChatMainWeixin;
import com.galrazo.cn.weixin.ChatRun;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;

/** Pushes of the server: system notices, greetings, and a push that comes twice. */
@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {

	/**
	 * A new run per test; tearDown stops its server.
	 */
	private ChatRun run;

	@Before
	public void setUp() throws Exception {
		run = new ChatRun();
	}

	@After
	public void tearDown() {
		run.server.stop();
	}

	@Test
	public void aPushedSystemNoticeIsKeptAndItsNotificationOpensTheNotices() throws Exception {
		run.start();
		// Type 4 pushes carry system notices; the JSON id becomes the stored notifyId.
		run.chat().push(run.me, 4, "{\"id\":7001,\"type\":1,\"createTime\":1700000000,"
				+ "\"main\":{\"author\":\"城市广播\",\"title\":\"节目调整\",\"text\":\"早间新闻改到七点\"}}");

		// Both the notice and the greeting pushes post under notification id 12.
		Notification notification = notification(12);
		assertEquals("有新的系统通知", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SystemNotification.class.getName(), opens.getComponent().getClassName());
		AppDatabase db = new AppDatabase(run.station);
		assertEquals(1, db.getSystemNotifiesByType(4).size());
		assertEquals(7001, db.getSystemNotifiesByType(4).get(0).getNotifyId());
		// Closed before the notices screen opens the same data.
		db.closeDatabase();
		SystemNotification notices = Robolectric.buildActivity(SystemNotification.class, opens).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.system_notify_list_view);
		assertTrue(shows(list, "早间新闻改到七点"));
		// one more while the notices are in front: no notification, the row is added at once
		manager().cancelAll();
		// push returns the packet bytes, kept here to deliver again.
		byte[] packet = run.chat().push(run.me, 4, "{\"id\":7002,\"type\":1,\"main\":{\"title\":\"路况\",\"text\":\"南湖大路施工\"}}");
		assertTrue(shows(list, "南湖大路施工"));
		assertEquals(null, shadowOf(manager()).getNotification(12));
		// the same push again adds no row
		run.chat().deliver(run.me, packet);
		// Result ignored: this only runs the loopers for 1 s, giving a duplicate row time to
		// appear.
		AppRun.idleUntil(() -> false, 1000);
		// The count two notices give; a duplicate row from the repeated packet would raise it.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void aPushedGreetingShowsInTheGreetings() throws Exception {
		run.start();
		// Type 0x12 carries a greeting; its name field is what the greetings list shows.
		run.chat().push(run.me, 0x12, "{\"id\":3001,\"username\":\"user300\",\"name\":\"小张\","
				+ "\"url\":\"\",\"validation\":\"一起听歌吧\"}");

		Notification notification = notification(12);
		assertEquals("有新的小伙伴跟您打招呼啦~", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(sayHelloFriends.class.getName(), opens.getComponent().getClassName());
		sayHelloFriends greetings = Robolectric.buildActivity(sayHelloFriends.class, opens).setup().get();
		assertTrue(shows((ListView) greetings.findViewById(R.id.friendList), "小张"));
	}

	@Test
	public void theSamePushTwiceIsShownOnce() throws Exception {
		run.start();
		ChatMainWeixin chat = run.openChat();
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		byte[] packet = run.chat().sendText(run.friend, run.me, "只说一次");
		assertTrue(AppRun.idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
		run.chat().deliver(run.me, packet);
		// The sleep gives the repeated packet real time to arrive before the loopers are run.
		Thread.sleep(500);
		AppRun.idleUntil(() -> false, 1000);
		assertEquals(1, list.getAdapter().getCount());
		AppDatabase db = new AppDatabase(chat);
		// The database must also hold one message, not only the list.
		assertEquals(1, db.getImMessages(run.friend, run.me).size());
		db.closeDatabase();
	}

	@Test
	public void deletingANoticeKeepsTheChatMessages() throws Exception {
		run.start();
		run.openChat();
		run.chat().sendText(run.friend, run.me, "今晚见");
		AppDatabase db = new AppDatabase(run.station);
		assertTrue(AppRun.idleUntil(() -> db.getImMessages(run.friend, run.me).size() == 1, 10000));
		run.chat().push(run.me, 4, "{\"id\":1,\"type\":1,\"createTime\":1700000000,"
				+ "\"main\":{\"title\":\"节目调整\",\"text\":\"早间新闻改到七点\"}}");
		Intent opens = shadowOf(notification(12).contentIntent).getSavedIntent();
		SystemNotification notices = Robolectric.buildActivity(SystemNotification.class, opens).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.system_notify_list_view);
		assertTrue(shows(list, "早间新闻改到七点"));
		// Row 1 is built fresh through getView; a long click on its content opens the dialog whose
		// neutral button deletes the notice.
		list.getAdapter().getView(1, null, list).findViewById(R.id.son_i_content).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// After the delete, getSystemNotifiesByType returns null rather than an empty list.
		assertTrue(AppRun.idleUntil(() -> db.getSystemNotifiesByType(4) == null, 5000));
		assertEquals("今晚见", db.getImMessages(run.friend, run.me).get(0).getText());
		db.closeDatabase();
	}

	@Test
	public void aNoticeWithOneOptionKeepsItsMainArticle() throws Exception {
		run.start();
		// Type 2 notices carry an option article besides the main one; both titles must show.
		run.chat().push(run.me, 4, "{\"id\":2,\"type\":2,\"createTime\":1700000000,"
				+ "\"main\":{\"title\":\"周末活动\",\"text\":\"到场有礼\"},\"option\":{\"title\":\"报名方式\",\"text\":\"发短信\"}}");
		Intent opens = shadowOf(notification(12).contentIntent).getSavedIntent();
		SystemNotification notices = Robolectric.buildActivity(SystemNotification.class, opens).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.system_notify_list_view);
		assertTrue(shows(list, "报名方式"));
		assertTrue(shows(list, "周末活动"));
	}

	// Whether a row of the list shows the text, once the list has rows.
	private static boolean shows(ListView list, String text) throws InterruptedException {
		// Each row is built anew with getView(i, null, list), so the check works even when the
		// list has never been laid out.
		return AppRun.idleUntil(() -> {
			if (list.getAdapter() == null) {
				return false;
			}
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (holds(list.getAdapter().getView(i, null, list), text)) {
					return true;
				}
			}
			return false;
		}, 10000);
	}

	private static boolean holds(View view, String text) {
		// Substring match, searched depth-first through nested ViewGroups.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (holds(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private NotificationManager manager() {
		return (NotificationManager) run.station.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification notification(int id) throws InterruptedException {
		// Polls up to 10 s for the id, then fetches the notification again to return it.
		assertTrue(AppRun.idleUntil(() -> shadowOf(manager()).getNotification(id) != null, 10000));
		return shadowOf(manager()).getNotification(id);
	}
}
