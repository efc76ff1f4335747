/*
 * Tests the bind screen, which signs an existing account in and ties the weibo id from its intent
 * to that account. openBind builds the screen over an opened login screen, with screenName and
 * userID as extras. The account is created on the server first, and the form is filled with its
 * email and password. The right password finishes both screens, binds the id and saves the
 * username; a wrong one leaves the screen open and binds nothing.
 */
package com.galrazo.cn.weibologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountCalls;
import standin.StandInServer;

/**
 * Binding an account on the bind screen, over the login screen. Nothing in the code opens it; it
 * reads a weibo account's screen name and id from its intent, which this test gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiBoBindTest {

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

	/** The bind screen over the login screen, whose receiver signs the bound account in. */
	private static WeiBoBind openBind(WeiBoLogin login) throws Exception {
		Intent bind = new Intent(login, WeiBoBind.class);
		bind.putExtra("screenName", "微博听友");
		bind.putExtra("userID", "5500123");
		return Robolectric.buildActivity(WeiBoBind.class, bind).setup().get();
	}

	@Test
	public void anAccountIsBoundAndLoggedIn() throws Exception {
		// addAccount returns the username the server assigned, and the later checks compare the
		// app's user id and the saved name against it.
		String username = accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WeiBoLogin login = WeiBoLoginTest.openLogin();
		WeiBoBind bind = openBind(login);
		// The account is entered by its email address here, not by its phone number or nickname.
		WeiBoLoginTest.type(bind, R.id.accountField, "wang@example.com");
		WeiBoLoginTest.type(bind, R.id.passwordField, "secret1");
		assertTrue(WeiBoLoginTest.hides(bind, R.id.passwordField));
		bind.findViewById(R.id.bindButton).performClick();

		// Both screens are waited for together, because the login screen may finish after the bind
		// screen does.
		assertTrue(AppRun.idleUntil(() -> bind.isFinishing() && login.isFinishing(), 20000));
		assertEquals(username, MyApp.userId);
		assertEquals("5500123", accounts.boundWeibo(username));
		// After a bind, userName0 holds the server username; after a password login it holds what
		// was typed, as WeiBoLoginTest shows.
		assertEquals(username, bind.getSharedPreferences("weibo_user_info", 0).getString("userName0", ""));
	}

	@Test
	public void aWrongPasswordBindsNothing() throws Exception {
		String username = accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WeiBoLogin login = WeiBoLoginTest.openLogin();
		WeiBoBind bind = openBind(login);
		WeiBoLoginTest.type(bind, R.id.accountField, "wang@example.com");
		WeiBoLoginTest.type(bind, R.id.passwordField, "wrong");
		bind.findViewById(R.id.bindButton).performClick();

		assertTrue(AppRun.idleUntil(() -> "绑定失败，账号或密码不正确".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(bind.isFinishing());
		// boundWeibo is null for an account that has no weibo id tied to it.
		assertNull(accounts.boundWeibo(username));
	}
}
