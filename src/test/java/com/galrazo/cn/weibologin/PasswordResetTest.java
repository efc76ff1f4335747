/*
 * Walks the forgot-password screens from the login page with Robolectric, against a fresh server
 * in each test. Helpers from WeiBoLoginTest and RegistrationTest open screens, type text and build
 * the next started activity. A phone number leads through the code screen to a new password, which
 * is checked both on the server and by logging in. An email address asks the server for a reset
 * mail, and a number without an account gets a registration offer and no code.
 */
package com.galrazo.cn.weibologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.galrazo.cn.weibo.InputVerifyCode;
import com.galrazo.cn.weibo.ResetPassword;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.CountdownTimer;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.AccountCalls;
import standin.StandInServer;
import standin.WeiboCalls;

/** Resetting a forgotten password: by phone with the code sent to it, or by a mail. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

	private StandInServer server;
	private AccountCalls accounts;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		// Set false at the start, so the mail test's wait for it to be false reflects the state
		// after the send.
		MyApp.updateChecking = false;
		server = AppRun.startServer();
		accounts = AccountCalls.of(server);
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void resetByPhoneThenLogInWithTheNewPassword() throws Exception {
		String username = accounts.addAccount("听众小李", "oldpass1", "13900000003", "li@example.com");
		WeiBoLogin login = WeiBoLoginTest.openLogin();
		login.findViewById(R.id.forget_password_button).performClick();
		// next builds the started screen as a live activity, so its finishing can be checked
		// later.
		InputEmail forgot = RegistrationTest.next(login, InputEmail.class);
		WeiBoLoginTest.type(forgot, R.id.emailInput, "13900000003");
		forgot.findViewById(R.id.sendButton).performClick();

		InputVerifyCode codeScreen = RegistrationTest.next(forgot, InputVerifyCode.class);
		// The code typed is the one the server recorded for that phone.
		WeiBoLoginTest.type(codeScreen, R.id.codeInput, WeiboCalls.of(server).phoneCode("13900000003"));
		codeScreen.findViewById(R.id.submitButton).performClick();

		ResetPassword reset = RegistrationTest.next(codeScreen, ResetPassword.class);
		WeiBoLoginTest.type(reset, R.id.passwordEdit, "newpass2");
		WeiBoLoginTest.type(reset, R.id.confirmEdit, "newpass2");
		// Both password fields must mask their input before submit.
		assertTrue(WeiBoLoginTest.hides(reset, R.id.passwordEdit) && WeiBoLoginTest.hides(reset, R.id.confirmEdit));
		reset.findViewById(R.id.submitButton).performClick();
		assertTrue(AppRun.idleUntil(reset::isFinishing, 20000));
		// Submitting also finishes the earlier forgot screen, not only the reset screen.
		assertTrue(forgot.isFinishing());
		// The server accepts the new password before the login through the screen is tried.
		assertTrue(accounts.logsIn("13900000003", "newpass2"));

		WeiBoLoginTest.type(login, R.id.account_input, "13900000003");
		WeiBoLoginTest.type(login, R.id.password_input, "newpass2");
		login.findViewById(R.id.login_button).performClick();
		assertTrue(AppRun.idleUntil(login::isFinishing, 20000));
		// The login must land on the account created at the start of the test.
		assertEquals(username, MyApp.userId);
	}

	@Test
	public void anEmailAsksForTheResetMail() throws Exception {
		accounts.addAccount("听众小李", "oldpass1", "13900000003", "li@example.com");
		WeiBoLogin login = WeiBoLoginTest.openLogin();
		login.findViewById(R.id.forget_password_button).performClick();
		InputEmail forgot = RegistrationTest.next(login, InputEmail.class);
		// an address that no account has
		WeiBoLoginTest.type(forgot, R.id.emailInput, "wang@example.com");
		forgot.findViewById(R.id.sendButton).performClick();
		assertTrue(AppRun.idleUntil(() -> "邮箱不存在！".equals(ShadowToast.getTextOfLatestToast()), 20000));
		WeiBoLoginTest.type(forgot, R.id.emailInput, "li@example.com");
		forgot.findViewById(R.id.sendButton).performClick();

		// Waits for both the recorded mail request and updateChecking to be false, so the toast is
		// read after the request has finished.
		assertTrue(AppRun.idleUntil(() -> !accounts.resetMails().isEmpty() && !MyApp.updateChecking, 20000));
		assertEquals(Collections.singletonList("li@example.com"), accounts.resetMails());
		assertEquals("密码重置地址已发送到注册邮箱", ShadowToast.getTextOfLatestToast());
		// After the mail is sent, a countdown is running with seconds still left.
		assertTrue(CountdownTimer.getInstance().getRemainingSeconds() > 0);
	}

	@Test
	public void aNumberWithoutAccountIsOfferedRegistrationAndGetsNoCode() throws Exception {
		WeiBoLogin login = WeiBoLoginTest.openLogin();
		login.findViewById(R.id.forget_password_button).performClick();
		InputEmail forgot = RegistrationTest.next(login, InputEmail.class);
		WeiBoLoginTest.type(forgot, R.id.emailInput, "13900000009");
		forgot.findViewById(R.id.sendButton).performClick();

		// a loading dialog may come first: wait for the registration offer
		assertTrue(AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("尚未被使用"), 20000));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("13900000009 尚未被使用"));
		// No code was recorded for the number that has no account.
		assertNull(WeiboCalls.of(server).phoneCode("13900000009"));
	}
}
