package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.galrazo.cn.model2.DetailedProfile;
import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.cn.model2.PostInfo;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.SplashScreenStart;

import standin.StandInServer;
import standin.WeiboCalls;

/**
 * The error paths of the microblog's data layer that the screens' tests do not take, through
 * HttpTask against the stand-in server after the program's start has synced the stations (the
 * current programme gives the group of every call): a nickname already taken, a post with a token
 * that is no longer valid.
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
		// Written before the start screen is built; commit rather than apply, so the value is
		// stored before this returns.
		context.getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).edit().putInt("server", 1).commit();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		assertNotNull(AppRun.nextStarted(splash, 60000));
		// Every call below takes its group from the current programme, which the start sets.
		assertNotNull(MyApp.currentProgram);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What an async call of HttpTask hands to its callback, waiting for it while the looper turns. */
	private static Object await(java.util.function.Consumer<HttpTask.HttpCallback> call) throws Exception {
		// One-element arrays, since the lambda may only capture effectively final locals.
		final Object[] result = new Object[1];
		final boolean[] done = new boolean[1];
		call.accept(r -> {
			result[0] = r;
			done[0] = true;
		});
		assertTrue(AppRun.idleUntil(() -> done[0], 15000));
		// Null when the callback was handed null; the done flag tells that case apart from no call
		// at all.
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

	@Test
	public void registeringWithATakenNameFails() throws Exception {
		assertTrue(register("听众甲", "pw", "13800000002").getVerified());
		// Another phone, so only the name clashes.
		DetailedProfile taken = register("听众甲", "pw", "13800000003");
		assertFalse(taken.getVerified());
		assertEquals("用户昵称重复，请重新输入！", taken.getWebsite());
	}

	@Test
	public void postWithoutAValidTokenIsRefused() throws Exception {
		LimitSettings sent = new HttpTask().createWirePost(context, "匿名", 0, 0, "no-such-token", "", 0, "", 0, "",
				MyApp.currentProgram.getCode());
		assertFalse(sent.getEnabled());
		// The server's reason lands in a static field of PublishWeiBo, not in the returned
		// settings.
		assertEquals("invalid auth_token", PublishWeiBo.errorMessage);
	}
}
