package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;

import com.galrazo.cn.weibologin.PasswordCipher;
import com.galrazo.cn.weibologin.WeiBoLogin;

import standin.AccountCalls;
import standin.StandInServer;

/**
 * Logout from the settings of the more section: the saved login is cleared and the login screen
 * opens. (Waits for MoreSetting to join the build as the more section.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class LogoutTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void logoutReturnsToTheLoginScreen() throws Exception {
		String me = AccountCalls.of(server).addAccount("王五", "secret1", "13800000001", "wangwu@example.com");
		// the login saved on this phone, as the login screen leaves it
		RuntimeEnvironment.getApplication().getSharedPreferences("weibo_user_info", 0).edit()
				.putInt("tag", 1).putString("userName0", me)
				.putString("passWord0", new PasswordCipher().encrypt("secret1", "national")).commit();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		Intent main = AppRun.nextStarted(splash, 20000);
		Robolectric.buildService(CoreService.class, shadowOf(splash.getApplication()).getNextStartedService()).create();
		assertTrue(AppRun.idleUntil(() -> MyApp.autoLoadIntegral, 10000));

		RadioStation station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		station.findViewById(R.id.tab_more).performClick();
		MoreSetting more = (MoreSetting) station.getLocalActivityManager().getCurrentActivity();
		more.findViewById(R.id.more_setting_row).performClick();
		Setting setting = Robolectric.buildActivity(Setting.class, AppRun.nextStarted(more, 2000)).setup().get();
		setting.findViewById(R.id.logout_row).performClick();
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(choices);
		shadowOf(choices).clickOnItem(0);

		Intent login = AppRun.nextStarted(setting, 2000);
		assertEquals(WeiBoLogin.class.getName(), login.getComponent().getClassName());
		assertFalse(MyApp.autoLoadIntegral);
		assertEquals("", MyApp.userId);
		assertFalse(setting.getSharedPreferences("weibo_user_info", 0).contains("passWord0"));
		assertTrue(setting.isFinishing());
	}
}
