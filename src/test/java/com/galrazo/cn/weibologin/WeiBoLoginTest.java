/*
 * Tests password login from a login-gated place of the main screen, and holds openLogin, type and
 * hides for the other login tests. openLogin runs the start through the splash to the main screen,
 * then opens the login screen with an empty bundle and RadioStation as the place to return to. A
 * good login finishes with result 1, broadcasts MyApp.actionWeiboHasLogin, binds a client id,
 * stores the mutual friends and saves the account with an enciphered password; a new login screen
 * refills its fields from that. A wrong password saves nothing, and an empty one is refused before
 * any request.
 */
package com.galrazo.cn.weibologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.galrazo.cn.database.AppDatabase;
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
import org.robolectric.shadows.ShadowToast;

import standin.AccountCalls;
import standin.StandInServer;

/** Logging in with an account and its password, from a login-gated place of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WeiBoLoginTest {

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

	/** The start, then the login screen as the user center of the main screen opens it. */
	static WeiBoLogin openLogin() throws Exception {
		return AppRun.openLogin(new Bundle(), RadioStation.class);
	}

	/**
	 * Sets the field's whole text at once, with no key events.
	 */
	static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	// The field draws dots for what is typed in it.
	static boolean hides(android.app.Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod;
	}

	@Test
	public void accountAndPasswordLogInAndReturnToThePlace() throws Exception {
		String username = accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		// a friend whose name begins with a Latin letter
		String bob = accounts.addAccount("Bob", "secret2", "13900000002", "bob@example.com");
		// Makes the two accounts friends of each other on the server; the app is expected to copy
		// that into its local contacts.
		standin.MoreCalls.of(server).addFriends(username, bob);
		WeiBoLogin login = openLogin();
		// the wireless login button only says so: no bind screen opens without a weibo account
		login.findViewById(R.id.wireless_login_button).performClick();
		assertEquals("使用无线长春登录", ShadowToast.getTextOfLatestToast());
		// nextStarted waits half a second and returns null when nothing was started.
		assertNull(AppRun.nextStarted(login, 500));
		type(login, R.id.account_input, "13900000001");
		type(login, R.id.password_input, "secret1");
		login.findViewById(R.id.login_button).performClick();

		assertTrue(AppRun.idleUntil(login::isFinishing, 20000));
		assertEquals(username, MyApp.userId);
		// The login screen finishes with result code 1 for the place that opened it.
		assertEquals(1, shadowOf(login).getResultCode());
		assertNotNull(accounts.clientId(username));
		boolean announced = false;
		// Every broadcast sent during the test is scanned, because the login announcement need not
		// be the last one.
		for (Intent sent : shadowOf(login.getApplication()).getBroadcastIntents()) {
			announced |= MyApp.actionWeiboHasLogin.equals(sent.getAction());
		}
		assertTrue(announced);
		// the mutual friends are kept as the friends list reads them
		AppDatabase db = new AppDatabase(login);
		// The contact list may fill in later than the login, so the count is polled until Bob's
		// row is the only one.
		assertTrue(AppRun.idleUntil(() -> db.getLinkmans(username, "").size() == 1, 20000));
		assertEquals("Bob", db.getLinkmans(username, "").get(0).getTitle());
		db.closeDatabase();
		SharedPreferences saved = login.getSharedPreferences("weibo_user_info", 0);
		assertEquals("13900000001", saved.getString("userName0", ""));
		// The password is not stored as typed: it decrypts with PasswordCipher under the key
		// national, the same pair AppRun.signedInStart writes.
		assertFalse("secret1".equals(saved.getString("passWord0", "")));
		assertEquals("secret1", new PasswordCipher().decrypt(saved.getString("passWord0", ""), "national"));

		// A freshly built login screen must read the saved account and password back into its
		// fields, with the password still hidden.
		WeiBoLogin again = Robolectric.buildActivity(WeiBoLogin.class, new Intent(login, WeiBoLogin.class)).setup().get();
		assertEquals("13900000001", ((EditText) again.findViewById(R.id.account_input)).getText().toString());
		assertEquals("secret1", ((EditText) again.findViewById(R.id.password_input)).getText().toString());
		assertTrue(hides(again, R.id.password_input));
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WeiBoLogin login = openLogin();
		type(login, R.id.account_input, "13900000001");
		type(login, R.id.password_input, "wrong");
		login.findViewById(R.id.login_button).performClick();

		assertTrue(AppRun.idleUntil(() -> "登录失败，账号或密码不正确".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(login.isFinishing());
		// A refused login writes nothing at all into weibo_user_info.
		assertTrue(login.getSharedPreferences("weibo_user_info", 0).getAll().isEmpty());
	}

	@Test
	public void anEmptyPasswordIsRefusedBeforeAsking() throws Exception {
		WeiBoLogin login = openLogin();
		type(login, R.id.account_input, "13900000001");
		login.findViewById(R.id.login_button).performClick();

		// Checked at once, without turning the looper: the empty password is caught on the click
		// itself, and loggingIn stays false, so no request was started.
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(login.loggingIn);
	}
}
