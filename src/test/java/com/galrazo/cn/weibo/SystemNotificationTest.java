package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioStation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AccountCalls;
import standin.ChatCalls;
import standin.StandInServer;

/**
 * The system notices: after the program's start with a saved login, notices that the server pushes
 * (type 4) are kept and their notification opens the notices screen; a notice opens its detail, a
 * notice with a link opens the link in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemNotificationTest {

	/**
	 * Each test has its own server, stopped after it.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppRun.newRun();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The row of the notice at this place of the list (a header row comes before each notice). */
	private static View row(SystemNotification screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.system_notify_list_view);
		// A null convertView makes the adapter build a new row each time, so every call gives a
		// fresh view bound to the current data.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void aNoticeOpensItsDetailAndALinkOpensTheWebView() throws Exception {
		AccountCalls accounts = AccountCalls.of(server);
		String me = accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		RadioStation station = Robolectric.buildActivity(RadioStation.class,
				AppRun.signedInStart("13900000001", "secret1")).setup().get();
		// The push must not go out before the started program has given the server a client id for
		// the account; this waits up to 90 s while the looper turns.
		assertTrue(AppRun.idleUntil(() -> accounts.clientId(me) != null, 90000));
		// a notice with one option: the notice, then the option, which links to a page
		ChatCalls.of(server).push(me, 4, "{\"id\":501,\"type\":2,\"createTime\":1700000000,\"main\":{\"title\":\"停播通知\","
				+ "\"abstract\":\"今晚十点起设备检修，暂停播出一小时\",\"text\":\"今晚十点起设备检修，暂停播出一小时\"},"
				+ "\"option\":[{\"title\":\"听众活动\",\"text\":\"周末到台里参加开放日\",\"link\":\"http://127.0.0.1:" + AppRun.PORT + "/ad/open-day\"}]}");
		NotificationManager manager = (NotificationManager) station.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification appears only once the push has been handled, so it is polled for up to
		// 10 s rather than read at once.
		assertTrue(AppRun.idleUntil(() -> shadowOf(manager).getNotification(12) != null, 10000));
		Notification notification = shadowOf(manager).getNotification(12);
		assertEquals("有新的系统通知", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Built from the intent the notification holds, so the screen gets what a tap on it would
		// give.
		SystemNotification screen = Robolectric.buildActivity(SystemNotification.class,
				shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		// The header, the notice, then its one option.
		assertEquals(3, ((ListView) screen.findViewById(R.id.system_notify_list_view)).getAdapter().getCount());

		row(screen, 1).findViewById(R.id.son_i_content).performClick();
		Intent detail = AppRun.nextStarted(screen, 5000);
		assertEquals(NotifyDetail.class.getName(), detail.getComponent().getClassName());
		NotifyDetail shown = Robolectric.buildActivity(NotifyDetail.class, detail).setup().get();
		assertEquals("停播通知", ((TextView) shown.findViewById(R.id.notifyTitleView)).getText().toString());
		assertEquals("今晚十点起设备检修，暂停播出一小时", ((TextView) shown.findViewById(R.id.contentView)).getText().toString());

		row(screen, 2).findViewById(R.id.son_i_content).performClick();
		Intent web = AppRun.nextStarted(screen, 5000);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		WebView view = (WebView) page.findViewById(R.id.web_view);
		// Only the path is checked, so the host and port before it may differ.
		assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/ad/open-day"));
	}
}
