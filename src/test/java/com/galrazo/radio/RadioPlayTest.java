/*
 * Drives the player screen on a Robolectric runtime against a local server. Each test first plays
 * a station from the radio section, follows the foreground notification to the station screen and
 * from there to the player, then acts on the player's buttons. Next and previous are checked
 * through the data source handed to the media player and the shared play index in MyApp. The
 * favourite button opens the programme list, where a row's icon stores a programme once and
 * refuses a repeat.
 */
package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.galrazo.cn.weibologin.PasswordCipher;

import java.util.Arrays;

import standin.AccountCalls;
import standin.RadioCalls;
import standin.StandInServer;

/**
 * The player screen (RadioPlay), which the notification of the station playing opens: next and
 * previous station; the station's programme list, where a programme is collected.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayTest {

	/**
	 * Created per test by RadioListenTest in setUp and handed back to it for shutdown in tearDown.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = RadioListenTest.newPlayerRun();
	}

	@After
	public void tearDown() {
		RadioListenTest.endPlayerRun(server);
	}

	/** Plays the station of the row in the radio section and opens its player from the notification. */
	static RadioPlay openPlayer(int row) throws Exception {
		RadioMain radio = RadioListenTest.openRadioSection();
		// Tapping the row's play button only requests a start of RadioService; the next line runs
		// that started service so playback actually begins.
		radio.channelList.getChildAt(row).findViewById(R.id.station_play_button).performClick();
		RadioService service = RadioListenTest.runStartedService(radio).get();
		assertTrue(RadioListenTest.playing());

		// The player is reached the way a user does, through the notification: the station screen
		// is built from the intent the notification's PendingIntent saved.
		PendingIntent tap = shadowOf(service).getLastForegroundNotification().contentIntent;
		RadioStation station = Robolectric.buildActivity(RadioStation.class,
				shadowOf(tap).getSavedIntent()).setup().get();
		// Waits up to 2000 ms for the station screen to start its next activity; the assertion
		// below fails at once if that is not the player.
		Intent player = AppRun.nextStarted(station, 2000);
		assertEquals(RadioPlay.class.getName(), player.getComponent().getClassName());
		return Robolectric.buildActivity(RadioPlay.class, player).setup().get();
	}

	private void playsStation(RadioPlay player, String freqId) throws Exception {
		// A button click only asks for a service start, so the service has to be run again before
		// the new data source can be read.
		RadioListenTest.runStartedService(player);
		assertTrue(RadioListenTest.playing());
		// The expected source is the server's base URL, then /live/, then the station id, e.g.
		// base + /live/1002 after moving from the first station to the second.
		assertEquals(DataSource.toDataSource(server.baseUrl() + "/live/" + freqId),
				RadioListenTest.lastPlayer.getDataSource());
	}

	@Test
	public void nextAndPreviousChangeTheStationPlaying() throws Exception {
		RadioPlay player = openPlayer(0);
		assertEquals(0, MyApp.netErrorCount);

		player.findViewById(R.id.next_button).performClick();
		playsStation(player, "1002");
		assertEquals(1, MyApp.currentPlayIndex);

		player.findViewById(R.id.prev_button).performClick();
		playsStation(player, "1001");
		assertEquals(0, MyApp.currentPlayIndex);

		// back from the first station goes round to the last, which asks for a login first
		player.findViewById(R.id.prev_button).performClick();
		// The index stays at 0 because the last station is refused before it plays; only the error
		// count and the dialog title show that the wrap-around was tried.
		assertEquals(2, MyApp.netErrorCount);
		assertEquals("收听该节目，请先登录微博", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(0, MyApp.currentPlayIndex);
	}

	@Test
	public void theProgrammeListOfTheStationCollectsAProgramme() throws Exception {
		// A registered account plus saved login preferences (tag 1, the user name, and the
		// password encrypted with PasswordCipher) let autoLoadIntegral turn true once CoreService
		// is created, which the wait below depends on.
		String me = AccountCalls.of(server).addAccount("王五", "secret1", "13800000001", "wangwu@example.com");
		RuntimeEnvironment.getApplication().getSharedPreferences("weibo_user_info", 0).edit()
				.putInt("tag", 1).putString("userName0", me)
				.putString("passWord0", new PasswordCipher().encrypt("secret1", "national")).commit();
		// Row 1 is opened, so its programme list is compared with category 1 of
		// MyApp.stationCategories below.
		RadioPlay player = openPlayer(1);
		Robolectric.buildService(CoreService.class).create();
		assertTrue(AppRun.idleUntil(() -> MyApp.autoLoadIntegral, 60000));

		player.findViewById(R.id.favorite_button).performClick();
		RadioProgram programs = Robolectric.buildActivity(RadioProgram.class, AppRun.nextStarted(player, 2000))
				.setup().get();
		// The list is filled asynchronously, so the wait covers both the view being present and
		// its adapter being set.
		assertTrue(AppRun.idleUntil(() -> programs.findViewById(R.id.programList) != null
				&& ((ListView) programs.findViewById(R.id.programList)).getAdapter() != null, 10000));
		ListView list = (ListView) programs.findViewById(R.id.programList);
		assertEquals(MyApp.stationCategories.get(1).getItems().size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		String name = ((TextView) row.findViewById(R.id.itemSubtitle)).getText().toString();
		// The server groups collected programmes by the current programme's code, the same key
		// read back in the checks below.
		String group = String.valueOf(MyApp.currentProgram.getCode());

		row.findViewById(R.id.statusIcon).performClick();
		assertTrue(AppRun.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The first tap stores exactly this one programme name and switches the icon to the active
		// drawable.
		assertEquals(Arrays.asList(name), RadioCalls.of(server).collected(me, group));
		assertEquals(R.drawable.statusActive, shadowOf(row.findViewById(R.id.statusIcon).getBackground()).getCreatedFromResId());

		// A second tap on the same row is refused: the toast changes and the server still holds a
		// single entry.
		row.findViewById(R.id.statusIcon).performClick();
		assertTrue(AppRun.idleUntil(() -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(Arrays.asList(name), RadioCalls.of(server).collected(me, group));
	}
}
