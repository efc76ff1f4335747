/*
 * Covers subscriptions kept in the app's local database. The first test makes one through the
 * programme list opened from the player. It then uses my subscriptions in the more tab to change
 * the period and delete it, checking the database after each step. The second test writes two
 * subscriptions straight into the database and creates the core service. It checks that only the
 * one starting about six minutes later gets a notification, whose id is the row id.
 */
package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/** My subscriptions: the list, the edit of the period, the delete, and the reminder before a program. */
@RunWith(RobolectricTestRunner.class)
public class MySubscribeTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = RadioListenTest.newPlayerRun();
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).edit()
				.putInt("server", 1).commit();
	}

	@After
	public void tearDown() {
		RadioListenTest.endPlayerRun(server);
	}

	/**
	 * A subscription as the programme list saves it (station 0's programme at the given time), put
	 * straight in: the programme list's times are the stand-in's schedule, not a time to come soon.
	 */
	private long subscribe(String program, String sTime, int sType) {
		// Each helper opens its own database and closes it before returning, so no connection
		// stays open between steps.
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
		long id = db.insertSubscribe("0", MyApp.stationViews.get(0).getChannel(), program, "08:00-09:00",
				"", sTime, sType, 1, "");
		db.closeDatabase();
		// The returned row id is later used as the notification id of the reminder.
		return id;
	}

	private List<Subscribe> saved() {
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
		List<Subscribe> list = db.getSubscribes();
		db.closeDatabase();
		return list;
	}

	@Test
	public void listEditAndDeleteASubscription() throws Exception {
		// the programme list of the station playing, from the player's favourite button
		RadioPlay player = RadioPlayTest.openPlayer(0);
		player.findViewById(R.id.favorite_button).performClick();
		RadioProgram programs = Robolectric.buildActivity(RadioProgram.class, AppRun.nextStarted(player, 2000))
				.setup().get();
		// The programme list and its adapter appear asynchronously, so the test waits for both.
		assertTrue(AppRun.idleUntil(() -> programs.findViewById(R.id.programList) != null
				&& ((ListView) programs.findViewById(R.id.programList)).getAdapter() != null, 10000));
		ListView programList = (ListView) programs.findViewById(R.id.programList);
		View programme = programList.getAdapter().getView(0, null, programList);
		String name = ((TextView) programme.findViewById(R.id.itemSubtitle)).getText().toString();
		// The part of the time range before the dash is kept, so a title of 08:00-09:00 gives
		// 08:00.
		String start = ((TextView) programme.findViewById(R.id.itemTitle)).getText().toString().split("-")[0].trim();
		programme.findViewById(R.id.collectButton).performClick();
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

		MySubscribe screen = AppRun.openMoreRow(AppRun.start(), R.id.more_subscribe_row, MySubscribe.class);
		ListView list = (ListView) screen.findViewById(R.id.subscribeList);
		// With one subscription saved, the empty view stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(name, ((TextView) row.findViewById(R.id.subscribeName)).getText().toString());
		assertEquals("今天", ((TextView) row.findViewById(R.id.subscribeDate)).getText().toString());

		// The click opens the period dialog, whose first option is the one set for a new
		// subscription.
		shadowOf(list).performItemClick(0);
		DateRadioDialog dialog = (DateRadioDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.getRadioOption1().isChecked());
		dialog.getRadioOption3().performClick();
		dialog.getOkButton().performClick();
		// Choosing the third option stores 2, and the start time read from the row stays in the
		// status field.
		assertEquals(2, saved().get(0).getWordCount());
		assertEquals(start, saved().get(0).getStatus());
		row = list.getAdapter().getView(0, null, list);
		assertEquals("每天", ((TextView) row.findViewById(R.id.subscribeDate)).getText().toString());

		row.findViewById(R.id.subscribeDelete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button confirms the delete, and the idle runs it before the database is
		// read.
		ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(saved().isEmpty());
		assertEquals("删除预约成功", ShadowToast.getTextOfLatestToast());
		// The adapter of the list on screen is emptied too, not only the database.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void reminderFiresFiveToSixMinutesBeforeTheProgram() throws Exception {
		assertNotNull(AppRun.start());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
		// The reminder reads whole minutes: six minutes after the start of this minute, while this
		// minute has time left for the check.
		if (System.currentTimeMillis() % 60000 > 50000) {
			// Example: at 55 seconds into a minute, the sleep is 60000 - 55000 + 1000 = 6000 ms,
			// which lands one second into the next minute.
			Thread.sleep(60000 - System.currentTimeMillis() % 60000 + 1000);
		}
		// Floored to the minute, so the first subscription starts six whole minutes ahead: at
		// 10:23:40 it is set for 10:29.
		long minute = System.currentTimeMillis() / 60000 * 60000;
		int soon = (int) subscribe("早间新闻", format.format(new Date(minute + 360000)), 0);
		// An hour ahead, this subscription is too far off for a reminder now.
		int later = (int) subscribe("午间新闻", format.format(new Date(System.currentTimeMillis() + 3600000)), 0);

		// Creating the service runs its check of the saved subscriptions, and the idle runs what
		// the main looper has queued.
		Robolectric.buildService(CoreService.class).create();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification reminder = shadowOf(manager).getNotification(soon);
		assertNotNull(reminder);
		assertEquals("您预约的节目:早间新闻 将在5分钟后开始",
				shadowOf(reminder).getContentText().toString());
		assertNull(shadowOf(manager).getNotification(later));
		// the service's first minute also syncs the station data: let it end with the test
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		assertTrue(AppRun.idleUntil(app::getDataReady, 20000));
	}
}
