package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
import org.robolectric.annotation.Config;

import com.galrazo.cn.database.AppDatabase;

import standin.MoreCalls;
import standin.StandInServer;

/** The friends section: the mutual friends from the server, kept in the local database, in pinyin order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class FriendMainTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void friendsTabListsTheMutualFriendsInPinyinOrder() throws Exception {
		MoreCalls calls = MoreCalls.of(server);
		calls.addUser("wangwu", "王五", 3);
		calls.addUser("zhaoliu", "赵六", 1);
		calls.addUser("liming", "阿明", 1);
		calls.addUser("lisi", "李四", 1);
		calls.addUser("chenming", "陈明", 1);
		calls.addUser("stranger", "陌生人", 0);
		calls.addFriends("wangwu", "zhaoliu");
		calls.addFriends("wangwu", "liming");
		calls.addFriends("wangwu", "lisi");
		calls.addFriends("wangwu", "chenming");

		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		Intent main = AppRun.nextStarted(splash, 20000);
		// signed in, as the login screen leaves it
		MyApp.autoLoadIntegral = true;
		MyApp.userId = "wangwu";
		MyApp.loginName = "wangwu-token";
		RadioStation station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		station.findViewById(R.id.tab_friend).performClick();
		FriendMain friends = (FriendMain) station.getLocalActivityManager().getCurrentActivity();

		ListView list = (ListView) friends.findViewById(R.id.friend_list);
		// the screen's two first syncs (the contact task and the resume thread) write at once, so
		// a row may wait for a later sync: the rows shown come from the server, in pinyin order
		AppDatabase db = new AppDatabase(friends);
		assertTrue(AppRun.idleUntil(() -> list.getAdapter().getCount() > 1
				&& list.getAdapter().getCount() == db.getLinkmans("wangwu", "").size(), 10000));
		java.util.List<String> order = java.util.Arrays.asList("阿明", "陈明", "李四", "赵六");
		int last = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			int at = order.indexOf(((TextView) row.findViewById(R.id.nick_text)).getText().toString());
			assertTrue(at > last);
			last = at;
		}
		db.closeDatabase();
	}
}
