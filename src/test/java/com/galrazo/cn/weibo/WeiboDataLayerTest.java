package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.galrazo.cn.model.Article;
import com.galrazo.cn.model2.ContactInfo;
import com.galrazo.cn.model2.DetailedProfile;
import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.cn.model2.PostInfo;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.SplashScreenStart;

import standin.StandInServer;
import standin.WeiboCalls;
import weibo4android.Status;

/**
 * The microblog's data layer through HttpTask against the stand-in server, after the program's
 * start has synced the stations (the current programme gives the group of every call): an account
 * registered by phone logs in, a post is read back in the list and by id, a comment in the post's
 * comment list.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboDataLayerTest {

	private StandInServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).edit().putInt("server", 1).commit();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		assertNotNull(AppRun.nextStarted(splash, 20000));
		assertNotNull(MyApp.currentProgram);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What an async call of HttpTask hands to its callback, waiting for it while the looper turns. */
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

	/** Sends the code to the phone, checks it, and registers; the reply holds username and token. */
	private DetailedProfile register(String name, String password, String phone) throws Exception {
		HttpTask task = new HttpTask();
		String group = String.valueOf(MyApp.currentProgram.getCode());
		PostInfo sent = (PostInfo) await(cb -> task.asyncRequestIntStrings(1, phone, group, "", "", cb));
		assertTrue(sent.favorited);
		String code = WeiboCalls.of(server).phoneCode(phone);
		PostInfo checked = (PostInfo) await(cb -> task.asyncRequestIntStringsB(1, phone, code, group, "", "", cb));
		assertTrue(checked.favorited);
		return (DetailedProfile) await(
				cb -> task.asyncRequestSevenStrings(name, password, "client-1", phone, code, "", "device-1", cb));
	}

	/** Logs in as the login screen does and keeps the user and token where the app keeps them. */
	private void logIn(String login, String password) throws Exception {
		ContactInfo info = (ContactInfo) await(cb -> new HttpTask().asyncRequestPair(login, password, cb));
		assertEquals(1, info.getCode());
		MyApp.userId = info.getEmail();
		MyApp.loginName = info.getAddress();
	}

	@Test
	public void registeredAccountLogsInAndAWrongPasswordFails() throws Exception {
		DetailedProfile registered = register("听众小王", "secret1", "13800000001");
		assertTrue(registered.getVerified());
		assertEquals("听众小王", registered.getName());

		ContactInfo info = (ContactInfo) await(cb -> new HttpTask().asyncRequestPair("13800000001", "secret1", cb));
		assertEquals(1, info.getCode());
		assertEquals("听众小王", info.getName());
		assertEquals(registered.getLocation(), info.getEmail());
		assertFalse(info.getAddress().equals(""));
		Article token = new HttpTask().getAuthToken(info.getEmail(), "secret1", 2);
		assertEquals(info.getEmail(), token.getAvatar());
		assertFalse(token.getTitle().equals(""));

		ContactInfo wrong = (ContactInfo) await(cb -> new HttpTask().asyncRequestPair("13800000001", "secret2", cb));
		assertEquals(-1, wrong.getCode());
		assertEquals("usercannotlogin", wrong.getRemark());
		assertNull(new HttpTask().getAuthToken(info.getEmail(), "secret2", 2));
	}

	@Test
	public void registeringWithAWrongCodeOrATakenNameFails() throws Exception {
		HttpTask task = new HttpTask();
		await(cb -> task.asyncRequestIntStrings(1, "13800000002", "0", "", "", cb));
		DetailedProfile wrongCode = (DetailedProfile) await(
				cb -> task.asyncRequestSevenStrings("听众甲", "pw", "c", "13800000002", "000000x", "", "d", cb));
		assertFalse(wrongCode.getVerified());
		assertEquals("系统错误，请重试！", wrongCode.getWebsite());

		assertTrue(register("听众甲", "pw", "13800000002").getVerified());
		DetailedProfile taken = register("听众甲", "pw", "13800000003");
		assertFalse(taken.getVerified());
		assertEquals("用户昵称重复，请重新输入！", taken.getWebsite());
	}

	@Test
	public void postIsReadBackInTheListAndById() throws Exception {
		register("发帖人", "pw", "13800000004");
		logIn("13800000004", "pw");
		HttpTask task = new HttpTask();
		assertTrue(task.getWiresPaged(context, 3, 20, 0, MyApp.userId, MyApp.loginName, 0, 0).isEmpty());

		LimitSettings sent = task.createWirePost(context, "早高峰路况如何？", 0, 0, MyApp.loginName, "", 0, "", 0, "",
				MyApp.currentProgram.getCode());
		assertTrue(sent.getEnabled());
		task.createWirePost(context, "第二条", 0, 0, MyApp.loginName, "", 0, "", 0, "", MyApp.currentProgram.getCode());

		List<Status> mine = task.getWiresPaged(context, 3, 20, 0, MyApp.userId, MyApp.loginName, 0, 0);
		assertEquals(2, mine.size());
		assertEquals("第二条", mine.get(0).getText());
		Status first = mine.get(1);
		assertEquals("早高峰路况如何？", first.getText());
		assertEquals(MyApp.userId, first.getOwner().getName());
		assertEquals("发帖人", first.getOwner().getTitle());
		assertNull(first.getRetweeted_status());

		Status byId = (Status) await(cb -> task.asyncRequestWireLong(context, MyApp.loginName, first.getId(), cb));
		assertEquals(first.getId(), byId.getId());
		assertEquals("早高峰路况如何？", byId.getText());
		assertNull(await(cb -> task.asyncRequestWireLong(context, MyApp.loginName, 99999, cb)));
	}

	@Test
	public void postWithoutAValidTokenIsRefused() throws Exception {
		LimitSettings sent = new HttpTask().createWirePost(context, "匿名", 0, 0, "no-such-token", "", 0, "", 0, "",
				MyApp.currentProgram.getCode());
		assertFalse(sent.getEnabled());
		assertEquals("invalid auth_token", PublishWeiBo.errorMessage);
	}

	@Test
	public void commentIsReadBackInThePostsComments() throws Exception {
		register("评论人", "pw", "13800000005");
		logIn("13800000005", "pw");
		HttpTask task = new HttpTask();
		task.createWirePost(context, "今晚节目点歌", 0, 0, MyApp.loginName, "", 0, "", 0, "", MyApp.currentProgram.getCode());
		Status post = task.getWiresPaged(context, 3, 20, 0, MyApp.userId, MyApp.loginName, 0, 0).get(0);
		String guid = String.valueOf(post.getId());
		assertTrue(task.getCommentsByGuidPaged(context, guid, MyApp.userId, 20, 0, MyApp.loginName).isEmpty());

		assertTrue(task.addWireComment(context, guid, "我要听老歌", MyApp.loginName, MyApp.userId).getEnabled());

		List<Status> comments = task.getCommentsByGuidPaged(context, guid, MyApp.userId, 20, 0, MyApp.loginName);
		assertEquals(1, comments.size());
		assertEquals("我要听老歌", comments.get(0).getText());
		assertEquals("评论人", comments.get(0).getOwner().getTitle());
		assertEquals(post.getId(), comments.get(0).getRetweeted_status().getId());
		Status again = (Status) await(cb -> task.asyncRequestWireLong(context, MyApp.loginName, post.getId(), cb));
		assertEquals(1, again.getComments_count());
		assertFalse(task.addWireComment(context, "99999", "没有这条", MyApp.loginName, MyApp.userId).getEnabled());
	}
}
