/*
 * Exercises the user search screen against a local server seeded with users. setUp signs in a new
 * account, opens the friends tab of the main screen and follows its add button to SearchMain, so
 * each test starts on an empty search. Results arrive asynchronously, so each test waits on
 * search.users or on a view before asserting. The tests cover a single match, no match, a pull
 * that reloads the first page, and a footer that loads the next page when a page is full.
 */
package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AccountCalls;
import standin.MoreCalls;
import standin.StandInServer;

/** The user search: a registered user is found, an empty search says so, further pages load. */
@RunWith(RobolectricTestRunner.class)
public class SearchMainTest {

	private StandInServer server;
	private SearchMain search;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		// Two users with fan counts 5 and 2; of the two, only zhangsan is returned for the keyword
		// in the first test.
		MoreCalls.of(server).addUser("zhangsan", "张三", 5);
		MoreCalls.of(server).addUser("lisi", "李四", 2);
		String me = AccountCalls.of(server).addAccount("王五", "secret1", "13800000001", "wangwu@example.com");
		// the friends section's search button
		RadioStation station = Robolectric.buildActivity(RadioStation.class, AppRun.signedInStart(me, "secret1"))
				.setup().get();
		station.findViewById(R.id.tab_friend).performClick();
		// The friends section is an embedded activity, so it is reached through the station's
		// LocalActivityManager rather than built on its own.
		FriendMain friends = (FriendMain) station.getLocalActivityManager().getCurrentActivity();
		friends.findViewById(R.id.add_button).performClick();
		search = Robolectric.buildActivity(SearchMain.class, AppRun.nextStarted(friends, 2000)).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Types the keyword and presses search; results come back later, so every caller waits before
	 * reading them.
	 */
	private void searchFor(String keyword) {
		((EditText) search.findViewById(R.id.search_input)).setText(keyword);
		search.findViewById(R.id.search_button).performClick();
	}

	@Test
	public void searchFindsARegisteredUser() throws Exception {
		searchFor("张");
		ListView list = (ListView) search.findViewById(R.id.search_list);
		assertTrue(AppRun.idleUntil(() -> search.users != null, 10000));
		assertEquals(1, search.users.size());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("zhangsan", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
		// The fan count 5 given to zhangsan in setUp shows up in the row's text.
		assertEquals("粉丝5人", ((TextView) row.findViewById(R.id.fans_text)).getText().toString());
	}

	@Test
	public void searchWithoutMatchSaysNothingWasFound() throws Exception {
		searchFor("nobody");
		View empty = search.findViewById(R.id.empty_layout);
		assertTrue(AppRun.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
		assertEquals("未找到相关结果", ((TextView) search.findViewById(R.id.empty_text)).getText().toString());
		assertEquals(0, ((ListView) search.findViewById(R.id.search_list)).getAdapter().getCount());
	}

	@Test
	public void aPullOnTheResultsLoadsTheirFirstPageAgain() throws Exception {
		searchFor("张");
		assertTrue(AppRun.idleUntil(() -> search.users != null, 10000));
		// Added after the first load, so this user can only appear through the refresh.
		MoreCalls.of(server).addUser("zhangsi", "张四", 1);

		View pull = search.findViewById(R.id.pull_refresh_view);
		long now = SystemClock.uptimeMillis();
		// A down, two moves and an up at x 10 drag from y 10 to y 200, 190 pixels down, over 150
		// ms of event time.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 60, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 10, 200, 0));

		// Two results after the pull, with the added user second, show that the first page was
		// fetched again.
		assertTrue(AppRun.idleUntil(() -> search.users.size() == 2, 10000));
		assertEquals("zhangsi", search.users.get(1).getName());
	}

	@Test
	public void aFullPageGetsAFooterThatLoadsTheNextPage() throws Exception {
		// 31 matching users, one more than the 30 rows the first page holds, so a second page
		// exists.
		for (int i = 0; i < 31; i++) {
			MoreCalls.of(server).addUser("listener" + i, "听众" + i, i);
		}
		searchFor("listener");
		ListView list = (ListView) search.findViewById(R.id.search_list);
		assertTrue(AppRun.idleUntil(() -> search.users != null, 10000));
		assertEquals(30, search.users.size());
		assertEquals(1, list.getFooterViewsCount());

		// Position 30 comes after the 30 user rows, so the adapter returns the footer there.
		View footer = list.getAdapter().getView(30, null, list);
		footer.findViewById(R.id.load_more_layout).performClick();
		assertTrue(AppRun.idleUntil(() -> search.users.size() == 31, 10000));
		assertEquals("listener30", search.users.get(30).getName());
	}
}
