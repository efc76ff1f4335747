package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import standin.StandInServer;

/**
 * The settings of the more section: the Wi-Fi-only and speaker toggles are kept and shown so when
 * the screen is opened again. (Waits for MoreSetting to join the build as the more section.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class SettingTest {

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

	private static int backgroundOf(Setting setting, int id) {
		return shadowOf(setting.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theTogglesAreKept() throws Exception {
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		Intent main = AppRun.nextStarted(splash, 20000);
		RadioStation station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		station.findViewById(R.id.tab_more).performClick();
		MoreSetting more = (MoreSetting) station.getLocalActivityManager().getCurrentActivity();
		more.findViewById(R.id.more_setting_row).performClick();
		Intent opened = AppRun.nextStarted(more, 2000);
		assertNotNull(opened);

		Setting setting = Robolectric.buildActivity(Setting.class, opened).setup().get();
		// Wi-Fi only is on until turned off; the speaker is off while the device is the music stream (3)
		assertEquals(R.drawable.toggle_on, backgroundOf(setting, R.id.wifi_toggle));
		assertEquals(R.drawable.toggle_off, backgroundOf(setting, R.id.push_toggle));
		setting.findViewById(R.id.push_row).performClick();
		setting.findViewById(R.id.push_toggle).performClick();
		assertEquals(R.drawable.toggle_off, backgroundOf(setting, R.id.wifi_toggle));
		assertEquals(R.drawable.toggle_on, backgroundOf(setting, R.id.push_toggle));

		Setting again = Robolectric.buildActivity(Setting.class, opened).setup().get();
		assertEquals(R.drawable.toggle_off, backgroundOf(again, R.id.wifi_toggle));
		assertEquals(R.drawable.toggle_on, backgroundOf(again, R.id.push_toggle));
		assertEquals(0, again.getSharedPreferences("SP", 0).getInt("wifi_state", 1));
		assertEquals(0, again.getSharedPreferences("AppConfig", 0).getInt("voice_paly_device", 3));
	}
}
