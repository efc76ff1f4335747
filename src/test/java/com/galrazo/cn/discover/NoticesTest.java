/*
 * Drives the vote and station-activity screens from a pushed notice: notification 12 must carry
 * the type's wording and open the screen, then a second push must grow the open list, a link tap
 * must start the web view with that notice's link, and the long-press dialog must delete the first
 * notice. Each test gets a fresh ChatRun from setUp, and tearDown stops its server, so no notice
 * carries over between tests.
 */
package com.galrazo.cn.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.galrazo.cn.weibo.WebViewActivity;
import com.galrazo.cn.weixin.ChatRun;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;

/**
 * Votes (notices of type 6) and station activities (type 5) pushed by the server: the notification
 * opens their screen, a notice pushed while it is open is added, its link opens and it is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	private ChatRun run;

	@Before
	public void setUp() throws Exception {
		run = new ChatRun();
		run.start();
	}

	@After
	public void tearDown() {
		run.server.stop();
	}

	private void push(int type, int id, String text) {
		run.chat().push(run.me, type, "{\"id\":" + id + ",\"type\":1,\"createTime\":1700000000,\"main\":{\"title\":\"城市广播\","
				+ "\"text\":\"" + text + "\",\"description\":\"去看看\",\"link\":\"http://127.0.0.1/ad/" + id + "\"}}");
	}

	/** The notice pushed opens its screen from the notification; the rows of the notice shown. */
	private Activity open(int type, String text, Class<? extends Activity> screen) throws Exception {
		// The pushed text is fixed here; the text parameter is the notification's own wording for
		// the type, and that wording is what gets compared, not the notice text.
		push(type, 8001, "第一条");
		NotificationManager manager = (NotificationManager) run.station.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(AppRun.idleUntil(() -> shadowOf(manager).getNotification(12) != null, 10000));
		Notification notification = shadowOf(manager).getNotification(12);
		assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// A tap on the notification would launch this saved intent, so the screen is built from it
		// rather than from a hand-made intent.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(screen.getName(), opens.getComponent().getClassName());
		return Robolectric.buildActivity(screen, opens).setup().get();
	}

	/** A time row and a link row per notice; the second notice comes while the list is open. */
	private void check(Activity screen, ListView list, int container, int content, int link) throws Exception {
		assertEquals(2, list.getAdapter().getCount());
		// Type 6 for interactVote and 5 otherwise, so the notice reaches the list that is open; at
		// two rows per notice the count goes from 2 to 4, and the new text sits at position 3.
		push(screen instanceof interactVote ? 6 : 5, 8002, "第二条");
		assertTrue(AppRun.idleUntil(() -> list.getAdapter().getCount() == 4, 10000));
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("第二条", ((TextView) row.findViewById(content)).getText().toString());

		row.findViewById(link).performClick();
		Intent web = AppRun.nextStarted(screen, 2000);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/ad/8002", web.getStringExtra("url"));

		// The neutral button of this row's long-press dialog deletes the first notice; idling the
		// main looper lets the list refresh before counting, and the second notice's rows shift
		// from 2 and 3 to 0 and 1, so row 1 shows its text.
		list.getAdapter().getView(1, null, list).findViewById(container).performLongClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		row = list.getAdapter().getView(1, null, list);
		assertEquals("第二条", ((TextView) row.findViewById(content)).getText().toString());
	}

	@Test
	public void aVoteOpensGrowsLinksAndDeletes() throws Exception {
		Activity vote = open(6, "电台发起了新的投票", interactVote.class);
		check(vote, (ListView) vote.findViewById(R.id.listView), R.id.itemContainer, R.id.itemSubtitle, R.id.itemAction);
	}

	@Test
	public void aStationActivityOpensGrowsLinksAndDeletes() throws Exception {
		Activity station = open(5, "有新的电台活动", stationActive.class);
		check(station, (ListView) station.findViewById(R.id.list_view), R.id.item_container, R.id.item_content, R.id.item_count);
	}
}
