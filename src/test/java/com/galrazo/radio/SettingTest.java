/*
 * Checks the settings screen reached from the more section against a local server.
 * theTogglesAreKept starts from the splash screen and shows that both toggles survive a rebuild of
 * the activity through their preferences. The other tests open Setting signed in and cover the
 * reset mail with its countdown, the account row and logout. setUp gives each test a new process
 * state and server, and writes the SplashScreen preference before any screen is built.
 */
package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.galrazo.cn.weibologin.WeiBoLogin;

import standin.AccountCalls;
import standin.StandInServer;

/**
 * The settings of the more section: the Wi-Fi-only and speaker toggles are kept; signed in, the
 * password-reset mail with its countdown, the account row, and logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class SettingTest {

	/**
	 * Started per test in setUp and stopped in tearDown.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		// The server key in the SplashScreen preferences is set to 1 before any activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static int backgroundOf(Setting setting, int id) {
		// Reads the drawable resource a view's background was created from, so a toggle's state is
		// compared by resource id, e.g. R.drawable.toggle_on.
		return shadowOf(setting.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private Setting signedInSetting() throws Exception {
		// Registers an account, then opens the settings row of the more section through a
		// signed-in start with that account's password.
		String me = AccountCalls.of(server).addAccount("王五", "secret1", "13800000001", "wangwu@example.com");
		return AppRun.openMoreRow(AppRun.signedInStart(me, "secret1"), R.id.more_setting_row, Setting.class);
	}

	@Test
	public void theTogglesAreKept() throws Exception {
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		// This test is not signed in; it waits up to 60 s for the splash to start the main screen.
		Intent main = AppRun.nextStarted(splash, 60000);
		Setting setting = AppRun.openMoreRow(main, R.id.more_setting_row, Setting.class);
		// Wi-Fi only is on until turned off; the speaker is off while the device is the music stream (3)
		assertEquals(R.drawable.toggle_on, backgroundOf(setting, R.id.wifi_toggle));
		assertEquals(R.drawable.toggle_off, backgroundOf(setting, R.id.push_toggle));
		// Both clicks are needed: afterwards Wi-Fi only reads off and the speaker toggle reads on.
		setting.findViewById(R.id.push_row).performClick();
		setting.findViewById(R.id.push_toggle).performClick();
		assertEquals(R.drawable.toggle_off, backgroundOf(setting, R.id.wifi_toggle));
		assertEquals(R.drawable.toggle_on, backgroundOf(setting, R.id.push_toggle));

		// A new activity built from the same intent has to read both states back from preferences.
		Setting again = Robolectric.buildActivity(Setting.class, setting.getIntent()).setup().get();
		assertEquals(R.drawable.toggle_off, backgroundOf(again, R.id.wifi_toggle));
		assertEquals(R.drawable.toggle_on, backgroundOf(again, R.id.push_toggle));
		// Each stored value is read with a default that differs from it (1 and 3), so a missing
		// key would fail the assertion.
		assertEquals(0, again.getSharedPreferences("SP", 0).getInt("wifi_state", 1));
		assertEquals(0, again.getSharedPreferences("AppConfig", 0).getInt("voice_paly_device", 3));
	}

	@Test
	public void theResetMailIsSentAndThenWaitsForTheCountdown() throws Exception {
		Setting setting = signedInSetting();
		setting.findViewById(R.id.notify_row).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(confirm);
		// Confirming sends the mail; the server records the account's address, the one registered
		// in signedInSetting.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppRun.idleUntil(() -> !AccountCalls.of(server).resetMails().isEmpty(), 10000));
		assertEquals(Arrays.asList("wangwu@example.com"), AccountCalls.of(server).resetMails());
		TextView countdown = (TextView) setting.findViewById(R.id.countdown_text);
		// The countdown appears only after the mail is sent, and its text ends with the wait
		// suffix.
		assertTrue(AppRun.idleUntil(() -> countdown.getVisibility() == View.VISIBLE, 5000));
		assertTrue(countdown.getText().toString().endsWith("秒后可再次重置"));

		// a second click while the count runs asks nothing and sends no mail
		setting.findViewById(R.id.notify_row).performClick();
		// The repeat click only shows a toast: the latest dialog is still the first confirm, and
		// the server still holds one mail.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密码重置邮件已发出"));
		assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, AccountCalls.of(server).resetMails().size());
	}

	@Test
	public void theAccountRowAndLogoutOpenTheLoginScreen() throws Exception {
		Setting setting = signedInSetting();
		setting.findViewById(R.id.account_row).performClick();
		Intent account = AppRun.nextStarted(setting, 2000);
		assertEquals(WeiBoLogin.class.getName(), account.getComponent().getClassName());
		// The account row hands the login screen Setting as the deterClass extra.
		assertEquals(Setting.class, account.getSerializableExtra("deterClass"));

		setting.findViewById(R.id.logout_row).performClick();
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(choices);
		// The first item of the logout choices signs out: the sign-in flag is off, the user id is
		// empty, the saved password is removed and Setting is finishing.
		shadowOf(choices).clickOnItem(0);
		Intent login = AppRun.nextStarted(setting, 2000);
		assertEquals(WeiBoLogin.class.getName(), login.getComponent().getClassName());
		assertFalse(MyApp.autoLoadIntegral);
		assertEquals("", MyApp.userId);
		assertFalse(setting.getSharedPreferences("weibo_user_info", 0).contains("passWord0"));
		assertTrue(setting.isFinishing());
	}
}
