package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AccountCalls;
import standin.StandInServer;
import standin.TimelineCalls;

/**
 * The detail of another user, opened from the header of their page (as the avatar on their post's
 * page opens it): the intro they wrote on their own home page shows there. Their page lists their
 * posts, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailInfoTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppRun.newRun();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theHeaderOfAUsersPageOpensTheirDetailWithTheirIntro() throws Exception {
		String host = WritingRun.following(server);
		AccountCalls.of(server).saveProfile(host, "briefdescription", "每天早上主持交通台");
		// Six posts is one more than a page of five, so a second page has something to bring.
		for (int i = 0; i < 6; i++) {
			TimelineCalls.of(server).post(host, "早间新闻开始了");
		}
		WeiBoInterface post = WritingRun.openFirstPost(WritingRun.start());
		post.findViewById(R.id.avatarLayout).performClick();
		PersonHome page = Robolectric.buildActivity(PersonHome.class, AppRun.nextStarted(post, 5000)).setup().get();
		// Their older posts (a page holds five) reach the list on the main thread: laid out while
		// they load, it never finds its adapter changed behind it; then it shows all six.
		ListView list = (ListView) page.findViewById(R.id.statusList);
		// The count goes up by exactly one when the next page brings the sixth post.
		assertTrue(AppRun.idleUntil(() -> list.getAdapter().getCount() == 7, 15000));
		// its footer shows one 更多, the one that loads the next page
		assertEquals(android.view.View.GONE, page.findViewById(R.id.footerLayout).getVisibility());
		page.findViewById(R.id.loadingLayout).performClick();
		list.measure(0, 0);
		// Over about 3 s (150 passes of 20 ms) the list is laid out while the next page loads, and
		// its height alternates between 800 and 801 so every pass changes the bounds.
		for (int i = 0; i < 150; i++, Thread.sleep(20)) {
			list.layout(0, 0, 480, 800 + i % 2);
		}
		assertTrue(AppRun.idleUntil(() -> list.getAdapter().getCount() == 8, 15000));
		page.findViewById(R.id.nicknameText).performClick();

		PersonDetailInfo detail = Robolectric.buildActivity(PersonDetailInfo.class, AppRun.nextStarted(page, 20000))
				.setup().get();
		// The name comes from what the page passed, so it is there at once; the intro loads from
		// the server and is waited for.
		assertEquals("主持人小李", text(detail, R.id.nameView));
		assertTrue(AppRun.idleUntil(() -> "每天早上主持交通台".equals(text(detail, R.id.descriptionView)), 15000));
		// their page lists their text-only post in a few lines, so that several fit on the screen
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("早间新闻开始了", ((TextView) row.findViewById(R.id.contentText)).getText().toString());
		// heightOnScreen is shared with WeiboReadingTest, so both tests measure rows in the same
		// way.
		assertTrue(WeiboReadingTest.heightOnScreen(row) < 200);
	}
}
