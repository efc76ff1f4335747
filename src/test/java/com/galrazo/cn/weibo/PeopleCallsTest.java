package com.galrazo.cn.weibo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.model2.ContactInfo;
import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.cn.weibologin.ProfileSaveThread;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.SplashScreenStart;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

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
 * The calls that the people screens rest on, as they make them through HttpTask against the
 * stand-in server after the program's start: follow and unfollow with the follow and fans lists,
 * saving the profile and uploading an avatar, and the rules of binding a third-party account.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleCallsTest {

	private StandInServer server;
	private AccountCalls accounts;
	private PeopleCalls people;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		accounts = AccountCalls.of(server);
		people = PeopleCalls.of(server);
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).edit().putInt("server", 1).commit();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		assertNotNull(AppRun.nextStarted(splash, 20000));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Object await(java.util.function.Consumer<HttpTask.HttpCallback> call) throws Exception {
		final Object[] result = new Object[1];
		final boolean[] done = new boolean[1];
		call.accept(r -> {
			result[0] = r;
			done[0] = true;
		});
		assertTrue(AppRun.idleUntil(() -> done[0], 15000));
		return result[0];
	}

	/** Logs in as the login screen does and keeps the user and token where the app keeps them. */
	private static void logIn(String login, String password) throws Exception {
		ContactInfo info = (ContactInfo) await(cb -> new HttpTask().asyncRequestPair(login, password, cb));
		assertEquals(1, info.getCode());
		MyApp.userId = info.getEmail();
		MyApp.loginName = info.getAddress();
	}

	private static boolean has(List<Notification2> users, String username) {
		if (users == null) {
			return false;
		}
		for (Notification2 user : users) {
			if (user.getName().equals(username)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aFollowShowsInBothListsUntilUnfollowed() throws Exception {
		String host = accounts.addAccount("主持人小李", "pw", "13700000001", "li@example.com");
		String me = accounts.addAccount("听众小张", "pw", "13700000002", "zhang@example.com");
		logIn("13700000002", "pw");

		assertEquals("true", await(cb -> new HttpTask().asyncRequestUser(MyApp.userId, host, MyApp.loginName, cb)));
		assertTrue(has(new HttpTask().getFriends(me, 20, 0, MyApp.loginName), host));
		List<Notification2> fans = new HttpTask().getFriendsOf(host, 20, 0, MyApp.loginName);
		assertTrue(has(fans, me));
		assertFalse(fans.get(0).isRead());

		assertEquals("true", await(cb -> new HttpTask().asyncRequestFriend(MyApp.userId, host, MyApp.loginName, cb)));
		assertFalse(people.follows(me, host));
		assertFalse(has(new HttpTask().getFriendsOf(host, 20, 0, MyApp.loginName), me));
	}

	@Test
	public void theSavedProfileAndTheUploadedAvatarAreKept() throws Exception {
		String me = accounts.addAccount("听众小张", "pw", "13700000002", "zhang@example.com");
		logIn("13700000002", "pw");
		Thread save = new ProfileSaveThread(null, me, "小张爱听歌", "每天早上听交通台", "吉林 长春", "f", MyApp.loginName,
				"13700000002", "device-1");
		save.start();
		save.join(15000);
		assertTrue(new HttpTask().loadUserProfile(me, MyApp.loginName));
		assertEquals("小张爱听歌", MyApp.currentStation.getTitle());
		assertEquals("每天早上听交通台", MyApp.currentStation.getLabel());
		assertEquals("吉林 长春", MyApp.currentStation.getNote());
		assertEquals("f", MyApp.currentStation.getTag());

		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
		byte[] bytes = new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3, '&', '=', '%', (byte) 0xff, (byte) 0xd9 };
		FileOutputStream out = new FileOutputStream(picture);
		out.write(bytes);
		out.close();
		new HttpTask().uploadAvatar(null, me, MyApp.loginName, picture);
		assertTrue(AppRun.idleUntil(() -> people.avatar(me) != null, 15000));
		assertArrayEquals(bytes, people.avatar(me));
		assertTrue(new HttpTask().loadUserProfile(me, MyApp.loginName));
		assertTrue(MyApp.currentStation.getIcon().contains("/img/avatar/" + me));
	}

	@Test
	public void anAccountBoundToAnotherUserIsReportedAndMovesWhenBoundAgain() throws Exception {
		String other = accounts.addAccount("听众老王", "pw", "13700000003", "wang@example.com");
		logIn("13700000003", "pw");
		LimitSettings free = new HttpTask().checkPropertyBind(other, 4, "sina_123", MyApp.loginName);
		assertEquals(0, free.getMaxValue());
		assertTrue(new HttpTask().bindLogin(other, 4, "sina_123", "老王的微博", "", MyApp.loginName).getEnabled());
		assertTrue(new HttpTask().loadUserProfile(other, MyApp.loginName));
		assertTrue(MyApp.currentStation.getXlBinding().isBound());
		assertEquals("老王的微博", MyApp.currentStation.getXlBinding().getBindName());

		String me = accounts.addAccount("听众小张", "pw", "13700000002", "zhang@example.com");
		logIn("13700000002", "pw");
		assertEquals(1, new HttpTask().checkPropertyBind(me, 4, "sina_123", MyApp.loginName).getMaxValue());
		assertTrue(new HttpTask().bindLogin(me, 4, "sina_123", "老王的微博", "", MyApp.loginName).getEnabled());
		assertNull(people.binding(other, "sina"));
		assertEquals(me, accounts.thirdPartyUser("sina", "sina_123"));

		assertTrue(new HttpTask().unbindLogin(me, 4, MyApp.loginName).getEnabled());
		assertNull(new HttpTask().unbindLogin(me, 4, MyApp.loginName));
		assertNull(accounts.thirdPartyUser("sina", "sina_123"));
	}
}
