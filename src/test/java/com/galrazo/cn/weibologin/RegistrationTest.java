/*
 * Drives phone registration from end to end: the login screen's register button, the phone number
 * screen, the code screen and the profile form, where each screen is the one the previous screen
 * started, as next checks. The server keeps the code it sent to each number, so the tests read it
 * back with phoneCode in place of an SMS. setUp clears the process state and starts a server, and
 * tearDown stops it. The refused-code and resend tests share the walk to the code screen through
 * codeScreenFor.
 */
package com.galrazo.cn.weibologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrazo.cn.weibo.InputPhoneNum;
import com.galrazo.cn.weibo.InputVerifyCode;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AccountCalls;
import standin.StandInServer;
import standin.WeiboCalls;

/** Registering by phone: the number, the code the server sent to it, the profile; then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Static state left by an earlier test (MyApp fields, the image cache,
		// ProgramSyncManager's instance) is cleared before anything starts.
		AppRun.newProcess();
		server = AppRun.startServer();
		// Setting "server" to 1 makes the splash use the server on AppRun.PORT; together these
		// three steps are what AppRun.newRun does.
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
	}

	@After
	public void tearDown() {
		// Each test starts its own server on the same AppRun.PORT, so this one is stopped before
		// the next test begins.
		server.stop();
	}

	/**
	 * Turns the main looper for up to 20 seconds until from starts an activity. It fails if
	 * nothing starts or the activity is of another class. It then builds that screen from the very
	 * intent, so the screen gets the intent's extras.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = AppRun.nextStarted(from, 20000);
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void registerByPhoneWithTheSentCodeEndsLoggedIn() throws Exception {
		WeiBoLogin login = WeiBoLoginTest.openLogin();
		// newProcess leaves MyApp.currentProgram null, so this key is read only after openLogin
		// has run the app's start; the later checks expect the second value as the title's theme
		// and the third as the hint.
		AccountCalls.of(server).setPrompt(String.valueOf(MyApp.currentProgram.getCode()), "春节", "注册送积分");
		login.findViewById(R.id.register_button).performClick();
		InputPhoneNum phoneScreen = next(login, InputPhoneNum.class);
		WeiBoLoginTest.type(phoneScreen, R.id.phone_input, "13900000002");
		phoneScreen.findViewById(R.id.confirm_button).performClick();

		InputVerifyCode codeScreen = next(phoneScreen, InputVerifyCode.class);
		// The server keeps the code it sent for each number; reading it here takes the place of
		// the user reading the SMS.
		String code = WeiboCalls.of(server).phoneCode("13900000002");
		WeiBoLoginTest.type(codeScreen, R.id.codeInput, code);
		codeScreen.findViewById(R.id.submitButton).performClick();

		WeiBoRegist regist = next(codeScreen, WeiBoRegist.class);
		// the station group's prompt shows above the form, its theme in the title
		assertTrue(AppRun.idleUntil(() -> "注册送积分".equals(regist.hiddenHintView.getText().toString()), 10000));
		// With the theme 春节 given to setPrompt, the title is 注册 followed by the theme in
		// parentheses.
		assertEquals("注册(春节)", regist.titleView.getText().toString());
		WeiBoLoginTest.type(regist, R.id.nickname_input, "新听众");
		WeiBoLoginTest.type(regist, R.id.password_input, "secret22");
		assertTrue(WeiBoLoginTest.hides(regist, R.id.password_input));
		regist.findViewById(R.id.agree_check_box).performClick();
		regist.findViewById(R.id.register_button).performClick();

		// Success means the login screen under the whole flow finishes, not only the form.
		assertTrue(AppRun.idleUntil(login::isFinishing, 20000));
		assertTrue(regist.isFinishing());
		// The server must now accept the phone number with the password chosen on the form, and
		// the app's user id must be the username the server gave that number.
		assertTrue(AccountCalls.of(server).logsIn("13900000002", "secret22"));
		assertEquals(AccountCalls.of(server).usernameOf("13900000002"), MyApp.userId);
	}

	/** The login screen's register button, a phone number, and the code screen that follows. */
	private InputVerifyCode codeScreenFor(String phone) throws Exception {
		WeiBoLogin login = WeiBoLoginTest.openLogin();
		login.findViewById(R.id.register_button).performClick();
		InputPhoneNum phoneScreen = next(login, InputPhoneNum.class);
		WeiBoLoginTest.type(phoneScreen, R.id.phone_input, phone);
		phoneScreen.findViewById(R.id.confirm_button).performClick();
		return next(phoneScreen, InputVerifyCode.class);
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		InputVerifyCode codeScreen = codeScreenFor("13900000002");
		// 12345 is not the code the server sent, so the screen must show its refusal toast, stay
		// open and start nothing.
		WeiBoLoginTest.type(codeScreen, R.id.codeInput, "12345");
		codeScreen.findViewById(R.id.submitButton).performClick();

		assertTrue(AppRun.idleUntil(() -> "验证码错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(codeScreen.isFinishing());
		// Null here means the code screen started no profile form.
		assertNull(shadowOf(codeScreen).getNextStartedActivity());
	}

	@Test
	public void afterTheCountdownANewCodeCanBeAskedFor() throws Exception {
		// A one-second code lifetime on the server lets the resend link's countdown end within the
		// ten-second wait below.
		WeiboCalls.of(server).setCodeSeconds(1);
		InputVerifyCode codeScreen = codeScreenFor("13900000002");
		String first = WeiboCalls.of(server).phoneCode("13900000002");
		// Right after the code is sent, the resend link is not clickable.
		assertFalse(codeScreen.findViewById(R.id.resendView).isClickable());

		assertTrue(AppRun.idleUntil(() -> codeScreen.findViewById(R.id.resendView).isClickable(), 10000));
		codeScreen.findViewById(R.id.resendView).performClick();
		assertTrue(AppRun.idleUntil(() -> "验证码发送成功，请注意查收短信！".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// The server's code for the number has changed, so the resend asked it for a new one.
		assertNotEquals(first, WeiboCalls.of(server).phoneCode("13900000002"));
	}
}
