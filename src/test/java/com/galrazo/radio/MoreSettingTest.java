/*
 * Opens the more tab of the main screen and clicks its rows, first with nobody signed in and then
 * after a saved login signs the app in. The splash is built once, and the service intent it
 * started is captured so that CoreService can be created later, after the saved login is in place.
 * Each row click is checked by the class name of the activity it starts.
 */
package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.galrazo.cn.discover.MyGift;
import com.galrazo.cn.discover.sayHelloFriends;
import com.galrazo.cn.tipoff.app.TipOffMainActivity;
import com.galrazo.cn.weibo.PersonHome;
import com.galrazo.cn.weibologin.PasswordCipher;
import com.galrazo.cn.weibologin.WeiBoLogin;

import standin.AccountCalls;
import standin.StandInServer;

/**
 * The rows of the more section, signed out and signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class MoreSettingTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		// Set in setUp, so it is in place before any splash is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Clicks a row, takes the next activity the screen started, and returns its class name; a row
	 * that starts nothing fails the assertion.
	 */
	private static String opens(MoreSetting more, int row) throws Exception {
		more.findViewById(row).performClick();
		Intent next = AppRun.nextStarted(more, 5000);
		assertNotNull(next);
		return next.getComponent().getClassName();
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		String me = AccountCalls.of(server).addAccount("王五", "secret1", "13800000001", "wangwu@example.com");
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		Intent main = AppRun.nextStarted(splash, 60000);
		// This is the next service the splash started, kept so that CoreService can be built from
		// it once a login is saved.
		Intent core = shadowOf(splash.getApplication()).getNextStartedService();
		RadioStation station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		station.findViewById(R.id.tab_more).performClick();
		MoreSetting more = (MoreSetting) station.getLocalActivityManager().getCurrentActivity();

		// signed out, the gated rows ask for the login first
		assertEquals(WeiBoLogin.class.getName(), opens(more, R.id.more_weibo_home_row));
		assertEquals(WeiBoLogin.class.getName(), opens(more, R.id.more_collection_row));
		assertEquals(WeiBoLogin.class.getName(), opens(more, R.id.more_gift_row));
		assertEquals(WeiBoLogin.class.getName(), opens(more, R.id.more_say_hello_row));
		// These three rows open their screens without a login.
		assertEquals(MySubscribe.class.getName(), opens(more, R.id.more_subscribe_row));
		assertEquals(Setting.class.getName(), opens(more, R.id.more_setting_row));
		assertEquals(TipOffMainActivity.class.getName(), opens(more, R.id.more_feedback_row));

		// the login saved on this phone, as the login screen leaves it, signs in again
		RuntimeEnvironment.getApplication().getSharedPreferences("weibo_user_info", 0).edit()
				.putInt("tag", 1).putString("userName0", me)
				.putString("passWord0", new PasswordCipher().encrypt("secret1", "national")).commit();
		// Created only now, after the saved login is written, so the service starts with that
		// login present.
		Robolectric.buildService(CoreService.class, core).create();
		// The test waits for this flag to be set before it checks the rows that need a login.
		assertTrue(AppRun.idleUntil(() -> MyApp.autoLoadIntegral, 60000));
		assertEquals(MyCollection.class.getName(), opens(more, R.id.more_collection_row));
		assertEquals(MyGift.class.getName(), opens(more, R.id.more_gift_row));
		assertEquals(sayHelloFriends.class.getName(), opens(more, R.id.more_say_hello_row));
		// one tap loads the user's profile and opens their home page
		assertEquals(PersonHome.class.getName(), opens(more, R.id.more_weibo_home_row));
		// The profile loaded by the tap leaves the account id as the url of the current station.
		assertEquals(me, MyApp.currentStation.getUrl());
	}
}
