package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.galrazo.cn.discover.MyWeiBoScore;

import standin.AccountCalls;
import standin.DiscoverCalls;
import standin.StandInServer;

/** My score, opened from the discover section: the server's score of the user and its rules. */
@RunWith(RobolectricTestRunner.class)
public class MyScoreTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void myScoreShowsWhatTheServerHolds() throws Exception {
		String me = AccountCalls.of(server).addAccount("听友小王", "secret1", "13800000001", "xiaowang@example.com");
		DiscoverCalls.of(server).setScore(me, 42);
		FoundMain found = FoundMainTest.openDiscover(AppRun.signedInStart(me, "secret1"));
		org.robolectric.Shadows.shadowOf(found.menuList).populateItems();
		// Position 3 is the fourth item, the MyWeiBoScore entry in FoundMainTest's list of
		// screens.
		Intent next = FoundMainTest.clickItem(found, 3);
		MyWeiBoScore score = Robolectric.buildActivity(MyWeiBoScore.class, next).setup().get();
		View result = score.findViewById(R.id.resultLayout);
		// The result layout turns visible once the reply arrives, so the texts are read only after
		// that.
		assertTrue(AppRun.idleUntil(() -> result.getVisibility() == View.VISIBLE, 10000));
		assertEquals("42", ((TextView) score.findViewById(R.id.scoreText)).getText().toString());
		assertEquals("发微博、评论、报路况都可以获得积分，积分可以兑换礼品。",
				((TextView) score.findViewById(R.id.statusText)).getText().toString());
	}
}
