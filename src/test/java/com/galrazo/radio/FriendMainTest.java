package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.Config;

import com.galrazo.cn.database.AppDatabase;

import standin.AccountCalls;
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
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void friendsTabListsTheMutualFriendsInPinyinOrder() throws Exception {
		String me = AccountCalls.of(server).addAccount("王五", "secret1", "13800000001", "wangwu@example.com");
		MoreCalls calls = MoreCalls.of(server);
		calls.addUser("zhaoliu", "赵六", 1);
		calls.addUser("liming", "阿明", 1);
		calls.addUser("lisi", "李四", 1);
		calls.addUser("chenming", "陈明", 1);
		calls.addUser("alice", "Alice", 1);
		// This is the only user added with 0 and the only one never made a friend, so the counts
		// of five below leave it out.
		calls.addUser("stranger", "陌生人", 0);
		calls.addFriends(me, "zhaoliu");
		calls.addFriends(me, "liming");
		calls.addFriends(me, "lisi");
		calls.addFriends(me, "chenming");
		calls.addFriends(me, "alice");
		Intent main = AppRun.signedInStart(me, "secret1");
		RadioStation station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		station.findViewById(R.id.tab_friend).performClick();
		FriendMain friends = (FriendMain) station.getLocalActivityManager().getCurrentActivity();

		ListView list = (ListView) friends.findViewById(R.id.friend_list);
		// The list fills asynchronously, so the test idles until the adapter holds all five rows.
		assertTrue(AppRun.idleUntil(() -> list.getAdapter().getCount() == 5, 10000));
		AppDatabase db = new AppDatabase(friends);
		// Called with an empty string, it must return all five stored friends of this account.
		assertEquals(5, db.getLinkmans(me, "").size());
		db.closeDatabase();
		// The Latin name sorts first by spelling: Alice precedes a-ming because l comes before m,
		// and then chen, li and zhao follow.
		java.util.List<String> order = java.util.Arrays.asList("Alice", "阿明", "陈明", "李四", "赵六");
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(order.get(i), ((TextView) row.findViewById(R.id.nick_text)).getText().toString());
		}
	}
}
