package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.weibologin.WeiBoLogin;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioStation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountCalls;
import standin.PeopleCalls;
import standin.StandInServer;

/**
 * Another user's page, as a post's avatar opens it for a signed-in user: follow, then the user in
 * my follow list and me in their fans; unfollow.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeTest {

	private StandInServer server;
	private AccountCalls accounts;
	private PeopleCalls people;
	private String me;
	private String host;

	@Before
	public void setUp() throws Exception {
		server = AppRun.newRun();
		accounts = AccountCalls.of(server);
		people = PeopleCalls.of(server);
		me = accounts.addAccount("听众小张", "secret1", "13700000002", "zhang@example.com");
		host = accounts.addAccount("主持人小李", "secret2", "13700000001", "li@example.com");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The start and a login through the login screen, which returns to the main screen. */
	private void logIn() throws Exception {
		WeiBoLogin screen = AppRun.openLogin(new Bundle(), RadioStation.class);
		((EditText) screen.findViewById(R.id.account_input)).setText("13700000002");
		((EditText) screen.findViewById(R.id.password_input)).setText("secret1");
		screen.findViewById(R.id.login_button).performClick();
		assertTrue(AppRun.idleUntil(screen::isFinishing, 20000));
	}

	/** The page of a user, as a post's owner avatar opens it. */
	private PersonHome open(Context from, String username, String name, boolean followed) {
		Intent intent = new Intent(from, PersonHome.class);
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", 1);
		bundle.putSerializable("Owner", new Notification2(0, username, name, "", followed, 0, 0));
		intent.putExtra("Bundle", bundle);
		return Robolectric.buildActivity(PersonHome.class, intent).setup().get();
	}

	private static int rows(android.app.Activity list, int id) throws Exception {
		ListView view = (ListView) list.findViewById(id);
		AppRun.idleUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0, 15000);
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	/** The word that stands before a count in its area. */
	private static String word(android.app.Activity page, int area) {
		return ((TextView) ((android.view.ViewGroup) page.findViewById(area)).getChildAt(0)).getText().toString();
	}

	@Test
	public void aFollowShowsInMyFollowListAndTheirFansUntilUnfollowed() throws Exception {
		logIn();
		Context app = RuntimeEnvironment.getApplication();
		PersonHome page = open(app, host, "主持人小李", false);
		Button follow = (Button) page.findViewById(R.id.followButton);
		assertEquals("关注用户", follow.getText().toString());
		follow.performClick();
		assertTrue(AppRun.idleUntil(() -> "取消关注".equals(follow.getText().toString()), 15000));
		assertTrue(people.follows(me, host));

		Intent mine = new Intent(app, AttentionPage.class);
		mine.putExtra("weibo_type", 1);
		mine.putExtra("name", me);
		assertEquals(1, rows(Robolectric.buildActivity(AttentionPage.class, mine).setup().get(), R.id.list_view));
		// their page counts one fan and no follows; its fans area opens their fans
		PersonHome again = open(app, host, "主持人小李", true);
		assertTrue(AppRun.idleUntil(() -> "1".equals(((TextView) again.findViewById(R.id.fansCountText)).getText().toString())
				&& "0".equals(((TextView) again.findViewById(R.id.followingCountText)).getText().toString()), 15000));
		assertEquals("粉丝", word(again, R.id.fansLayout));
		assertEquals("关注", word(again, R.id.followingLayout));
		again.findViewById(R.id.fansLayout).performClick();
		Intent theirs = AppRun.nextStarted(again, 5000);
		assertEquals(1, rows(Robolectric.buildActivity(FansPage.class, theirs).setup().get(), R.id.fans_list));

		follow.performClick();
		assertTrue(AppRun.idleUntil(() -> "关注用户".equals(follow.getText().toString()), 15000));
		assertFalse(people.follows(me, host));

		// signed in through another platform (sort order 2), a pull loads nothing but ends
		MyApp.sortOrder = 2;
		again.refreshView.headerRefreshing();
		assertFalse(again.refreshView.isRefreshing());
	}
}
