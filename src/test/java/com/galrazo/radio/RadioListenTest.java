package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.RadioButton;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import com.dormetro.sr.AudioPlayer;
import com.galrazo.cn.weibo.InteractionWeiBo1;

import standin.StandInServer;

/**
 * Listening to the radio from the program's start: the station list of the radio section, playing
 * a station and stopping it.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioListenTest {

	private StandInServer server;
	/** The data source of the last MediaPlayer that the app created. */
	static volatile ShadowMediaPlayer lastPlayer;

	@Before
	public void setUp() throws Exception {
		server = newPlayerRun();
	}

	@After
	public void tearDown() {
		endPlayerRun(server);
	}

	/**
	 * A new process with the stand-in server, nothing playing, and the stations' streams known to
	 * the media player; the last player that the app makes is kept.
	 */
	static StandInServer newPlayerRun() throws Exception {
		AppRun.newProcess();
		// Reset here so that each run starts with no station index and nothing playing, whatever a
		// previous test left.
		MyApp.currentPlayIndex = -1;
		MyApp.networkState = 0;
		AudioPlayer.getInstance().stop();
		StandInServer server = AppRun.startServer();
		// Every MediaPlayer made from now on reports its shadow here, so the last one created is
		// the one in lastPlayer.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
		for (String id : new String[] { "1001", "1002", "1003" }) {
			// The shadow prepares only data sources it has media info for; each stream gets a
			// duration of 1000 ms and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/live/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		return server;
	}

	static void endPlayerRun(StandInServer server) {
		// Playback is stopped and the index reset, so the next test does not inherit them.
		AudioPlayer.getInstance().stop();
		MyApp.currentPlayIndex = -1;
		server.stop();
	}

	/** From the splash (guide already seen) to the main screen, whose first tab is the radio (its live page). */
	static RadioMain openRadioSection() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		return radioSection(AppRun.nextStarted(splash, 60000));
	}

	/** The radio section of the main screen that this intent opens. */
	static RadioMain radioSection(Intent next) throws Exception {
		RadioStation station = Robolectric.buildActivity(RadioStation.class, next).setup().get();
		// The section's embedded activity is looked up by the tab id as a string, and the live
		// page by its own key inside the section's manager.
		NewRadioMain section = (NewRadioMain) station.getLocalActivityManager()
				.getActivity(String.valueOf(R.id.tab_radio));
		// the live page of the radio section
		RadioMain radio = (RadioMain) section.activityManager.getActivity("RadioMain");
		assertNotNull(radio);
		ListView list = radio.channelList;
		// Measuring with no size limit and laying out 480 by 2000 pixels gives every row a child
		// view, which the tests reach with getChildAt.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return radio;
	}

	/** The play service that the screen asked for (other services started meanwhile are passed over), run as the host runs it. */
	static ServiceController<RadioService> runStartedService(Context context) throws Exception {
		final Intent[] started = new Intent[1];
		// Robolectric queues every started service. The loop drains the queue, dropping other
		// services, until it finds the RadioService intent or the queue is empty; then idleUntil
		// tries again.
		assertTrue(AppRun.idleUntil(() -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (RadioService.class.getName().equals(next.getComponent().getClassName())) {
					started[0] = next;
					return true;
				}
			}
			return false;
		}, 5000));
		// Creates the service and delivers the start with no flags and start id 1.
		return Robolectric.buildService(RadioService.class, started[0]).create().startCommand(0, 1);
	}

	/**
	 * Waits until the player plays (prepared), and a little longer: the play thread of the service
	 * asks the player to play from its own thread, and a stop must come after that ask.
	 */
	static boolean playing() throws InterruptedException {
		// Media state 1 and no buffering must both hold at the same time.
		boolean prepared = AppRun.idleUntil(() -> AudioPlayer.getInstance().getMediaState() == 1
				&& !AudioPlayer.getInstance().isBuffered, 5000);
		// The half-second sleep lets the play thread's own request reach the player before a test
		// stops it; the state is then checked once more.
		Thread.sleep(500);
		return prepared && AudioPlayer.getInstance().getMediaState() == 1;
	}

	@Test
	public void radioSectionListsTheStationsWithTheProgrammeOnAir() throws Exception {
		RadioMain radio = openRadioSection();
		ListView list = radio.channelList;
		assertEquals(3, list.getAdapter().getCount());
		TextView name = (TextView) list.getChildAt(1).findViewById(R.id.station_name);
		assertEquals("交通广播 FM100.7", name.getText().toString());
		assertEquals(MyApp.stationViews.get(1).getName(),
				((TextView) list.getChildAt(1).findViewById(R.id.program_name)).getText().toString());
		// on air: its time holds the wall clock's
		String time = ((TextView) list.getChildAt(1).findViewById(R.id.program_time)).getText().toString();
		String now = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
		// Zero-padded 24-hour times compare correctly as strings: a range of 08:00-09:00 at 08:30
		// passes because 08:00 <= 08:30 and 08:30 < 09:00, and substring(6) skips the dash.
		assertTrue(time + " at " + now, time.substring(0, 5).compareTo(now) <= 0 && now.compareTo(time.substring(6)) < 0);
	}

	@Test
	public void pickAStationAndItPlaysWithTheNotification() throws Exception {
		RadioMain radio = openRadioSection();
		// one for signed-in listeners asks a listener who is not signed in to log in, and does not play
		radio.channelList.getChildAt(2).findViewById(R.id.station_play_button).performClick();
		// The third station's button shows this dialog instead of starting the service.
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("收听该节目，请先登录微博", shadowOf(login).getTitle().toString());
		// Still -1, the value newPlayerRun sets, so this press chose no station.
		assertEquals(-1, MyApp.currentPlayIndex);
		// The neutral button leads to the login screen.
		login.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals(com.galrazo.cn.weibologin.WeiBoLogin.class.getName(),
				AppRun.nextStarted(radio, 2000).getComponent().getClassName());
		// the dialog's window laid the list out again in the host's small screen: all rows once more
		radio.channelList.layout(0, 0, 480, 2000);

		radio.channelList.getChildAt(1).findViewById(R.id.station_play_button).performClick();

		// The row's click started RadioService; the helper runs it so that playback actually
		// begins.
		ServiceController<RadioService> service = runStartedService(radio);
		assertTrue(playing());
		// Row 1 plays the second stream registered in newPlayerRun.
		assertEquals(DataSource.toDataSource(server.baseUrl() + "/live/1002"), lastPlayer.getDataSource());
		// Robolectric records the notification the service passed to startForeground.
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		assertNotNull(notification);
		assertEquals("交通广播 FM100.7", notification.tickerText.toString());
		assertEquals("城市广播", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("正在收听交通广播 FM100.7", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(1, MyApp.currentPlayIndex);
	}

	@Test
	public void theStationPlayingStopsAndPlaysAgainFromItsButton() throws Exception {
		RadioMain radio = openRadioSection();
		radio.channelList.getChildAt(0).findViewById(R.id.station_play_button).performClick();
		runStartedService(radio);
		assertTrue(playing());

		// A second press on the row that is playing stops it rather than restarting it.
		radio.channelList.getChildAt(0).findViewById(R.id.station_play_button).performClick();
		assertEquals(0, AudioPlayer.getInstance().getMediaState());
		assertEquals(-1, MyApp.currentPlayIndex);
		// getNextStoppedService takes the stop off Robolectric's queue, so the null check at the
		// end concerns only the replay.
		assertEquals(RadioService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

		// A third press starts the service again on the same stream.
		radio.channelList.getChildAt(0).findViewById(R.id.station_play_button).performClick();
		runStartedService(radio);
		assertTrue(playing());
		assertEquals(DataSource.toDataSource(server.baseUrl() + "/live/1001"), lastPlayer.getDataSource());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
	}

	@Test
	public void aLostStreamReconnects() throws Exception {
		RadioMain radio = openRadioSection();
		radio.channelList.getChildAt(1).findViewById(R.id.station_play_button).performClick();
		runStartedService(radio);
		assertTrue(playing());
		ShadowMediaPlayer lost = lastPlayer;

		// The arguments are MediaPlayer.MEDIA_ERROR_UNKNOWN with the extra MEDIA_ERROR_IO.
		lost.invokeErrorListener(1, -1004);
		// The error is handled during the call itself: state 3 holds right after it, before any
		// idling.
		assertEquals(3, AudioPlayer.getInstance().getMediaState());

		// A different shadow in lastPlayer shows that a new MediaPlayer was made; its stream is
		// checked next.
		assertTrue(AppRun.idleUntil(() -> lastPlayer != lost && AudioPlayer.getInstance().getMediaState() == 1
				&& !AudioPlayer.getInstance().isBuffered, 8000));
		assertEquals(DataSource.toDataSource(server.baseUrl() + "/live/1002"), lastPlayer.getDataSource());
	}

	/** The network the service sees changes, as the system announces it. */
	private static void networkChangesTo(int type) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow connectivity manager reports a connected network of the given type before the
		// broadcast is sent, so receivers that query it see the new type.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcast receivers run on the main looper, so the looper is idled to deliver the
		// broadcast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onMobileDataThePlayingPausesUntilTheListenerGoesOn() throws Exception {
		RadioMain radio = openRadioSection();
		radio.channelList.getChildAt(0).findViewById(R.id.station_play_button).performClick();
		// Wi-Fi is announced before the service runs and again once it plays, so the mobile
		// announcement that follows is a change from Wi-Fi.
		networkChangesTo(ConnectivityManager.TYPE_WIFI);
		runStartedService(radio);
		assertTrue(playing());
		networkChangesTo(ConnectivityManager.TYPE_WIFI);

		networkChangesTo(ConnectivityManager.TYPE_MOBILE);
		// Switching to mobile data moves the player to state 2 and shows a warning dialog.
		assertEquals(2, AudioPlayer.getInstance().getMediaState());
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(warning);

		// The positive button goes on playing over mobile data.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AudioPlayer.getInstance().getMediaState());
		assertEquals(0, MyApp.currentPlayIndex);
		// A further mobile announcement leaves the player in state 1, so no second pause follows
		// once the listener has agreed.
		networkChangesTo(ConnectivityManager.TYPE_MOBILE);
		assertEquals(1, AudioPlayer.getInstance().getMediaState());
	}

	@Test
	public void switchToTheEarpiece() throws Exception {
		ListenChange listen = Robolectric.buildActivity(ListenChange.class).setup().get();
		AudioManager audio = (AudioManager) listen.getSystemService(Context.AUDIO_SERVICE);
		// The choice is kept in the "SP" preferences under "listen": 1 with the speaker on and 0
		// with it off.
		SharedPreferences prefs = listen.getSharedPreferences("SP", 0);
		((RadioButton) listen.findViewById(R.id.listen_on_button)).performClick();
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals(1, prefs.getInt("listen", -1));

		((RadioButton) listen.findViewById(R.id.listen_off_button)).performClick();
		assertEquals(false, audio.isSpeakerphoneOn());
		assertEquals(0, prefs.getInt("listen", -1));
	}

	@Test
	public void theAdPagerTurnsByItselfAndMarksItsDot() throws Exception {
		RadioMain radio = openRadioSection();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) radio.findViewById(R.id.ad_pager);
		android.widget.LinearLayout dots = (android.widget.LinearLayout) radio.findViewById(R.id.ad_dots);
		// There are six pages against three dots; the dot checked below is 1, matching page 1.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(0, pager.getCurrentItem());

		// Advancing the main looper's clock by five seconds makes the pager turn once.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());
		// The dot of the new page shows the statusActive drawable.
		assertEquals(R.drawable.statusActive,
				shadowOf(((android.widget.ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aPhoneCallStopsThePlayingWithoutReconnecting() throws Exception {
		RadioMain radio = openRadioSection();
		radio.channelList.getChildAt(0).findViewById(R.id.station_play_button).performClick();
		RadioService service = runStartedService(radio).get();
		assertTrue(playing());

		// Transient focus loss, as during a phone call, stops the player at once.
		service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(0, AudioPlayer.getInstance().getMediaState());
		// The sleep and the idle give any reconnect a chance to run; the state must still be 0
		// afterwards.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, AudioPlayer.getInstance().getMediaState());
		// pausedByFocus is static, so it is cleared here and the next test does not start with the
		// value this one left.
		RadioService.pausedByFocus = false;
	}

	@Test
	public void anotherPlayerTakingTheSoundStopsThePlaying() throws Exception {
		RadioMain radio = openRadioSection();
		radio.channelList.getChildAt(0).findViewById(R.id.station_play_button).performClick();
		RadioService service = runStartedService(radio).get();
		assertTrue(playing());

		// Permanent focus loss, as when another player takes the audio.
		service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, AudioPlayer.getInstance().getMediaState());
		RadioService.pausedByFocus = false;
	}

	@Test
	public void aProgrammeRowOpensTheProgrammesPostsToCollect() throws Exception {
		// The account is signed in with its phone number, not with the returned id.
		String li = standin.AccountCalls.of(server).addAccount("听众小李", "secret2", "13900000002", "li@example.com");
		RadioMain radio = radioSection(AppRun.signedInStart("13900000002", "secret2"));
		// Posts tagged with this name belong to the programme of station 1.
		String programme = MyApp.stationViews.get(1).getName();
		standin.TimelineCalls timeline = standin.TimelineCalls.of(server);
		timeline.post(li, "#" + programme + "# 路况说得真清楚");
		for (int i = 1; i <= 15; i++) {
			timeline.post(li, "#" + programme + "# 第 " + i + " 条");
		}
		// A post tagged with another programme must not show on this page.
		timeline.post(li, "#别的节目# 不在这里");

		// Clicking the row itself, not its play button, opens the programme's post page.
		radio.channelList.performItemClick(radio.channelList.getChildAt(1), 1, 1);
		Intent open = AppRun.nextStarted(radio, 5000);
		assertEquals(InteractionWeiBo1.class.getName(), open.getComponent().getClassName());
		InteractionWeiBo1 page = Robolectric.buildActivity(InteractionWeiBo1.class, open).setup().get();
		ListView posts = (ListView) page.findViewById(R.id.weibo_list);
		// the programme's head, then its newest page of posts, then 更多, which loads the older one
		assertTrue(AppRun.idleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 17, 20000));
		TextView text = (TextView) posts.getAdapter().getView(1, null, posts).findViewById(R.id.content_text);
		// Row 1 holds the newest post, the fifteenth from the loop.
		assertEquals("#" + programme + "# 第 15 条", text.getText().toString());
		// A single post row must measure under 200 by WeiboReadingTest's heightOnScreen helper.
		assertTrue(com.galrazo.cn.weibo.WeiboReadingTest.heightOnScreen(posts.getAdapter().getView(1, null, posts)) < 200);
		// the head's counts, each with its word
		android.view.View head = posts.getAdapter().getView(0, null, posts);
		StringBuilder counts = new StringBuilder();
		for (int id : new int[] { R.id.program_count, R.id.fans_count, R.id.follow_count, R.id.post_count, R.id.listen_count }) {
			// Each count sits in a cell, with its number as the first child and its word as the
			// second.
			android.view.ViewGroup cell = (android.view.ViewGroup) head.findViewById(id).getParent();
			counts.append(((TextView) cell.getChildAt(0)).getText()).append(((TextView) cell.getChildAt(1)).getText()).append(' ');
		}
		// The 16s are the programme's sixteen posts; the post tagged with another programme is not
		// counted.
		assertEquals("0收藏 16微博 0赞 16互动 0阅读 ", counts.toString());
		// Row 16 is 更多; pressing it loads the older page, so the count becomes 18 and the oldest
		// post takes row 16.
		posts.getAdapter().getView(16, null, posts).performClick();
		assertTrue(AppRun.idleUntil(() -> posts.getAdapter().getCount() == 18, 20000));
		text = (TextView) posts.getAdapter().getView(16, null, posts).findViewById(R.id.content_text);
		assertEquals("#" + programme + "# 路况说得真清楚", text.getText().toString());

		// the head's favourite button, signed in
		posts.getAdapter().getView(0, null, posts).findViewById(R.id.favorite_button).performClick();
		// Waits for the success toast; after that, the server must list the programme as collected
		// by this account.
		assertTrue(AppRun.idleUntil(() -> "收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(java.util.Arrays.asList(programme),
				standin.RadioCalls.of(server).collected(li, String.valueOf(MyApp.currentProgram.getCode())));

		// opened again, it counts a newer post of the programme as unread; pulled down, it shows it
		timeline.post(li, "#" + programme + "# 新的一条");
		// A new page built from the same intent must report the one post added since.
		InteractionWeiBo1 again = Robolectric.buildActivity(InteractionWeiBo1.class, open).setup().get();
		TextView hint = (TextView) again.findViewById(R.id.refresh_hint);
		assertTrue(AppRun.idleUntil(() -> "1条未读微博，下拉刷新".equals(hint.getText().toString()), 20000));
		ListView shown = (ListView) again.findViewById(R.id.weibo_list);
		com.galrazo.cn.weibo.WeiboReadingTest.pullDown(again.findViewById(R.id.pull_refresh_view));
		// After the refresh, the new post is the first row below the head.
		assertTrue(AppRun.idleUntil(() -> ("#" + programme + "# 新的一条").equals(((TextView) shown.getAdapter()
				.getView(1, null, shown).findViewById(R.id.content_text)).getText().toString()), 20000));
	}
}
