/*
 * Checks that the discover section's hot lists of topics, posts, hosts and programmes show what
 * the server holds, in ranking order. Every test seeds data through the server's call helpers,
 * opens the discover screen and clicks a menu row by position to get an Intent, then builds the
 * target activity from that Intent. It polls the list adapter until it holds the expected count
 * and only then reads rows. setUp gives each test a fresh server, which tearDown stops.
 */
package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.galrazo.cn.discover.hotHostsMain;
import com.galrazo.cn.discover.hotProgramMain;
import com.galrazo.cn.discover.hotTopicMain;
import com.galrazo.cn.discover.hotWeiboMain;

import standin.DiscoverCalls;
import standin.StandInServer;
import standin.TimelineCalls;

/** The hot lists of the discover section show the server's items in order. */
@RunWith(RobolectricTestRunner.class)
public class HotListsTest {

	/**
	 * Created in setUp and stopped in tearDown, so each test posts into its own server.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		// Runs even when a test fails, so the next setUp can start its own server.
		server.stop();
	}

	@Test
	public void hotTopicsAreTheMostPostedFirst() throws Exception {
		String[] user = DiscoverCalls.of(server).signIn("听友小赵", "13800000003");
		// #路况# is posted twice and #音乐会# once, so two topics come back with 路况 ranked first.
		DiscoverCalls.of(server).post(user[0], "早高峰 #路况# 有点堵");
		DiscoverCalls.of(server).post(user[0], "#音乐会# 门票开抢");
		DiscoverCalls.of(server).post(user[0], "#路况# 解放路通畅");
		FoundMain found = FoundMainTest.openDiscover();
		// Robolectric's populateItems creates the menu's child rows, which must exist before
		// clickItem can click one.
		shadowOf(found.menuList).populateItems();
		// Menu position 6 leads to the hot topics screen; the returned Intent is what the click
		// started.
		Intent next = FoundMainTest.clickItem(found, 6);
		hotTopicMain hot = Robolectric.buildActivity(hotTopicMain.class, next).setup().get();
		ListView list = (ListView) hot.findViewById(R.id.hot_list);
		// The adapter can still be null while the first fetch runs, so it is checked before its
		// count; the wait gives up after 10000 ms and the assertion then fails.
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		// Runs any UI work posted along with the data change before the rows are built.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A null convertView makes the adapter inflate a fresh row for each position.
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("#路况#", ((TextView) first.findViewById(R.id.item_tag)).getText().toString());
		assertEquals("#音乐会#", ((TextView) second.findViewById(R.id.item_tag)).getText().toString());
	}

	@Test
	public void moreHotTopicsAreShownOnTheUiThread() throws Exception {
		String[] user = DiscoverCalls.of(server).signIn("听友小赵", "13800000003");
		StringBuilder text = new StringBuilder();
		// Builds one post carrying the twenty distinct tags #话题1# to #话题20#, which is more topics
		// than one page holds.
		for (int i = 1; i <= 20; i++) {
			text.append("#话题").append(i).append("# ");
		}
		DiscoverCalls.of(server).post(user[0], text.toString());
		FoundMain found = FoundMainTest.openDiscover();
		shadowOf(found.menuList).populateItems();
		hotTopicMain hot = Robolectric.buildActivity(hotTopicMain.class, FoundMainTest.clickItem(found, 6)).setup().get();
		ListView list = (ListView) hot.findViewById(R.id.hot_list);
		// a full page of 10 and the load-more footer
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11, 10000));
		// Each change notice records the notifying thread's name and the count at that moment,
		// e.g. "main 21".
		java.util.List<String> told = new java.util.ArrayList<String>();
		// Registered only after the first page is shown, so only changes caused by the footer
		// click are recorded.
		list.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				told.add(Thread.currentThread().getName() + " " + list.getAdapter().getCount());
			}
		});
		// With ten topics at positions 0 to 9, position 10 is the footer.
		View footer = list.getAdapter().getView(10, null, list);
		footer.performClick();
		View progress = footer.findViewById(R.id.footer_progress);
		// The footer's progress view goes GONE when a load ends, whether it succeeded or failed.
		assertTrue(AppRun.idleUntil(() -> progress.getVisibility() == View.GONE, 10000));
		// Exactly one change, made on the test's own thread, which Robolectric runs as the UI
		// thread, leaving 21 rows: the 20 topics and the footer.
		assertEquals("[" + Thread.currentThread().getName() + " 21]", told.toString());
		// a failed fetch ends the loading and keeps the topics shown
		server.on("/rest/hot.topic", null);
		footer.performClick();
		assertTrue(AppRun.idleUntil(() -> progress.getVisibility() == View.GONE, 10000));
		// The count is still 21 after the failed fetch: no rows were added or dropped.
		assertEquals(21, list.getAdapter().getCount());
	}

	@Test
	public void hotHostsAreTheMostFollowedFirst() throws Exception {
		DiscoverCalls calls = DiscoverCalls.of(server);
		String[] fan = calls.signIn("听友小赵", "13800000003");
		String[] morning = calls.signIn("早间主持", "13800000004");
		String[] evening = calls.signIn("晚间主持", "13800000005");
		// Only these two accounts are hosts, so the list holds two rows and the fan is not among
		// them.
		calls.makeHost(morning[0]);
		calls.makeHost(evening[0]);
		// The evening host gains one follower and the morning host none, so the evening host ranks
		// first.
		calls.follow(fan[0], evening[0]);
		FoundMain found = FoundMainTest.openDiscover();
		shadowOf(found.menuList).populateItems();
		// Menu position 8 opens the hot hosts screen.
		Intent next = FoundMainTest.clickItem(found, 8);
		hotHostsMain hot = Robolectric.buildActivity(hotHostsMain.class, next).setup().get();
		ListView list = (ListView) hot.findViewById(R.id.hosts_list);
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("晚间主持", ((TextView) first.findViewById(R.id.host_name)).getText().toString());
		assertEquals("早间主持", ((TextView) second.findViewById(R.id.host_name)).getText().toString());
	}

	/** The rows' text views of that id, in the list's order. */
	private static String[] texts(ListView list, int id) {
		// Holds one entry per adapter position, footer rows included.
		String[] texts = new String[list.getAdapter().getCount()];
		for (int i = 0; i < texts.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A row without a view of that id, such as a footer, gives null instead of throwing.
			texts[i] = row == null || row.findViewById(id) == null ? null : ((TextView) row.findViewById(id)).getText().toString();
		}
		return texts;
	}

	@Test
	public void hotPostsAreTheMostTalkedAboutFirst() throws Exception {
		String[] user = DiscoverCalls.of(server).signIn("听友小赵", "13800000003");
		// This post gets no comments, while the voice post below gets one, so the voice post ranks
		// first.
		int quiet = DiscoverCalls.of(server).post(user[0], "今天天气不错");
		// The voice URL points at the test server, so fetching it stays inside the test.
		String voice = server.baseUrl() + "/live/1002";
		int talked = TimelineCalls.of(server).postVoice(user[0], "晚高峰哪里堵？", voice, 2242);
		TimelineCalls.of(server).comment(user[0], talked, "解放路");
		FoundMain found = FoundMainTest.openDiscover();
		shadowOf(found.menuList).populateItems();
		hotWeiboMain hot = Robolectric.buildActivity(hotWeiboMain.class, FoundMainTest.clickItem(found, 5)).setup().get();
		ListView list = (ListView) hot.findViewById(R.id.weibo_list);
		// At least two rows are required, because the adapter may hold more than the two posts.
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 10000));
		String[] texts = texts(list, R.id.content_text);
		assertEquals("晚高峰哪里堵？", texts[0]);
		assertEquals("今天天气不错", texts[1]);
		assertEquals("听友小赵", texts(list, R.id.name_text)[0]);
		// a text-only post takes a few lines, so that several fit on the screen
		assertTrue(com.galrazo.cn.weibo.WeiboReadingTest.heightOnScreen(list.getAdapter().getView(1, null, list)) < 200);
		// its voice is fetched to the card and played
		list.getAdapter().getView(0, null, list).findViewById(R.id.audio_layout).performClick();
		// A one-element array lets the lambda keep the Intent it found, since a captured local
		// variable must be effectively final.
		Intent[] started = new Intent[1];
		// Each getNextStartedService call takes the next queued service Intent, so services
		// without the matching voice_url are passed over until one carries this voice URL or 20000
		// ms have passed.
		assertTrue(AppRun.idleUntil(() -> (started[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& voice.equals(started[0].getStringExtra("voice_url")), 20000));
	}

	@Test
	public void hotPostsLoadAgainOnSwitchingTabs() throws Exception {
		String[] user = DiscoverCalls.of(server).signIn("听友小赵", "13800000003");
		DiscoverCalls.of(server).post(user[0], "今天天气不错");
		FoundMain found = FoundMainTest.openDiscover();
		// signed in, as the login screen leaves it
		MyApp.autoLoadIntegral = true;
		shadowOf(found.menuList).populateItems();
		hotWeiboMain hot = Robolectric.buildActivity(hotWeiboMain.class, FoundMainTest.clickItem(found, 5)).setup().get();
		ListView list = (ListView) hot.findViewById(R.id.weibo_list);
		// The single post shows as the only row once the first load is done.
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
		// the weibo section's popup picks the other tab, then this one again
		for (int show = 1; show >= 0; show--) {
			// The request count taken before the broadcast lets the wait below tell that a new
			// fetch was made.
			int asked = server.requests("/rest/hot.wire");
			hot.sendBroadcast(new Intent(MyApp.actionSelectWeiboShow).putExtra("show", show));
			// Both a new request and the list shown again with its one post are needed, so a
			// switch that reloads but leaves the list hidden fails.
			assertTrue(AppRun.idleUntil(() -> server.requests("/rest/hot.wire") > asked
					&& list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE, 10000));
		}
	}

	@Test
	public void hotProgrammesAreTheMostPostedFirst() throws Exception {
		String[] user = DiscoverCalls.of(server).signIn("听友小赵", "13800000003");
		// 早安新闻 gets two posts, 城市资讯 and 路况 one each.
		DiscoverCalls.of(server).post(user[0], "#城市资讯# 地铁新线开通");
		DiscoverCalls.of(server).post(user[0], "#早安新闻# 早上好");
		DiscoverCalls.of(server).post(user[0], "#早安新闻# 今天有雨");
		DiscoverCalls.of(server).post(user[0], "#路况# 解放路通畅");
		FoundMain found = FoundMainTest.openDiscover();
		shadowOf(found.menuList).populateItems();
		hotProgramMain hot = Robolectric.buildActivity(hotProgramMain.class, FoundMainTest.clickItem(found, 7)).setup().get();
		ListView list = (ListView) hot.findViewById(R.id.hot_list);
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 10000));
		// Runs the UI work posted by the load before the rows are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Only the first two tags are compared, whatever else the list holds.
		assertEquals("[#早安新闻#, #城市资讯#]", java.util.Arrays.toString(java.util.Arrays.copyOf(texts(list, R.id.item_tag), 2)));
		// This title does not appear in any of the posts, so the top row's title comes from the
		// server's programme data.
		assertEquals("李明", texts(list, R.id.item_title)[0]);
	}
}
