/*
 * Checks sign-in through the share SDK's WeChat, QQ and Sina buttons on the login screen. Each
 * login must finish the login screen, leave a server account for the new MyApp.userId and set the
 * saved tag to 1. UMSocialService.signInAs presets the platform id and profile that the SDK
 * reports. Without it, each button still logs in, and each lands on its own account.
 */
package com.galrazo.cn.weibologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountCalls;
import standin.StandInServer;

/** Logging in with a WeChat, QQ or Sina account through the share SDK's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	private StandInServer server;
	private AccountCalls accounts;

	@Before
	public void setUp() throws Exception {
		server = AppRun.newRun();
		accounts = AccountCalls.of(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Shared by both tests: taps one platform button, waits up to 20 seconds for the login screen
	 * to finish, and returns the user id the app kept.
	 */
	private String logInWith(int button) throws Exception {
		WeiBoLogin login = WeiBoLoginTest.openLogin();
		login.findViewById(button).performClick();
		assertTrue(AppRun.idleUntil(login::isFinishing, 20000));
		assertNotNull(accounts.usernameOf(MyApp.userId));
		assertEquals(1, login.getSharedPreferences("weibo_user_info", 0).getInt("tag", 0));
		return MyApp.userId;
	}

	@Test
	public void theSinaAccountTheRunNamesLogsInUnderItsName() throws Exception {
		Map<String, Object> profile = new HashMap<String, Object>();
		profile.put("screen_name", "微博听众");
		profile.put("gender", "1");
		profile.put("location", "长春");
		// The app receives Sina id 1001 with this profile; the server must map sina/1001 to the
		// new account, and the account must carry 微博听众 as its name.
		UMSocialService.signInAs(RuntimeEnvironment.getApplication(), SHARE_MEDIA.SINA, "1001", profile);
		String sina = logInWith(R.id.sina_login_button);
		assertEquals(sina, accounts.thirdPartyUser("sina", "1001"));
		assertEquals(sina, accounts.usernameOf("微博听众"));
	}

	@Test
	public void weixinQqAndSinaEachLogInToTheirOwnAccount() throws Exception {
		String weixin = logInWith(R.id.weixin_login_button);
		String qq = logInWith(R.id.qq_login_button);
		String sina = logInWith(R.id.sina_login_button);
		assertEquals(3, new java.util.HashSet<String>(java.util.Arrays.asList(weixin, qq, sina)).size());
		// A second WeChat login returns the first account, so the same platform identity does not
		// get a second account.
		assertEquals(weixin, logInWith(R.id.weixin_login_button));
	}
}
