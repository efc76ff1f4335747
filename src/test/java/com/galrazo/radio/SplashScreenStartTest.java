/*
 * Drives SplashScreenStart under Robolectric against a new StandInServer for each test, and checks
 * where each kind of start leads: the guide on a first start, the station sync on later starts,
 * the update dialog, the failure toast, the ad link and the CoreService resync. Most tests first
 * mark the guide as seen, then build the activity and wait through AppRun.idleUntil or
 * AppRun.nextStarted, with a limit in milliseconds, before asserting. Tests that stop the server
 * start a new one before they end, because tearDown stops whatever server the field holds.
 */
package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.galrazo.cn.wsdl.webServerWSDL;

import standin.StandInServer;

/**
 * The start: the splash with its guide pages, the sync of the station data, the update check, the
 * ad, and the background service; with the start's native graphics, as RadioStart runs it.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SplashScreenStartTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What a first start leaves: the guide was shown. */
	private void guideSeen() {
		// The guide counts as seen when the SplashScreen preferences hold 1 under "server";
		// commit() writes synchronously, so the value is in place before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
	}

	@Test
	public void firstStartShowsTheGuideAndItsStartButtonOpensTheMainScreen() throws Exception {
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		// Without that preference the flipper is visible and holds four guide pages, and the start
		// button sits on the last one, index 3.
		assertEquals(View.VISIBLE, splash.viewFlipper.getVisibility());
		assertEquals(4, splash.viewFlipper.getChildCount());
		// The wait ends once startState leaves 2, yet no activity may have started even then: the
		// guide holds back the main screen until its button is clicked.
		assertTrue(AppRun.idleUntil(() -> splash.startState != 2, 20000));
		assertNull(shadowOf(splash).getNextStartedActivity());

		splash.viewFlipper.getChildAt(3).findViewById(R.id.guide_start_button).performClick();

		Intent next = AppRun.nextStarted(splash, 5000);
		assertEquals(RadioStation.class.getName(), next.getComponent().getClassName());
		// The same click also starts CoreService.
		assertEquals(CoreService.class.getName(),
				shadowOf(splash.getApplication()).getNextStartedService().getComponent().getClassName());
		// Building RadioStation from that intent checks that the main screen sets up with what the
		// start left behind.
		Robolectric.buildActivity(RadioStation.class, next).setup();
	}

	@Test
	public void laterStartSyncsTheChangedStationDataAndOpensTheMainScreen() throws Exception {
		guideSeen();
		SplashScreenStart first = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		assertNotNull(AppRun.nextStarted(first, 20000));
		assertEquals(3, MyApp.userStations.size());
		assertEquals(3, MyApp.stationViews.size());
		// A request count above zero shows that the station data came from the server's
		// /sso/json?c=ed call.
		assertTrue(server.requests("/sso/json?c=ed") > 0);

		// Station 1002 is renamed on the server, and the app is started again in a new process;
		// the asserts expect the new name at index 1 of stationViews.
		server.setStationName("1002", "交通之声");
		AppRun.newProcess();
		SplashScreenStart later = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		Intent next = AppRun.nextStarted(later, 20000);

		assertEquals(RadioStation.class.getName(), next.getComponent().getClassName());
		assertEquals("交通之声", MyApp.stationViews.get(1).getChannel());
		assertFalse(MyApp.stationCategories.get(0).getItems().isEmpty());
	}

	@Test
	public void newerVersionOnTheServerShowsTheUpdateDialogThatDownloadsIt() throws Exception {
		guideSeen();
		// Version 2 with flag "0" gives a dialog with both buttons, while the forced test below
		// uses "1".
		server.setClientVersion(2, "0", "RadioStation-2.apk", "修复了若干问题");
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		assertTrue(AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复了若干问题",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// While the dialog is up, the main screen is not opened.
		assertNull(shadowOf(splash).getNextStartedActivity());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the click's handler run before the started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = shadowOf(splash.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		// The download URL is the server's base URL, then /apk/, then the file name given to
		// setClientVersion.
		assertEquals(server.baseUrl() + "/apk/RadioStation-2.apk", update.getStringExtra("url"));
	}

	@Test
	public void forcedUpdateOffersNoWayAround() throws Exception {
		guideSeen();
		server.setClientVersion(2, "1", "RadioStation-2.apk", "");
		Robolectric.buildActivity(SplashScreenStart.class).setup();
		assertTrue(AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		// With flag "1" the negative button is gone and only the positive one stays visible.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void unreachableServerSaysInitFailedAndOpensNothing() throws Exception {
		guideSeen();
		// The server is stopped before the start, so the sync fails, and the toast is awaited for
		// up to 20000 ms.
		server.stop();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		assertTrue(AppRun.idleUntil(() -> ShadowToast.getLatestToast() != null, 20000));
		assertEquals("初始化失败，正在重试…", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// A new server goes into the field so that tearDown has one to stop.
		server = AppRun.startServer();
	}

	@Test
	public void aSyncThatFailsLeavesTheMinuteRefreshOfTheProgrammesRunning() throws Exception {
		guideSeen();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		assertNotNull(AppRun.nextStarted(splash, 60000));
		server.stop();
		// With the server gone, a forced sync returns 0.
		assertEquals(0, ProgramSyncManager.getInstance(splash, null).sync(true));

		// Advancing the main looper by a minute runs the periodic refresh, and the three station
		// views from the first sync remain afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
		assertEquals(3, MyApp.stationViews.size());
		server = AppRun.startServer();
	}

	@Test
	public void equalVersionOnTheServerOpensTheMainScreenWithoutDialog() throws Exception {
		guideSeen();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		assertNotNull(AppRun.nextStarted(splash, 60000));
		// When the server's version equals the app's, no dialog of any kind appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void adImageFromTheServerShowsAndItsLinkOpensItsUrl() throws Exception {
		guideSeen();
		// Fetching the ad directly and saving the config yields the URL the server hands out,
		// under its /ad/ path.
		new webServerWSDL().getSplashScreenAd();
		MyApp.saveAppConfig(RuntimeEnvironment.getApplication());
		String adUrl = MyApp.getAdUrl();
		assertTrue(adUrl.startsWith(server.baseUrl() + "/ad/"));

		// With the in-memory URL cleared, the link the click opens must still equal the URL read
		// above, so it has to come through this start.
		MyApp.setAdUrl("");
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		splash.findViewById(R.id.splash_image).performClick();

		Intent view = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(adUrl, view.getDataString());
	}

	@Test
	public void coreServiceSyncsAgainWhenTheDataIsNotReady() throws Exception {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// With the data marked not ready, creating CoreService alone must sync again: three
		// station views, dataReady true and at least one /sso/json?c=v request.
		app.setDataReady(false);
		Robolectric.buildService(CoreService.class).create();
		assertTrue(AppRun.idleUntil(() -> MyApp.stationViews != null && MyApp.stationViews.size() == 3, 20000));
		assertTrue(app.getDataReady());
		assertTrue(server.requests("/sso/json?c=v") > 0);
	}
}
